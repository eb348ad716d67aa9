/*
 * Binds a list of KoreanWord entries to list rows. Each row shows a numbered English title, the
 * Korean text and, when the cached setting allows, an alternate Korean form. One row, chosen
 * through setSelectedPosition, is highlighted and shows a toolbar whose height follows the system
 * font scale; every other row hides its toolbar. The toolbar's favorite button flips the word's
 * flag in memory and writes it to the database through updateFavorite, and the copy button puts
 * the Korean text on the clipboard.
 */
package com.syralio.free.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syralio.free.db.KoreanAdapter;
import com.syralio.free.model.KoreanWord;
import com.syralio.free.util.CacheManager;
import com.syralio.free.util.DeviceInfo;
import com.learnkorean.korean.R;

import java.util.ArrayList;

public class DetailAdapter extends ArrayAdapter {

    private ArrayList<KoreanWord> items;
    private LayoutInflater inflater;
    private Context context;
    private LayoutParams itemLayoutParams;
    private CacheManager settings;

    /**
     * Index of the row that shows its toolbar; -1 matches no position, so at first every toolbar
     * is hidden.
     */
    private int selectedPosition = -1;
    /**
     * Read once here, so a font size change made later is not picked up by this adapter instance.
     */
    private float fontScale;

    public DetailAdapter(Context context, ArrayList<KoreanWord> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        // Kept so getView can read the alternate-Korean setting on every bind.
        this.settings = new CacheManager(this.context);
        this.fontScale = this.context.getResources().getConfiguration().fontScale;
    }

    private class DetailViewHolder {
        private TextView titleView;
        private TextView koreanView;
        private TextView koreanAltView;
        private ImageView favButton;
        private ImageView copyButton;
        private RelativeLayout toolbar;

    }

    /*
     * Maps the system font scale to the toolbar height factor.
     */
    private int toPercent(String value){
        // The string comes from String.valueOf(float), so 1.0f gives "1.0" and 105; any scale not
        // listed, such as 1.5, falls back to 100.
        int scale = 100;
        switch (value){
            case "0.85":
                scale = 85;
                break;
            case "1.0":
                scale = 105;
                break;
            case "1.15":
                scale = 120;
                break;
            case "1.3":
                scale = 130;
                break;
        }
        return scale;
    }

    /**
     * Opens a fresh database adapter for each toggle and runs create and open before the update,
     * then prints the update result. Any exception is printed and dropped, and the in-memory flag
     * the caller already changed stays changed.
     */
    private void updateFavorite(int favorite, int id) {
        try {
            KoreanAdapter adapter = new KoreanAdapter(context);
            adapter.create();
            adapter.open();
            boolean isSaved = adapter.updateFavorite(favorite, id);
            System.out.println(isSaved);
            adapter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stored here; rows pick it up the next time getView runs for them.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public KoreanWord getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        // A recycled row keeps its holder in the tag, so the view lookups run once per inflated
        // view. Everything below is reset on every call, because a recycled view may still carry
        // another word's state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.detail_adapter, null);
            holder = new DetailViewHolder();
            holder.toolbar = (RelativeLayout) convertView.findViewById(R.id.toolbar);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.koreanView = (TextView) convertView.findViewById(R.id.tvGenres);
            holder.koreanAltView = (TextView) convertView.findViewById(R.id.tvGenres1);
            holder.favButton = (ImageView) convertView.findViewById(R.id.imgFav);
            holder.copyButton = (ImageView) convertView.findViewById(R.id.imgCopy);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }

        final KoreanWord word = getItemAt(position);
        // The factor is multiplied by the scale again before conversion: at 1.15 this is 120 ×
        // 1.15, about 138 dp; at 1.0 it is 105 dp; at an unlisted 1.5 it is 150 dp.
        final int toolbarHeight = (int) DeviceInfo.dpToPx((toPercent(String.valueOf(this.fontScale)) * this.fontScale), context);
        itemLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                toolbarHeight);
        // The 20 dp left margin reaches only the selected row, since only that branch installs
        // these params.
        itemLayoutParams.leftMargin = (int) DeviceInfo.dpToPx(20, context);


        // The selected row gets freshly built params, so a negative bottom margin left on a
        // recycled view by the other branch is cleared.
        if(position == selectedPosition){
            holder.toolbar.setLayoutParams(itemLayoutParams);

            LayoutParams param = (LayoutParams) holder.toolbar.getLayoutParams();
            param.bottomMargin = 0;
            convertView.setBackgroundColor(DeviceInfo.getColor(context, R.color.bg_solid));
            holder.toolbar.setVisibility(View.VISIBLE);
        }else{
            // a negative margin collapses the hidden toolbar's space
            LayoutParams param = (LayoutParams) holder.toolbar.getLayoutParams();
            param.bottomMargin = -toolbarHeight;
            holder.toolbar.setVisibility(View.GONE);
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Only a value of 1 shows the active icon, while the click handler treats any non-zero
        // value as set and clears it to 0.
        if (word.favorite == 1) {
            holder.favButton.setImageResource(R.drawable.ic_favorite_active);
        } else {
            holder.favButton.setImageResource(R.drawable.ic_action_favorite);
        }

        final ImageView favIcon = holder.favButton;
        // Listeners are replaced on every bind, so a recycled button acts on the word captured for
        // this position.
        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (word.favorite == 0) {
                    word.favorite = 1;
                    favIcon.setImageResource(R.drawable.ic_favorite_active);
                } else {
                    word.favorite = 0;
                    favIcon.setImageResource(R.drawable.ic_action_favorite);
                }
                updateFavorite(word.favorite, word.id);
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // A failure while getting the clipboard service or setting the clip shows the
                    // second toast instead.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("korean", word.korean);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Copy to clipboard...", Toast.LENGTH_SHORT).show();
                }catch(Exception e){
                    Toast.makeText(context, "Device not support copy to clipboard", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Numbering is one-based: position 0 with the English word "water" shows "1. water".
        holder.titleView.setText((position + 1) + ". " + word.english);
        holder.koreanView.setText(word.korean);
        holder.koreanAltView.setText(word.koreanAlt);
        // The setting is read on every bind, so a change shows as rows are redrawn; the main
        // Korean text turns blue only while the alternate line is visible.
        if (settings.isShowKoreanAlt()) {
            holder.koreanAltView.setVisibility(View.VISIBLE);
            holder.koreanView.setTextColor(DeviceInfo.getColor(context, R.color.word_blue));
        } else {
            holder.koreanAltView.setVisibility(View.GONE);
            holder.koreanView.setTextColor(DeviceInfo.getColor(context, R.color.black1));
        }

        return convertView;
    }

}
