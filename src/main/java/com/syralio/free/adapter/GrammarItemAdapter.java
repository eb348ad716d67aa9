/*
 * Renders grammar items as rows with a title, a 1-based number badge and a favourite icon, reusing
 * row views through a holder kept in each view's tag. Tapping the icon flips the item's favourite
 * flag in memory, swaps the icon and writes the new value to the grammar database through a
 * GrammarAdapter opened for that one update. Badge colours come from randomizeBackground, which
 * shares lastColorIndex across all rows, so each row's colour depends on the order in which rows
 * are bound.
 */
package com.syralio.free.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.free.db.GrammarAdapter;
import com.syralio.free.model.GrammarItem;
import com.learnkorean.korean.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Adapter for grammar items. Each row has a favorite toggle and a numbered badge with a random
 * color.
 */
public class GrammarItemAdapter extends ArrayAdapter {

    /**
     * The same list handed to ArrayAdapter; getCount and getItemAt read it directly.
     */
    private ArrayList<GrammarItem> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts at 0, so the first badge never gets colors[0]. Indices always differ from the
     * previous pick, but the colors at 0 and 6, and at 2 and 7, are equal, so adjacent badges can
     * still match.
     */
    private int lastColorIndex;

    private final int[] colors = new int[] {
        0xFF5CB65C, 0xFFBC1C48, 0xFFD64136, 0xFF5FCCFF,
        0xFFF5A832, 0xFF2E7BCD, 0xFF5CB65C, 0xFFD64136
    };

    public GrammarItemAdapter(Context context, ArrayList<GrammarItem> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Caches the three child views found when a row is first inflated, so rebinding a recycled row
     * skips findViewById.
     */
    private class GrammarViewHolder {
        private TextView titleView;
        private TextView badgeView;
        private ImageView favButton;

    }

    /**
     * save
     */
    private void saveGrammarItem(int favorite, String id) {
        // Any exception is printed and ignored, so the item and its icon keep their new state
        // whether or not the write succeeded.
        try {
            // A new GrammarAdapter is created and opened for each toggle and closed after the
            // update.
            GrammarAdapter adapter = new GrammarAdapter(context);
            adapter.create();
            adapter.open();

            adapter.updateFavorite(favorite, id);

            adapter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * randomise background
     * @param badgeView
     */
    private void randomizeBackground(TextView badgeView) {
        // The badge background must be a GradientDrawable, or this cast throws.
        GradientDrawable bgShape = (GradientDrawable)badgeView.getBackground();
        // A new Random is made on each call, and the loop redraws until the index differs from the
        // last one; with lastColorIndex 3, a draw of 3 is retried and a following draw of 5 is
        // used and stored.
        Random rnd = new Random();

        int colorIndex;
        // Ends only because colors has more than one entry. With a single entry this loop would
        // never exit.
        while (true) {
            colorIndex = rnd.nextInt(colors.length);
            if (colorIndex != lastColorIndex) break;
        }
        lastColorIndex = colorIndex;
        bgShape.setColor(colors[lastColorIndex]);
    }

    public GrammarItem getItemAt(int position) {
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
        GrammarViewHolder holder;
        // A null convertView means a fresh row, which is inflated and has its holder stored in the
        // tag; otherwise the recycled row's holder is reused.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.grammar_adapter, null);
            holder = new GrammarViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.badgeView = (TextView) convertView.findViewById(R.id.imgView);
            holder.favButton = (ImageView) convertView.findViewById(R.id.imgFav);
            convertView.setTag(holder);
        } else {
            holder = (GrammarViewHolder) convertView.getTag();
        }

        System.out.println("getView GrammarAdapter");
        // Final so that the click listener below acts on the item bound in this call.
        final GrammarItem item = getItemAt(position);

        // Any favourite value other than 1 shows the inactive icon.
        if (item.getFavorite() == 1) {
            holder.favButton.setImageResource(R.drawable.ic_favorite_active);
        } else {
            holder.favButton.setImageResource(R.drawable.ic_action_favorite);
        }

        final ImageView favIcon = holder.favButton;
        // Rebound on every bind, so a recycled view acts on the item at this position.
        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 becomes 1 and any other value becomes 0, before saving.
                if (item.getFavorite() == 0) {
                    item.setFavorite(1);
                    favIcon.setImageResource(R.drawable.ic_favorite_active);
                } else {
                    item.setFavorite(0);
                    favIcon.setImageResource(R.drawable.ic_action_favorite);
                }
                // Saves the flag just set, keyed by the item's string id.
                saveGrammarItem(item.getFavorite(), item.getId());
            }
        });


        holder.titleView.setText(item.getName());
        // Badge number is 1-based: position 0 shows "1".
        holder.badgeView.setText("" + (position + 1));
        // Color is chosen anew on each bind, so a row can change color when it scrolls back into
        // view.
        randomizeBackground(holder.badgeView);

        return convertView;
    }

}
