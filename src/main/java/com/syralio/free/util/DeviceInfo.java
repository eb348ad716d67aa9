/*
 * Static helpers around the platform: scheduling the daily alarm, checking connectivity, and
 * converting sizes, times and resource ids. None keeps state; each reads what it needs from the
 * Context passed in.
 */
package com.syralio.free.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syralio.free.receiver.AlarmReceiver;

public class DeviceInfo {

    /**
     * Run once, on the first launch: schedules the daily word, a repeating alarm once a day whose
     * broadcast reaches AlarmReceiver with its action.
     */
    public static void setupFirstLaunch(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.syralio.free.alarmaction");
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so a
        // repeated call replaces the earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device; the first alarm fires one day after this call, not at a
        // fixed time of day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Seconds as {minutes, seconds}, e.g. 75 gives {1, 15}.
     */
    public static int[] toTimeParts(long seconds) {
        // Negative input gives negative parts; -75 gives {-1, -15}.
        return new int[]{(int) (seconds / 60), (int) (seconds % 60)};
    }

    public static float dpToPx(float dp, Context context) {
        // Multiplies by the screen density, so 16 dp at density 2.0 is 32.0 px; the result is not
        // rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

    public static Drawable getIconDrawable(Context context, int drawableId) {
        return context.getResources().getDrawable(drawableId);
    }
}
