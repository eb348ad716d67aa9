/*
 * Shows CategoryItem names as numbered list rows, each with a badge whose background color is
 * picked at random from a fixed palette on every bind. getView reuses recycled rows through a
 * holder, sets the title and a one-based number, then calls randomizeBackground. That method keeps
 * the last chosen index in a field, so two binds in a row never pick the same index.
 */
package com.syralio.free.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syralio.free.model.CategoryItem;
import com.learnkorean.korean.R;

import java.util.ArrayList;
import java.util.Random;

public class GrammarListAdapter extends ArrayAdapter {

    private ArrayList<CategoryItem> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts at 0, so the very first badge never gets index 0.
     */
    private int lastColorIndex;

    /**
     * Indexes 0 and 6 share a color, as do 2 and 7, so consecutive badges can still look alike
     * even though their indexes differ.
     */
    private final int[] colors = new int[] {
        0xFF5CB65C, 0xFFBC1C48, 0xFFD64136, 0xFF5FCCFF,
        0xFFF5A832, 0xFF2E7BCD, 0xFF5CB65C, 0xFFD64136
    };

    public GrammarListAdapter(Context context, ArrayList<CategoryItem> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    private class GrammarListViewHolder {
        private TextView titleView;
        private TextView badgeView;
    }

    /**
     * randomise background
     * @param badgeView
     */
    private void randomizeBackground(TextView badgeView) {
        // The badge's background must be a GradientDrawable or this cast throws.
        GradientDrawable bgShape = (GradientDrawable)badgeView.getBackground();
        Random rnd = new Random();

        int colorIndex;
        // Ends because the palette has more than one entry; with eight entries each draw has a 7
        // in 8 chance to pass.
        while (true) {
            colorIndex = rnd.nextInt(colors.length);
            if (colorIndex != lastColorIndex) break;
        }
        lastColorIndex = colorIndex;
        bgShape.setColor(colors[lastColorIndex]);
    }

    public CategoryItem getItemAt(int position) {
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
        GrammarListViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grammar_list_adapter, null);
            holder = new GrammarListViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.badgeView = (TextView) convertView.findViewById(R.id.imgView);
            convertView.setTag(holder);
        } else {
            holder = (GrammarListViewHolder) convertView.getTag();
        }

        System.out.println("getView GrammarListApdater");
        final CategoryItem item = getItemAt(position);
        holder.titleView.setText(item.getName());
        // The badge number comes from the position, not the item, and the color is drawn again on
        // each bind, so a row scrolled back into view can change color.
        holder.badgeView.setText("" + (position + 1));
        randomizeBackground(holder.badgeView);

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        System.out.println("notifyDataSetChanged");
        super.notifyDataSetChanged();
    }
}
