/*
 * Handles an alarm broadcast by posting a notification with a randomly picked word from the shared
 * list in AppState. When that list is still null, it starts LoadService instead, which loads words
 * from the database, stores them in AppState.words and posts the notification itself. Later alarms
 * then pick from the stored list directly.
 */
package com.syralio.free.receiver;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.syralio.free.activity.DetailScreen;
import com.syralio.free.activity.MainActivity;
import com.syralio.free.model.KoreanWord;
import com.syralio.free.util.AppState;
import com.syralio.free.util.Utils;
import com.syralio.free.service.LoadService;
import com.learnkorean.korean.R;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Posts notification id 8080 each time, so a new word replaces the previous notification
     * rather than adding another.
     */
    @SuppressLint("NewApi")
    private void showNotification(Context context, KoreanWord word) {

        // Any state other than 0 is left untouched, so AppState changes here only while it is
        // still 0.
        if(AppState.state == 0){
            AppState.state = 2;
            AppState.started = true;
        }
        Intent intent = new Intent(context, DetailScreen.class);
        System.out.println("categoryId " + word.cateId);
        // cateId is held as a string and parsed to an int, so a non-numeric value throws
        // NumberFormatException out of onReceive.
        intent.putExtra("bundle_id", Integer.parseInt(word.cateId));
        intent.putExtra("bundle_path", word.id);
        PendingIntent contentIntent = null;
        // With back stack support, the tap opens MainActivity and then DetailScreen in a fresh
        // task, so Back from the detail leads to the main screen.
        if(Utils.supportsBackStack()){
            Intent backIntent = new Intent(context, MainActivity.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            contentIntent = PendingIntent.getActivities(context, 0, new Intent[]{backIntent, intent}, PendingIntent.FLAG_UPDATE_CURRENT | 2);
        } else {
            // Otherwise only DetailScreen is started, again replacing any existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | 2);
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int smallIcon = R.drawable.ic_launcher;
        if (Utils.isKoreanLocale()) {
            smallIcon = R.drawable.ic_stat_kr;
        }

        // The English text is the title and the Korean text the body, and auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(smallIcon).setContentTitle(word.english).setContentText(word.korean).setAutoCancel(true);
        mBuilder.setLights(Color.RED, 1000, 1000);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(8080, mBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("intent.getAction()");
        if(intent == null) return;
        // Only this custom action is handled, and any other action is ignored.
        if ("com.syralio.free.alarmaction".equals(intent.getAction().trim())) {
            // A null list means the words are not loaded yet, so loading and the first
            // notification are left to LoadService.
            if(AppState.words==null){
                context.startService(new Intent(context, LoadService.class));
            } else {
                Random random = new Random();
                // nextInt needs a positive bound, so this relies on the list being non-empty,
                // which holds because LoadService stores only non-empty lists.
                int pos = random.nextInt(AppState.words.size());
                KoreanWord word = AppState.words.get(pos);
                showNotification(context, word);
            }

        }
    }
}
