/*
 * Lists the words the user has marked as favorites, reading them off the UI thread from the same
 * word database and using the detail layout. onCreate sets the layout, and initScreen resolves
 * each view once before starting FavoriteLoadTask. The task stores its result in the inherited
 * items field. On the UI thread it then shows either the list or the empty-state text, and it
 * hides the progress bar in both cases.
 */
package com.syralio.free.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syralio.free.adapter.DetailAdapter;
import com.syralio.free.db.KoreanAdapter;
import com.syralio.free.model.KoreanWord;
import com.learnkorean.korean.R;

import java.util.ArrayList;

public class FavoriteActivity extends LessonPlayerActivity {

    private ProgressBar progressBar;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_screen);
        initScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayer();
        releasePlayer();
    }

    /**
     * Pause, stop and destroy all stop playback and release the player, so whichever runs
     * first frees them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlayer();
        releasePlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlayer();
        releasePlayer();
    }

    public void initScreen() {
        initViews();
        initAdsContainer();
        if (listView == null) {
            listView = (ListView) findViewById(R.id.listView);
        }
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
        }
        if (emptyView == null) {
            emptyView = (TextView) findViewById(R.id.empty);
        }
        // Row taps are handled by the activity's inherited item-click listener.
        listView.setOnItemClickListener(this);
        initButtons();
        new FavoriteLoadTask().execute();
    }

    private class FavoriteLoadTask extends AsyncTask<String, Void, ArrayList<KoreanWord>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<KoreanWord> doInBackground(String... params) {
            KoreanAdapter adapter = new KoreanAdapter(FavoriteActivity.this);
            try {
                adapter.create();
                adapter.open();
                // The shared items field is written on the background thread and then returned,
                // which hands the same list to onPostExecute.
                items = adapter.getFavorites();
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
                adapter.close();
			}
            return items;
		}

        protected void onPostExecute(ArrayList<KoreanWord> words) {
            showFavorites(words);
        }

        protected void showFavorites(ArrayList<KoreanWord> words) {
            super.onPostExecute(words);
            // A null or empty result shows the empty text instead of a list.
            if (words != null && words.size() > 0) {
                adapter = new DetailAdapter(FavoriteActivity.this, words);
                listView.setAdapter(adapter);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
