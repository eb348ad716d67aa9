/*
 * Shows the words of one category in a list, loads them from the local database off the UI thread,
 * and can highlight and scroll to one chosen word. onCreate reads the category id, the title and
 * an optional word id from the intent extras. initScreen then resolves the views, wires the quiz
 * icon and starts DetailLoadTask. The task fills the inherited items list in the background and,
 * back on the UI thread, builds a DetailAdapter, selects the matching row and clears
 * selectedWordId. Pause, stop and destroy each stop and release the player, and pause also frees
 * the recorder and the spare media player.
 */
package com.syralio.free.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.syralio.free.adapter.DetailAdapter;
import com.syralio.free.db.KoreanAdapter;
import com.syralio.free.util.BundleRepository;
import com.syralio.free.model.ItemRef;
import com.syralio.free.model.KoreanWord;
import com.learnkorean.korean.R;

import java.util.ArrayList;

public class DetailScreen extends LessonPlayerActivity {
    private ProgressBar progressBar;
    private ImageView favIcon;
    private int categoryId;
    /**
     * 0 means no word is highlighted; any other value is matched against word ids after loading
     * and is reset to 0 once it has been applied.
     */
    private int selectedWordId = 0;

    /**
     * Linear scan that returns the index of the first word whose id matches, or -1 if none does;
     * for ids [4, 9, 12], id 9 gives 1 and id 7 gives -1.
     */
    private int findPosition(ArrayList<KoreanWord> items, int id) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (id == items.get(i).id) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Wires the imgFav icon only once (the null check guards repeat calls) to open the quiz for
     * the current categoryId.
     */
    private void initQuizIcon() {
        if (favIcon == null) {
            favIcon = (ImageView) findViewById(R.id.imgFav);
            favIcon.setImageResource(R.drawable.dictionary);
            favIcon.setVisibility(View.VISIBLE);
            favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent iQuiz = new Intent(DetailScreen.this, QuizActivitySmall.class);
                    // The extras use the same bundle_title and bundle_id keys that these screens
                    // read, so the quiz receives this category's id.
                    iQuiz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    iQuiz.putExtra("bundle_title", "Quiz " + title);
                    iQuiz.putExtra("bundle_id", categoryId);
                    startActivity(iQuiz);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so an intent without bundle_path leaves
            // selectedWordId at 0 and nothing is highlighted.
            categoryId = extras.getInt("bundle_id");
            title = extras.getString("bundle_title");
            selectedWordId = extras.getInt("bundle_path");
            // The layout is set and initScreen runs only when extras exist; without extras the
            // activity shows no content.
            setContentView(R.layout.detail_screen);
            initScreen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayer();
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlayer();
        releasePlayer();
        // The recorder and spare player are set to null after release, so later null checks treat
        // them as gone instead of releasing them twice.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (spareMediaPlayer != null) {
            spareMediaPlayer.release();
            spareMediaPlayer = null;
        }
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
        // Row taps go to the activity's own inherited item-click handler.
        listView.setOnItemClickListener(this);
        initButtons();
        initQuizIcon();
        // Starts last, because onPreExecute uses progressBar and the result step uses listView,
        // both of which are resolved above.
        new DetailLoadTask().execute();
    }

    private class DetailLoadTask extends AsyncTask<String, Void, ArrayList<KoreanWord>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<KoreanWord> doInBackground(String... params) {
            KoreanAdapter adapter = new KoreanAdapter(DetailScreen.this);
            try {
                // create and open must run before the query, and the finally block closes the
                // adapter even when the query throws.
                adapter.create();
                adapter.open();

                items = adapter.getKoreanByCategory(categoryId);
                // The title from the intent is replaced by the stored label only when a word was
                // selected.
                if (selectedWordId != 0) {
                    BundleRepository bundleRepository = new BundleRepository();
                    // If no ref exists for categoryId, reading label throws, the catch below logs
                    // it, and the title from the intent is kept.
                    ItemRef itemRef = bundleRepository.getItemRefs().get(categoryId);
                    title = itemRef.label;
                    System.out.println("title " + title);
                }
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
                adapter.close();
			}
            // Returns the shared items field; if the query threw before assigning it, this is
            // whatever value the field held before.
            return items;
		}

        protected void onPostExecute(ArrayList<KoreanWord> words) {
            showWords(words);
        }

        protected void showWords(ArrayList<KoreanWord> words) {
            super.onPostExecute(words);
            // Only a non-empty result builds the adapter and the selection.
            if (words != null && words.size() > 0) {
                adapter = new DetailAdapter(DetailScreen.this,  words);
                listView.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);
                if (selectedWordId != 0) {
                    // Set here because the background step may have replaced title with the stored
                    // label.
                    cateNameText.setText(title);
                    int position = findPosition(words, selectedWordId);
                    if (position != -1) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        listView.smoothScrollToPosition(position);
                    }
                    // Cleared so that a later run of the task does not highlight the same word
                    // again.
                    selectedWordId = 0;
                }
            }
        }
    }
}
