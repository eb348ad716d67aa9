/*
 * Shows the grammar entries for one category. onCreate reads a string bundle_id, and initScreen
 * resolves the list and progress bar. loadList then attaches the click listener and starts
 * GrammarLoadTask, which fills grammarItems from searchGrammar on a background thread. Tapping a
 * row opens GrammarDetail with that entry's id and name, but only when DeviceInfo reports a
 * network connection.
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

import com.syralio.free.adapter.GrammarItemAdapter;
import com.syralio.free.db.GrammarAdapter;
import com.syralio.free.util.DeviceInfo;
import com.syralio.free.model.GrammarItem;
import com.learnkorean.korean.R;

import java.util.ArrayList;

public class GrammarActivity extends LessonPlayerActivity implements AdapterView.OnItemClickListener {

    private ListView grammarListView;
    private GrammarItemAdapter grammarAdapter;
    private ProgressBar progressBar;
    private ArrayList<GrammarItem> grammarItems;
    private String bundleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grammar_screen);
        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // Read with getString, so the sender must put bundle_id as a String. Missing extras
            // throw here, and the catch below logs the exception, so the list is never loaded.
            bundleId = extras.getString("bundle_id");
            // Must run before loadList, which uses the grammarListView resolved here.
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
        // Without a network connection the tap is ignored.
        if (DeviceInfo.isNetworkAvailable(this)) {
            // position indexes grammarItems, the same list that was handed to the adapter, so each
            // row lines up with its item.
            GrammarItem item = grammarItems.get(position);
            Intent iDetail = new Intent(GrammarActivity.this, GrammarDetail.class);
            iDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iDetail.putExtra("bundle_id", item.getId());
            iDetail.putExtra("bundle_title", item.getName());
            startActivity(iDetail);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button finishes the activity, and the superclass still sees the event.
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
        initAdsContainer();
        if (grammarListView == null) {
            grammarListView = (ListView) findViewById(R.id.listView);
        }
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
        }
    }

    public void loadList() {
        grammarListView.setOnItemClickListener(this);
        new GrammarLoadTask().execute();
    }

    private class GrammarLoadTask extends AsyncTask<String, Void, ArrayList<GrammarItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<GrammarItem> doInBackground(String... params) {
            GrammarAdapter db = new GrammarAdapter(GrammarActivity.this);
            try {
                db.create();
                db.open();
                // grammarItems starts as null and is assigned only here, so a query that throws on
                // the first load leaves it null.
                grammarItems = db.searchGrammar(bundleId);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
            return grammarItems;
        }

        protected void onPostExecute(ArrayList<GrammarItem> items) {
            showGrammar(items);
        }

        protected void showGrammar(ArrayList<GrammarItem> items) {
            super.onPostExecute(items);
            // The adapter is set only for a non-empty result, and the progress bar is hidden
            // either way.
            if (items != null && items.size() > 0) {
                grammarAdapter = new GrammarItemAdapter(GrammarActivity.this, items);
                grammarListView.setAdapter(grammarAdapter);
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
