/*
 * Builds the launcher from two lists: a fixed three-row menu in a RecyclerView and a grid of
 * categories from BundleRepository. Menu clicks arrive through onClick, which maps the row's
 * adapter position to the matching entries of menuScreens and menuItems. Grid clicks arrive
 * through onItemClick, which passes the category's index and label to DetailScreen.
 */
package com.syralio.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syralio.free.adapter.HomeAdapter;
import com.syralio.free.adapter.MenuAdapter;
import com.syralio.free.model.ItemIndex;
import com.syralio.free.model.ItemRef;
import com.syralio.free.util.BundleRepository;
import com.learnkorean.korean.R;

import java.util.ArrayList;

/**
 * The launcher: the menu of the screens that nothing else opens, and the grid of word categories.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Indexed by the same position as menuItems, so the two must keep the same order and length;
     * for example, row 2 is labelled Grammar and opens GrammarListActivity.
     */
    private final Class<?>[] menuScreens = {SearchScreen.class, FavoriteActivity.class, GrammarListActivity.class};
    private ArrayList<ItemRef> categories;
    private RecyclerView menuList;
    private ArrayList<ItemIndex> menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);

        menuItems = new ArrayList<ItemIndex>();
        menuItems.add(new ItemIndex("Search", R.drawable.ic_search));
        menuItems.add(new ItemIndex("Favorite Words", R.drawable.ic_favorite_active));
        menuItems.add(new ItemIndex("Grammar", R.drawable.dictionary));
        menuList = (RecyclerView) findViewById(R.id.menuList);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        menuList.setAdapter(new MenuAdapter(this, menuItems));
        // MenuAdapter sets no listeners: each row is caught here as it is attached.
        menuList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Setting the listener on every attach also covers rows that are recycled and
                // attached again.
                view.setOnClickListener(MainActivity.this);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        // Grid positions equal category indices because getItemRefs adds categories in index
        // order.
        categories = new BundleRepository().getItemRefs();
        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(new HomeAdapter(this, categories));
        gridView.setOnItemClickListener(this);
    }

    /**
     * A menu row opens its screen, with the row's label as the screen's title.
     */
    @Override
    public void onClick(View v) {
        int position = menuList.getChildAdapterPosition(v);
        // The title extra is the menu label; for example, row 0 opens SearchScreen titled Search.
        startActivity(new Intent(this, menuScreens[position]).putExtra("bundle_title", menuItems.get(position).label));
    }

    /**
     * A category opens its words.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemRef item = categories.get(position);
        Intent iDetail = new Intent(this, DetailScreen.class);
        // bundle_id goes as the int index, not a string; position 4 sends 4 with the title Food.
        iDetail.putExtra("bundle_id", item.index);
        iDetail.putExtra("bundle_title", item.label);
        startActivity(iDetail);
    }
}
