/*
 * Tests the daily-word path, from the scheduled alarm to the notification. When the alarm fires
 * and AppState.words is empty, LoadService is started instead. LoadService loads one category's
 * words, posts notification 8080 and stops itself. When words are already held, the alarm posts a
 * word directly and starts no service. Each posted notification is checked for its English title,
 * its Korean text and a two-activity back stack that leads to the word.
 */
package com.syralio.free.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.syralio.free.activity.DetailScreen;
import com.syralio.free.activity.MainActivity;
import com.syralio.free.db.KoreanAdapter;
import com.syralio.free.model.KoreanWord;
import com.syralio.free.service.LoadService;
import com.syralio.free.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DailyWordTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noWordsHeld() {
        // AsyncTask bodies run inline on the calling thread, so loading finishes before any
        // assertion. The static word list is cleared so that words from one test cannot leak into
        // the next.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppState.words = null;
    }

    private void fireAlarm() throws Exception {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the next scheduled alarm by sending its PendingIntent. The main looper is then
        // drained so the receiver and any work it posts run before returning.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private KoreanWord postedWord() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 8080 is the id the word notification is posted under.
        Notification notification = shadowOf(manager).getNotification(8080);
        String english = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        // The posted word is found by matching the English title. If two held words share an
        // English text, the first one wins.
        for (KoreanWord word : AppState.words) {
            if (word.english.equals(english)) {
                assertEquals(word.korean, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
                // The content intent carries a back stack: MainActivity below and DetailScreen on
                // top. DetailScreen gets the category as the int bundle_id and the word id as
                // bundle_path. The -1 defaults make a missing extra fail the test.
                Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
                assertEquals(MainActivity.class.getName(), intents[0].getComponent().getClassName());
                assertEquals(DetailScreen.class.getName(), intents[1].getComponent().getClassName());
                assertEquals(Integer.parseInt(word.cateId), intents[1].getIntExtra("bundle_id", -1));
                assertEquals(word.id, intents[1].getIntExtra("bundle_path", -1));
                return word;
            }
        }
        // A title that matches no held word fails the test.
        throw new AssertionError("not a held word: " + english);
    }

    @Test
    public void alarmWithNoWordsHeldStartsLoadService() throws Exception {
        fireAlarm();
        assertEquals(LoadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loadServicePostsAWordOfOneCategoryAndStops() {
        // Starts the service directly, with flags 0 and start id 1, without going through the
        // alarm.
        LoadService service = Robolectric.buildService(LoadService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        KoreanWord word = postedWord();
        // Every held word shares the posted word's category, which shows the service loads a
        // single category.
        for (KoreanWord held : AppState.words) {
            assertEquals(word.cateId, held.cateId);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void alarmWithWordsHeldPostsOneItself() throws Exception {
        KoreanAdapter db = new KoreanAdapter(app).create().open();
        // Preloads category 7, so the alarm finds words already held.
        AppState.words = db.getKoreanByCategory(7);
        db.close();
        fireAlarm();
        assertEquals("7", postedWord().cateId);
        // No started service confirms that the alarm posted the word itself rather than handing
        // off to LoadService.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
