/*
 * Robolectric tests of the launcher. The category grid and the menu must each start the right
 * screen with the right extras. Application start-up must leave exactly one daily alarm, and none
 * is added again once the first-launch flag is cleared.
 */
package com.syralio.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.learnkorean.korean.R;
import com.syralio.free.receiver.AlarmReceiver;
import com.syralio.free.util.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsCategoriesAndMenuAndOpensTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(60, grid.getAdapter().getCount());
        // 60 categories, in BundleRepository order, with Greetings first.
        assertEquals("Greetings", ((TextView) grid.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        grid.performItemClick(null, 4, 4);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailScreen.class.getName(), detail.getComponent().getClassName());
        // The id travels as an int and is read back with -1 as the default for a missing extra.
        assertEquals(4, detail.getIntExtra("bundle_id", -1));
        assertEquals("Food", detail.getStringExtra("bundle_title"));

        RecyclerView menu = activity.findViewById(R.id.menuList);
        Class<?>[] screens = {SearchScreen.class, FavoriteActivity.class, GrammarListActivity.class};
        String[] titles = {"Search", "Favorite Words", "Grammar"};
        // All three menu rows must be laid out as children for getChildAt to click them; each
        // click is checked against the screen and title at the same index.
        assertEquals(screens.length, menu.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            menu.getChildAt(i).performClick();
            Intent screen = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            assertEquals(titles[i], screen.getStringExtra("bundle_title"));
        }
    }

    @Test
    public void firstLaunchSchedulesTheDailyAlarmOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The test schedules nothing itself, so this alarm and the cleared first-launch flag must
        // both come from the application's creation.
        ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertEquals("com.syralio.free.alarmaction", broadcast.getAction());
        assertFalse(new CacheManager(app).isFirstLaunch());

        // After the alarm is cancelled, a second application onCreate must schedule nothing,
        // because isFirstLaunch is now false.
        alarmManager.cancel(alarm.operation);
        app.onCreate();
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
    }
}
