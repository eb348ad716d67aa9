/*
 * Top-level list of grammar categories, loaded from the grammar database on a background thread.
 * onCreate runs initScreen, which resolves the views and wires the favorites icon, and then runs
 * loadList, which attaches the click listener and starts GrammarListLoadTask. Tapping a category
 * opens GrammarActivity with that category's id and name when a network is available, and
 * otherwise shows a short toast. The favorites icon opens GrammarFavActivity.
 */
package com.syralio.free.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syralio.free.adapter.GrammarListAdapter;
import com.syralio.free.util.DeviceInfo;
import com.syralio.free.db.GrammarAdapter;
import com.syralio.free.model.CategoryItem;
import com.learnkorean.korean.R;

import java.util.ArrayList;

public class GrammarListActivity extends LessonPlayerActivity implements AdapterView.OnItemClickListener {

    private ListView categoryListView;
    private GrammarListAdapter categoryAdapter;
    private ProgressBar progressBar;
    private ImageView favIcon;
    /**
     * Null until a load assigns it. onItemClick reads it by row position, and the same list is
     * passed to the adapter.
     */
    private ArrayList<CategoryItem> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grammar_screen);
        // Any exception from setting up the views or starting the load is logged, and the screen
        // stays as it was laid out.
        try {
            initScreen();
            loadList();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The network is checked before opening the category; without a connection, only a toast
        // is shown.
        if (DeviceInfo.isNetworkAvailable(this)) {
            CategoryItem item = categories.get(position);
            Intent iGrammar = new Intent(GrammarListActivity.this, GrammarActivity.class);
            iGrammar.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // These extras use the keys that GrammarActivity reads, where bundle_id is read as a
            // String.
            iGrammar.putExtra("bundle_id", item.getCategoryId());
            iGrammar.putExtra("bundle_title", item.getName());
            startActivity(iGrammar);
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button finishes the activity, and the superclass still handles the event.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initScreen() {
        initViews();
        initButtons();
        if (categoryListView == null) {
            categoryListView = (ListView) findViewById(R.id.listView);
        }
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
        }
        initAdsContainer();
        // The icon and its listener are set up only once, even if initScreen runs again.
        if (favIcon == null) {
            favIcon = (ImageView) findViewById(R.id.imgFav);
            favIcon.setVisibility(View.VISIBLE);
            favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent iFavorite = new Intent(GrammarListActivity.this, GrammarFavActivity.class);
                    iFavorite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The favorites screen gets a fixed title, and no id is passed.
                    iFavorite.putExtra("bundle_title", "Favorite Grammar");
                    startActivity(iFavorite);
                }
            });
        }
    }

    public void loadList() {
        System.out.println("setPropertiesElement");
        // Depends on initScreen having resolved categoryListView first; onCreate calls the two in
        // that order.
        categoryListView.setOnItemClickListener(this);
        new GrammarListLoadTask().execute();
    }

    private class GrammarListLoadTask extends AsyncTask<String, Void, ArrayList<CategoryItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<CategoryItem> doInBackground(String... params) {
            GrammarAdapter db = new GrammarAdapter(GrammarListActivity.this);
            try {
                db.create();
                db.open();
                // categories is assigned only here, so a query that throws on the first load
                // leaves it null, and no adapter is set.
                categories = db.getCategories();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
            return categories;
        }

        protected void onPostExecute(ArrayList<CategoryItem> items) {
            showCategories(items);
        }

        protected void showCategories(ArrayList<CategoryItem> items) {
            super.onPostExecute(items);
            // Only a non-empty result sets the adapter; the progress bar is hidden either way.
            if (items != null && items.size() > 0) {
                System.out.println("onPostExecute");
                categoryAdapter = new GrammarListAdapter(GrammarListActivity.this, items);
                categoryListView.setAdapter(categoryAdapter);
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
