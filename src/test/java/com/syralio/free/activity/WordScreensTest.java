/*
 * Robolectric tests of the word screens against the word database, with AsyncTasks run inline.
 * They cover a category list, its row toolbar, the quiz, search and favourites. open sets up a
 * screen and drains the main looper, and openCategory passes an int category id, the title Numbers
 * and an int bundle_path. toolbarShown binds a fresh row and reports whether its toolbar is
 * visible, which these tests treat as the row being selected. iconOf reads which drawable resource
 * a row's favourite icon was created from.
 */
package com.syralio.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.learnkorean.korean.R;
import com.syralio.free.adapter.DetailAdapter;
import com.syralio.free.db.KoreanAdapter;
import com.syralio.free.db.KoreanDatabaseHelper;
import com.syralio.free.model.KoreanWord;
import com.syralio.free.util.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WordScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every media source reports a 300 ms length and no preparation delay, so
        // MediaPlayer.create succeeds for the raw sounds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private DetailScreen openCategory(int id, int path) {
        return open(DetailScreen.class, new Intent().putExtra("bundle_id", id)
                .putExtra("bundle_title", "Numbers").putExtra("bundle_path", path));
    }

    private static boolean toolbarShown(LessonPlayerActivity screen, int position) {
        View row = screen.adapter.getView(position, null, screen.listView);
        return row.findViewById(R.id.toolbar).getVisibility() == View.VISIBLE;
    }

    private static int iconOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imgFav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoryListsItsWordsAndATapSelectsAndPlays() {
        DetailScreen screen = openCategory(1, 0);
        assertEquals("Numbers", ((TextView) screen.findViewById(R.id.tvCateName)).getText().toString());
        // Category 1 has four words; cateId is held as a string, so it is compared with "1".
        assertEquals(4, screen.listView.getAdapter().getCount());
        assertEquals("1", screen.adapter.getItemAt(3).cateId);
        assertFalse(toolbarShown(screen, 2));

        // Tapping row 2 moves the selection there, leaving row 0 without a toolbar, and starts the
        // word's sound.
        screen.listView.performItemClick(null, 2, 2);
        assertTrue(toolbarShown(screen, 2));
        assertFalse(toolbarShown(screen, 0));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.mediaPlayer).getState());

        // The first imgFav on the screen opens the quiz, titled "Quiz " before the category title
        // and carrying the same int id.
        screen.findViewById(R.id.imgFav).performClick();
        Intent quiz = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuizActivitySmall.class.getName(), quiz.getComponent().getClassName());
        assertEquals("Quiz Numbers", quiz.getStringExtra("bundle_title"));
        assertEquals(1, quiz.getIntExtra("bundle_id", -1));

        screen.findViewById(R.id.rlBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rowToolbarSavesTheFavouriteAndCopiesTheKorean() {
        DetailScreen screen = openCategory(1, 0);
        KoreanWord word = screen.adapter.getItemAt(0);
        View row = screen.adapter.getView(0, null, screen.listView);
        assertEquals(R.drawable.ic_action_favorite, iconOf(row));

        // The first tap marks the word as a favourite and saves it; the second tap removes it, so
        // the favourites list is empty afterwards.
        row.findViewById(R.id.imgFav).performClick();
        assertEquals(R.drawable.ic_favorite_active, iconOf(row));
        KoreanAdapter db = new KoreanAdapter(app).create().open();
        assertEquals(word.id, db.getFavorites().get(0).id);
        row.findViewById(R.id.imgFav).performClick();
        assertTrue(db.getFavorites().isEmpty());

        // Copy puts the word's Korean on the clipboard and confirms with a toast.
        row.findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(word.korean, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy to clipboard...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedWithAWordTakesTheCategoryTitleAndSelectsIt() {
        // A bundle_path of 10 is read as a word id: the header takes that word's category title,
        // Colors, over the given extra, and row 1, which holds word 10, is selected.
        DetailScreen screen = openCategory(2, 10);
        assertEquals("Colors", ((TextView) screen.findViewById(R.id.tvCateName)).getText().toString());
        assertEquals(10, screen.adapter.getItemAt(1).id);
        assertTrue(toolbarShown(screen, 1));
        assertFalse(toolbarShown(screen, 0));
    }

    /**
     * Finds the right English by matching the question's first line to a word's Korean, then taps
     * the first button whose rightness equals right; the 500 ms idle lets the pause after an
     * answer run out before the next question.
     */
    private static void answer(QuizActivitySmall quiz, boolean right) {
        String question = ((TextView) quiz.findViewById(R.id.word)).getText().toString();
        String correct = null;
        for (KoreanWord word : quiz.wordList) {
            if (question.startsWith(word.korean + "\n")) {
                correct = word.english;
            }
        }
        for (int id : new int[]{R.id.btnAns1, R.id.btnAns2, R.id.btnAns3, R.id.btnAns4}) {
            TextView answer = quiz.findViewById(id);
            // When right is false this picks the first wrong button; if no word matched, correct
            // stays null and every button counts as wrong.
            if (answer.getText().toString().equals(correct) == right) {
                answer.performClick();
                answer.performClick(); // a second tap within the pause counts for nothing
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void quizScoresKeepsTheHighScoreAndRetries() {
        QuizActivitySmall quiz = open(QuizActivitySmall.class,
                new Intent().putExtra("bundle_title", "Quiz Numbers").putExtra("bundle_id", 1));
        assertEquals("Quiz Numbers", text(quiz, R.id.tvCateName));
        assertEquals("Score: 0", text(quiz, R.id.point));
        // The clock may already have ticked once, so both 10 and 9 seconds left are accepted.
        assertTrue(text(quiz, R.id.tvTime).matches("00:(10|09)"));

        answer(quiz, true);
        assertEquals("Score: 1", text(quiz, R.id.point));
        answer(quiz, false);
        // A wrong answer ends the round: the panel shows this score and the high score from before
        // the round, while the stored high score is already 1.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.rlScore).getVisibility());
        assertEquals("Score: 1", text(quiz, R.id.tvScore));
        assertEquals("High Score 0", text(quiz, R.id.tvHighScore));
        assertEquals(1, new CacheManager(app).getHighScore("Quiz Numbers"));

        quiz.findViewById(R.id.btnRetry).performClick();
        assertEquals(View.GONE, quiz.findViewById(R.id.rlScore).getVisibility());
        assertEquals("Score: 0", text(quiz, R.id.point));
        // Idling 11 s runs the 10 s timer out; the panel then shows the stored 1, and a round
        // ending at 0 leaves it at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("Time's up", text(quiz, R.id.tvTime));
        assertEquals("High Score 1", text(quiz, R.id.tvHighScore));
        assertEquals(1, new CacheManager(app).getHighScore("Quiz Numbers"));

        quiz.findViewById(R.id.img_back).performClick();
        assertTrue(quiz.isFinishing());

        // Deleting word 8 leaves category 1 with three words, so the fourth button is blank and a
        // right answer still scores.
        new KoreanDatabaseHelper(app).getWritableDatabase().delete("korean", "id = ?", new String[]{"8"});
        QuizActivitySmall three = open(QuizActivitySmall.class, new Intent().putExtra("bundle_id", 1));
        assertEquals("", text(three, R.id.btnAns4));
        answer(three, true);
        assertEquals("Score: 1", text(three, R.id.point));
    }

    @Test
    public void searchFindsByEnglishAndHandlesEmptyInputAndNoMatch() {
        SearchScreen search = open(SearchScreen.class, new Intent());
        EditText edit = search.findViewById(R.id.editSearch);
        search.findViewById(R.id.btnSearch).performClick();
        // An empty field only shows a toast and runs no search.
        assertEquals("Input work or phrase...", ShadowToast.getTextOfLatestToast());

        edit.setText("thank");
        search.findViewById(R.id.btnSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = search.findViewById(R.id.listView);
        // Matching is on the English field: every result must contain thank, and the empty view is
        // hidden.
        assertTrue(list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((DetailAdapter) list.getAdapter()).getItemAt(i).english.contains("thank"));
        }
        assertEquals(View.GONE, search.findViewById(R.id.empty).getVisibility());

        edit.setText("no such word");
        // The Enter key runs the same search as the button; a query with no match shows the empty
        // view.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void favouritesListOnlyFavouriteWords() {
        FavoriteActivity none = open(FavoriteActivity.class, new Intent());
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());

        KoreanAdapter db = new KoreanAdapter(app).create().open();
        // Word ids are ints here, unlike the string grammar ids; only word 5 is marked, so the
        // list holds that one word.
        db.updateFavorite(1, 5);
        db.close();
        FavoriteActivity some = open(FavoriteActivity.class, new Intent());
        assertEquals(View.GONE, some.findViewById(R.id.empty).getVisibility());
        assertEquals(1, some.adapter.getCount());
        assertEquals(5, some.adapter.getItemAt(0).id);
    }
}
