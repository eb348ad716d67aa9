/*
 * Lists the grammar entries the user has marked as favorites. onCreate resolves the views through
 * initScreen and then calls loadList, which attaches the click listener and starts
 * GrammarFavLoadTask. That task reads getFavoriteGrammar on a background thread into
 * favoriteItems. On the UI thread it shows either the list or the empty text and hides the
 * progress bar. Tapping a row opens GrammarDetail with the entry's id and name when a network is
 * available.
 */
package com.syralio.free.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syralio.free.adapter.GrammarItemAdapter;
import com.syralio.free.db.GrammarAdapter;
import com.syralio.free.util.DeviceInfo;
import com.syralio.free.model.GrammarItem;
import com.learnkorean.korean.R;

import java.util.ArrayList;

public class GrammarFavActivity extends LessonPlayerActivity implements AdapterView.OnItemClickListener {

    private ListView favoriteListView;
    private GrammarItemAdapter favoriteAdapter;
    private ProgressBar progressBar;
    private ArrayList<GrammarItem> favoriteItems;
    /**
     * Text view shown in place of the list when no favorites load.
     */
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grammar_screen);
        try {
            // initScreen resolves the views that loadList uses; an exception in either
            // is logged and the screen stays empty.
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network connection the tap does nothing, and no message is shown.
        if (DeviceInfo.isNetworkAvailable(this)) {
            // The row position indexes favoriteItems, the list that was passed to the adapter, so
            // rows and items stay aligned.
            GrammarItem item = favoriteItems.get(position);
            Intent iDetail = new Intent(GrammarFavActivity.this, GrammarDetail.class);
            iDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iDetail.putExtra("bundle_id", item.getId());
            iDetail.putExtra("bundle_title", item.getName());
            startActivity(iDetail);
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

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void initScreen() {
        initViews();
        initButtons();
        // Each view is looked up only while its field is null, so calling initScreen again keeps
        // the existing references.
        if (favoriteListView == null) {
            favoriteListView = (ListView) findViewById(R.id.listView);
        }
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
        }
        if (emptyView == null) {
            emptyView = (TextView) findViewById(R.id.empty);
        }
        initAdsContainer();
    }

    public void loadList() {
        favoriteListView.setOnItemClickListener(this);
        new GrammarFavLoadTask().execute();
    }

    private class GrammarFavLoadTask extends AsyncTask<String, Void, ArrayList<GrammarItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<GrammarItem> doInBackground(String... params) {
            GrammarAdapter db = new GrammarAdapter(GrammarFavActivity.this);
            try {
                db.create();
                db.open();
                // favoriteItems is written on the background thread and later read by onItemClick
                // on the UI thread.
                favoriteItems = db.getFavoriteGrammar();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
            // favoriteItems is assigned only above, so a query that throws on the first load
            // returns null, and the empty text is shown.
            return favoriteItems;
        }

        protected void onPostExecute(ArrayList<GrammarItem> items) {
            showFavoriteGrammar(items);
        }

        protected void showFavoriteGrammar(ArrayList<GrammarItem> items) {
            super.onPostExecute(items);
            // Null and empty results both lead to the empty text, and the progress bar is hidden
            // in every case.
            if (items != null && items.size() > 0) {
                favoriteAdapter = new GrammarItemAdapter(GrammarFavActivity.this, items);
                favoriteListView.setAdapter(favoriteAdapter);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
