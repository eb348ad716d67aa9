/*
 * Searches the word database for the text typed into the search box and lists the matches, with
 * audio playback handled by the base lesson activity. btnSearch_OnClick, or the Enter key, starts
 * a SearchTask that queries the database on a background thread. It then either installs a new
 * list adapter or shows the empty view. Playback is stopped and the player released whenever the
 * screen is paused, stopped or destroyed.
 */
package com.syralio.free.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syralio.free.adapter.DetailAdapter;
import com.syralio.free.db.KoreanAdapter;
import com.syralio.free.model.KoreanWord;
import com.learnkorean.korean.R;

import java.util.ArrayList;

public class SearchScreen extends LessonPlayerActivity {
	private ProgressBar progressBar;
	private Button retryButton;
	private TextView emptyText;
	private EditText searchEdit;

	private void hideKeyboard() {
		try {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void btnSearch_OnClick(View v) {
		// Only an empty box is rejected, so text made of spaces still goes to the query; the view
		// argument is unused, which is why the key listener passes null.
		if ("".equals(searchEdit.getText().toString())) {
			Toast.makeText(this, "Input work or phrase...", Toast.LENGTH_SHORT).show();
		} else {
			hideKeyboard();

			// Each call starts a new task, with the box's current text as the single query
			// parameter.
			new SearchTask().execute(searchEdit.getText().toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_screen);

		initScreen();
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

		// Playback is stopped and the player released as soon as the screen leaves the foreground,
		// not only when it is destroyed.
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

		// The null checks let repeated calls reuse the views already found.
		if (listView == null)
			listView = (ListView) findViewById(R.id.listView);

		if (searchEdit == null)
			searchEdit = (EditText) findViewById(R.id.editSearch);
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Perform action on key press
					btnSearch_OnClick(null);
					// Consuming the key-down keeps Enter from reaching the edit text; other keys,
					// and Enter's key-up, go on to default handling.
					return true;
				}
				return false;
			}
		});

		if (progressBar == null)
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
		if (retryButton == null) {
			retryButton = (Button) findViewById(R.id.retry);
			retryButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramAnonymousView) {
				}
			});
		}
		if (emptyText == null)
			emptyText = (TextView) findViewById(R.id.empty);

		// Item taps go to the base activity, which implements the list's item listener.
		listView.setOnItemClickListener(this);

		initButtons();
	}

	private class SearchTask extends AsyncTask<String, Void, ArrayList<KoreanWord>> {
		/**
		 * Runs on the background thread and writes the inherited items field; the database is
		 * closed in finally whether or not the query succeeds.
		 */
		protected ArrayList<KoreanWord> search(String... q) {
			KoreanAdapter mDb = new KoreanAdapter(SearchScreen.this);
			try {
				mDb.create();
				mDb.open();

				// On failure no results are returned, so the empty view shows.
				items = mDb.searchKorean(q[0]);
			} catch (Exception ex) {
				ex.printStackTrace();
				items = null;
			} finally {
				mDb.close();
			}

			return items;
		}

		protected void onSearchResults(ArrayList<KoreanWord> result) {
			super.onPostExecute(result);

			// A new adapter replaces the old one only when results exist; an empty or failed
			// search shows the empty text and leaves the list's adapter unchanged.
			if (result != null && result.size() > 0) {
				adapter = new DetailAdapter(SearchScreen.this, result);

				listView.setAdapter(adapter);

				emptyText.setVisibility(View.GONE);
			} else {
				emptyText.setVisibility(View.VISIBLE);
			}

			// The progress bar is hidden on both branches, having been shown in onPreExecute.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected ArrayList<KoreanWord> doInBackground(String... params) {
			return search(params);
		}

		@Override
		protected void onPostExecute(ArrayList<KoreanWord> result) {
			onSearchResults(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
