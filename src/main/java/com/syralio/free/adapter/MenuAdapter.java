package com.syralio.free.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.free.model.ItemIndex;
import com.syralio.free.util.DeviceInfo;
import com.learnkorean.korean.R;

import java.util.ArrayList;

/**
 * A custom adapter to use with the RecyclerView widget.
 */
public class MenuAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<ItemIndex> items;
    private LayoutInflater inflater;
    /**
     * Colors are chosen by position, so a list longer than 10 items throws in bindIcon.
     */
    private final int[] colors = new int[] {
            0xFFBC1C48, 0xFF5FCCFF, 0xFFF5A832, 0xFFD64136, 0xFF5CB65C,
            0xFF2E7BCD, 0xFFBC1C48, 0xFF5CB65C, 0xFFF5A832, 0xFFD64136
    };

    public MenuAdapter(Context context, ArrayList<ItemIndex> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder always returns a MenuViewHolder.
        bindMenuItem((MenuViewHolder) holder, position);
    }

    public void bindMenuItem(MenuViewHolder holder, int position) {
        ItemIndex item = items.get(position);
        holder.title.setText(item.label);
        bindIcon(holder.icon, item.iconId, position);
    }

    public MenuViewHolder createMenuViewHolder(ViewGroup parent,int viewType){
        // Passing parent with false applies the layout's own params, and leaves attaching the view
        // to the RecyclerView.
        View v = inflater.inflate(R.layout.menu_adapter, parent, false);
        return new MenuViewHolder(v);
    }

    private void bindIcon(ImageView imgView, int iconId, int position) {
        // The icon background must be a GradientDrawable, or this cast throws.
        GradientDrawable bgShape = (GradientDrawable)imgView.getBackground();
        bgShape.setColor(colors[position]);
        // Looks the icon up from the item at position, which is the same value the caller passes
        // as iconId.
        imgView.setImageDrawable(DeviceInfo.getIconDrawable(context, items.get(position).iconId));
    }

    /**
     * A ViewHolder can be described as an object that holds the views of a layout. It's very useful
     * to reduce the number of calls like findViewById(int), inflating a view, etc.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView icon;

        public MenuViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.btnImage);
            title = (TextView) v.findViewById(R.id.tvTitle);
        }
    }
}
