/*
 * Fills a grid with ItemRef entries, each cell showing a label and an icon on a randomly colored
 * background. Cell and icon sizes are worked out once in the constructor from the screen width.
 * They are applied only when a cell is first inflated, because they stay the same between binds.
 * randomizeBackground keeps the last chosen palette index in a field, so two consecutive binds
 * never pick the same index.
 */
package com.syralio.free.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralio.free.model.ItemRef;
import com.syralio.free.util.DeviceInfo;
import com.learnkorean.korean.R;

import java.util.ArrayList;
import java.util.Random;

public class HomeAdapter extends ArrayAdapter {

    private ArrayList<ItemRef> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts at 0, so the first cell never draws index 0.
     */
    private int lastColorIndex;
    private int screenWidth;
    private LinearLayout.LayoutParams iconParams;
    private AbsListView.LayoutParams gridParams;

    /**
     * Entries 0 and 5 are the same color, so neighboring cells with different indexes can still
     * match.
     */
    private final int[] colors = new int[] {
        0xFFF5A832, 0xFFD64136, 0xFF5FCCFF, 0xFFBC1C48, 0xFF5CB65C,
        0xFFF5A832, 0xFF2E7BCD
    };

    public HomeAdapter(Context context, ArrayList<ItemRef> items) {
        super(context, 0, items);
        try{
            this.context = context;
            this.items = items;
            this.screenWidth = DeviceInfo.getScreenWidth(this.context);
            // Cells are square, a third of the screen width less 12 px, and icons a sixth of it:
            // on a 1080 px wide screen that gives 348 px cells and 180 px icons.
            this.gridParams = new AbsListView.LayoutParams((this.screenWidth / 3) - 12, (this.screenWidth / 3) - 12);
            this.iconParams = new LinearLayout.LayoutParams((this.screenWidth/6), (this.screenWidth/6));
            this.iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            this.inflater = LayoutInflater.from(this.context);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private class HomeViewHolder {
        private TextView titleView;
        private ImageView imageView;
    }

    /**
     * randomise background
     * @param imageView
     */
    private void randomizeBackground(ImageView imageView) {
        // The cast requires the icon view's background to be a GradientDrawable.
        GradientDrawable bgShape = (GradientDrawable)imageView.getBackground();
        Random rnd = new Random();

        int colorIndex;
        // Terminates because the palette has seven entries, so some index always differs from the
        // last one.
        while (true) {
            colorIndex = rnd.nextInt(colors.length);
            if (colorIndex != lastColorIndex) break;
        }
        lastColorIndex = colorIndex;
        bgShape.setColor(colors[lastColorIndex]);
    }

    public ItemRef getItemAt(int position) {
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
        HomeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_adapter, null);
            holder = new HomeViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgView);
            // Sizes are set only here, when the cell is inflated; a recycled cell already carries
            // them.
            convertView.setLayoutParams(this.gridParams);
            holder.imageView.setLayoutParams(this.iconParams);
            convertView.setTag(holder);
        } else {
            holder = (HomeViewHolder) convertView.getTag();
        }

        final ItemRef item = getItemAt(position);
        holder.titleView.setText(item.label);
        // item.iconId is used as a drawable resource id.
        holder.imageView.setImageResource(item.iconId);
        // The color is drawn again on every bind, so a cell scrolled back into view may change
        // color.
        randomizeBackground(holder.imageView);

        return convertView;
    }

}
