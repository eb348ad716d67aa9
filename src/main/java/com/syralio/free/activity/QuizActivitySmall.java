/*
 * Runs a timed multiple-choice vocabulary quiz: a background task loads the words of the category
 * passed in the intent, and each question then shows one Korean word. The romanized form is added
 * when that setting is on, and the word's audio plays when a raw resource of that name exists. Its
 * English meaning is offered in shuffled order among up to three others. A QuizTimer counts ten
 * seconds per question: a correct tap adds a point, draws a new question and restarts the count,
 * while a wrong tap or the count running out shows the score overlay and stores a new high score
 * for the lesson title. initScreen must run first, since it creates the handler, store, views and
 * timer the other methods use.
 */
package com.syralio.free.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.free.db.KoreanAdapter;
import com.syralio.free.model.KoreanWord;
import com.syralio.free.util.CacheManager;
import com.syralio.free.util.DeviceInfo;
import com.learnkorean.korean.R;

import java.util.ArrayList;
import java.util.Random;

public class QuizActivitySmall extends LessonPlayerActivity implements View.OnClickListener {
	private Handler handler;
	private ScrollView scrollView;
	private ProgressBar progressBar;
	/**
	 * Filled by LoadWordsTask on the background thread and read by nextQuestion; it stays null if
	 * loading throws before assignment.
	 */
	public ArrayList<KoreanWord> wordList;
	private int categoryId;
	private TextView pointText, questionText, finalScoreText, highScoreText;
	private TextView homeButton, retryButton, timeText;
	private TextView answer1Text, answer2Text, answer3Text, answer4Text;
	private RelativeLayout scoreLayout;
	/**
	 * Indexes into wordList already taken for the current question, so no word appears twice among
	 * its choices; cleared at each new question.
	 */
	private ArrayList<Integer> usedIndexes;
	/**
	 * English meaning of the shown word, compared with the tapped view's text in checkAnswer.
	 */
	private String correctAnswer;
	/**
	 * Working list of choice strings, emptied by nextQuestion as it spreads them over the four
	 * answer views.
	 */
	private ArrayList<String> choices;
	private QuizTimer timer;
	private int score = 0;
	/**
	 * Set on the first tap of a question and cleared by nextQuestion, so later taps are ignored
	 * until the next question appears.
	 */
	private boolean answered;
	/**
	 * Holds the romanization setting and the per-title high scores.
	 */
	private CacheManager scoreStore;
	
	/**
	 * A correct answer scores and moves on after a 500 ms pause; a wrong one ends the round
	 * through the timer's onFinish after the same pause. Further taps on the same question count
	 * for nothing.
	 */
	private void checkAnswer(String ansText){
		try {
			if (answered)
				return;
			answered = true;
			// Answers match by displayed English text, so if two words share one meaning, either
			// view counts as correct.
			if(correctAnswer.equals(ansText)){
				// The countdown keeps running during the pause, and start() below begins a fresh
				// ten-second count for the new question.
				handler.postDelayed(new Runnable() {
					public void run() {
						score++;
	
						nextQuestion();
	
						if (timer != null)
							timer.start();
					}

				}, 500);
			} else {
				maybeShowInterstitial();
				
				handler.postDelayed(new Runnable() { 
				
					public void run() {
						// Calling onFinish directly reuses the time-up path: it shows the score
						// and cancels the countdown that is still running.
						timer.onFinish();
					}

				}, 500);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void layoutViews() {
		// Sizes are fractions of the screen width in pixels; on a 720-pixel-wide screen the corner
		// margins are 720 × 0.0125 = 9, the answer margins 18 and the answer padding 14 (14.4
		// truncated).
		int screenWidth = DeviceInfo.getScreenWidth(this);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.rightMargin = (int) (screenWidth * 0.0125);
		params1.topMargin = (int) (screenWidth * 0.0125);
		timeText.setLayoutParams(params1);

		params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.leftMargin = (int) (screenWidth * 0.0125);
		params1.topMargin = (int) (screenWidth * 0.0125);
		pointText.setLayoutParams(params1);

		params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.BELOW, R.id.point);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin = (int) (screenWidth * 0.025);
		questionText.setLayoutParams(params1);

		params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The answers form a chain, each placed below the one before it, so the ids must match the
		// views found in initScreen.
		params1.addRule(RelativeLayout.BELOW, R.id.word);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		int margin = (int) (screenWidth * 0.025);
		int padding = (int) (screenWidth * 0.02);
		params1.setMargins(margin, margin, margin, margin);
		answer1Text.setPadding(padding, padding, padding, padding);
		answer1Text.setGravity(Gravity.CENTER_HORIZONTAL);
		answer1Text.setLayoutParams(params1);
		
		params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.BELOW, R.id.btnAns1);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.setMargins(margin, margin, margin, margin);
		answer2Text.setPadding(padding, padding, padding, padding);
		answer2Text.setGravity(Gravity.CENTER_HORIZONTAL);
		answer2Text.setLayoutParams(params1);
		
		params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.BELOW, R.id.btnAns2);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.setMargins(margin, margin, margin, margin);
		answer3Text.setPadding(padding, padding, padding, padding);
		answer3Text.setGravity(Gravity.CENTER_HORIZONTAL);
		answer3Text.setLayoutParams(params1);
		
		params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.BELOW, R.id.btnAns3);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.setMargins(margin, margin, margin, margin);
		answer4Text.setPadding(padding, padding, padding, padding);
		answer4Text.setGravity(Gravity.CENTER_HORIZONTAL);
		answer4Text.setLayoutParams(params1);

		// On screens at least 800 pixels wide the ad container is pinned to the bottom of its
		// parent.
		if (DeviceInfo.getScreenWidth(this) >= 800) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adsContainer.setLayoutParams(params);
		}
	}

	private void nextQuestion() {
		try {
			pointText.setText("Score: " + score);
			answered = false;

			// The answer views must be emptied first, because the filling loop below writes a
			// choice only into the first view that is still empty.
			clearAnswers();
			
			if(usedIndexes == null)
				usedIndexes = new ArrayList<Integer>();
			else
				usedIndexes.clear();
			
			if(choices == null) {
				choices = new ArrayList<String>();
			} else
				choices.clear();

			Random rndm = new Random();
			// The question word is drawn at random each time, so the same word can come up on
			// consecutive questions; only choices within one question are kept distinct.
			int ranNum = rndm.nextInt(wordList.size());
			KoreanWord word = wordList.get(ranNum);
			usedIndexes.add(ranNum);
			
			if(!DeviceInfo.isEmpty(word.korean)){
				if(scoreStore.isRomanizationOn())
					questionText.setText(word.korean + "\n" + word.koreanAlt);
				else 
					questionText.setText(word.korean + "\n");
				
				correctAnswer = word.english;
				
				choices.add(word.english);
				
				// Fill up with three wrong answers taken from other words, while any are left
				while(choices.size() < 4 && usedIndexes.size() < wordList.size())
				{
					ranNum = rndm.nextInt(wordList.size());
					if(!usedIndexes.contains(ranNum)){
						
						usedIndexes.add(ranNum);
						
						KoreanWord other = wordList.get(ranNum);
						// An index whose word has the same Korean text is marked used but skipped,
						// so no wrong answer repeats the question word; with fewer than four
						// usable words the loop ends once every index is used, leaving some answer
						// views blank.
						if(!other.korean.equals(word.korean))
							choices.add(other.english);
					}
				}
				
				// Shuffles by drawing a random remaining choice into the first empty view: with
				// choices [A, B, C, D] and draws 2, 0, 1, 0 the views read C, A, D, B.
				while(choices.size() > 0){
					ranNum = rndm.nextInt(choices.size());
					
					if(DeviceInfo.isEmpty(answer1Text.getText().toString()))
						answer1Text.setText(choices.get(ranNum));
					else if(DeviceInfo.isEmpty(answer2Text.getText().toString()))
						answer2Text.setText(choices.get(ranNum));
					else if(DeviceInfo.isEmpty(answer3Text.getText().toString()))
						answer3Text.setText(choices.get(ranNum));
					else if(DeviceInfo.isEmpty(answer4Text.getText().toString()))
						answer4Text.setText(choices.get(ranNum));
					
					choices.remove(ranNum);
				}
			} else {
				// The inner call shows and plays the word drawn in place of this one.
				nextQuestion();
				return;
			}
			
			// Audio still playing from the previous question is stopped before the new word's clip
			// starts.
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				stopPlayer();

			// getIdentifier returns 0 when no raw resource has the word's audio name, and then
			// nothing is played.
			int resID = getResources().getIdentifier(word.audio, "raw", getPackageName());
			if (resID != 0)
				this.playRawResource(resID, this);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void clearAnswers() {
		answer1Text.setText("");
		answer2Text.setText("");
		answer3Text.setText("");
		answer4Text.setText("");
	}

	private void showScore() {
		scoreLayout.setVisibility(View.VISIBLE);
		finalScoreText.setText("Score: " + score);

		// The stored high score is shown before it is updated, so a beaten record still shows the
		// old value here; only a strictly higher score is saved.
		highScoreText.setText("High Score " + scoreStore.getHighScore(title));
		if (scoreStore.getHighScore(title) < score)
			scoreStore.saveHighScore(title, score);
	}

	public void onClick(View v) {
		// rlScore has no case below, so taps on the score overlay do nothing in this method.
		switch (v.getId()) {
		case R.id.img_back:
		case R.id.rlBack:
			// Both back views close the quiz with a slide-out animation.
			finish();
			overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
			break;
		case R.id.btnAns1:
			checkAnswer(answer1Text.getText().toString());
			break;
		case R.id.btnAns2:
			checkAnswer(answer2Text.getText().toString());
			break;
		case R.id.btnAns3:
			checkAnswer(answer3Text.getText().toString());
			break;
		case R.id.btnAns4:
			checkAnswer(answer4Text.getText().toString());
			break;
		case R.id.btnHome:
			onBackPressed();
			break;
		case R.id.btnRetry:
			scoreLayout.setVisibility(View.GONE);

			score = 0;

			// Load a new set of words
			nextQuestion();

			// The timer is started again here because the time-up path cancelled it.
			if (timer != null)
				timer.start();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_detail_screen);

		initScreen();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps ticks and a pending answer from updating views after the activity is
		// destroyed.
		if (timer != null)
			timer.cancel();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's up button closes the screen, like the back views.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void initScreen() {
		if (handler == null)
			handler = new Handler();

		if (scoreStore == null)
			scoreStore = new CacheManager(this);

		// categoryId must be set before LoadWordsTask runs, since the background query reads it.
		categoryId = getIntent().getExtras().getInt("bundle_id");

		initViews();
		cateNameText.setText(title);

		scrollView = (ScrollView) findViewById(R.id.slMain);
		pointText = (TextView) findViewById(R.id.point);
		timeText = (TextView) findViewById(R.id.tvTime);
		questionText = (TextView) findViewById(R.id.word);
		answer1Text = (TextView) findViewById(R.id.btnAns1);
		answer2Text = (TextView) findViewById(R.id.btnAns2);
		answer3Text = (TextView) findViewById(R.id.btnAns3);
		answer4Text = (TextView) findViewById(R.id.btnAns4);
		scoreLayout = (RelativeLayout) findViewById(R.id.rlScore);
		finalScoreText = (TextView) findViewById(R.id.tvScore);
		highScoreText = (TextView) findViewById(R.id.tvHighScore);
		homeButton = (TextView) findViewById(R.id.btnHome);
		retryButton = (TextView) findViewById(R.id.btnRetry);

		findViewById(R.id.rlBack).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		scoreLayout.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		answer1Text.setOnClickListener(this);
		answer2Text.setOnClickListener(this);
		answer3Text.setOnClickListener(this);
		answer4Text.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		adsContainer = (LinearLayout) findViewById(R.id.llAds);
		// layoutViews needs the views looked up above and adsContainer assigned just before it.
		layoutViews();

		// Ten seconds per question with a tick each second; created before the load task because
		// onWordsLoaded starts it.
		timer = new QuizTimer(10000, 1000);

		new LoadWordsTask().execute();
	}

	private class LoadWordsTask extends AsyncTask<String, Void, ArrayList<KoreanWord>> {
		/**
		 * Runs on the background thread and assigns the activity's wordList directly; the database
		 * is closed in finally even when create or open throws.
		 */
		protected ArrayList<KoreanWord> loadWords(String... q) {
			KoreanAdapter mDb = new KoreanAdapter(QuizActivitySmall.this);
			try {
				mDb.create();
				mDb.open();

				wordList = mDb.getKoreanByCategory(categoryId);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				mDb.close();
			}

			return wordList;
		}

		protected void onWordsLoaded(ArrayList<KoreanWord> wordList) {
			super.onPostExecute(wordList);

			// If loading failed or the category has no words, the progress bar stays visible and
			// neither a question nor the timer starts.
			if (wordList != null && wordList.size() > 0) {
				nextQuestion();

				timer.start();

				progressBar.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected ArrayList<KoreanWord> doInBackground(String... params) {
			return loadWords(params);
		}

		@Override
		protected void onPostExecute(ArrayList<KoreanWord> result) {
			onWordsLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressBar.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
	}

	public class QuizTimer extends CountDownTimer {
		private int[] timeParts;

		public QuizTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			timeText.setText("Time's up");

			showScore();

			// Cancelling matters when checkAnswer calls onFinish directly, as the running
			// countdown would otherwise keep ticking and finish a second time.
			cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// millisUntilFinished / 1000 drops the fractional second, so 9700 ms shows as 9.
			try {
				timeParts = DeviceInfo.toTimeParts(millisUntilFinished / 1000);

				// Shown as mm:ss with leading zeros
				timeText.setText((timeParts[0] >= 10 ? String.valueOf(timeParts[0]) : "0" + timeParts[0]) + ":"
						+ (timeParts[1] >= 10 ? String.valueOf(timeParts[1]) : "0" + timeParts[1]));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
