/*
 * A started service that loads the words of one randomly chosen category from the local database
 * on a background task, publishes them to AppState.words and posts a notification for one random
 * word among them. onStartCommand launches LoadItemsTask. Its doInBackground queries
 * KoreanAdapter, and its onPostExecute stores the list, shows the notification through
 * showDetailNotification and calls stopSelf. A null or empty result leaves AppState.words as it
 * was and shows nothing, but the service still stops.
 */
package com.syralio.free.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.syralio.free.activity.DetailScreen;
import com.syralio.free.activity.MainActivity;
import com.syralio.free.model.KoreanWord;
import com.syralio.free.util.AppState;
import com.syralio.free.util.CacheManager;
import com.syralio.free.util.Utils;
import com.syralio.free.db.KoreanAdapter;
import com.learnkorean.korean.R;

import java.util.ArrayList;
import java.util.Random;

public class LoadService extends Service {

    private CacheManager cacheManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (cacheManager == null) {
            cacheManager = new CacheManager(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each start launches its own task, and the service is stopped from that task once its result
     * has been handled.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new LoadItemsTask(this).execute();
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * The query runs off the main thread, and the result comes back on the main thread through
     * onPostExecute. The stored context is the service, used to build the notification.
     */
    private class LoadItemsTask extends AsyncTask<String, Integer, ArrayList<KoreanWord>> {
        private Context context;
        public LoadItemsTask(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<KoreanWord> doInBackground(String... params) {
            return loadItems(params);

        }

        /**
         * Returns null when creating, opening or querying the database throws, because the
         * exception is only printed and items keeps its initial null. The adapter is closed in
         * finally either way.
         */
        protected ArrayList<KoreanWord> loadItems(String... params) {
            ArrayList<KoreanWord> items = null;

            // Query the database
            KoreanAdapter db = new KoreanAdapter(LoadService.this);
            try {
                db.create();
                db.open();
                Random random = new Random();
                // nextInt(60) yields a category id from 0 to 59 inclusive.
                final int catId = random.nextInt(60);
                items = db.getKoreanByCategory(catId);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<KoreanWord> list) {
            onItemsLoaded(list);
        }

        protected void onItemsLoaded(ArrayList<KoreanWord> list) {
            super.onPostExecute(list);
            // Only a non-empty list replaces AppState.words, which keeps the random index chosen
            // in AlarmReceiver within range.
            if(list!=null&&list.size()>0) {
                AppState.words = list;
                Random random = new Random();
                int pos = random.nextInt(list.size());
                KoreanWord word = list.get(pos);
                showDetailNotification(context, word);
            }
            // Called on every path, including a failed or empty load, so the service does not keep
            // running after the task finishes.
            stopSelf();
        }
    }

    /**
     * Builds the same notification as AlarmReceiver, with the same id 8080 so either one replaces
     * the other, plus a blue accent color. Any exception, such as a non-numeric cateId, is printed
     * and no notification is posted.
     */
    private void showDetailNotification(Context context, KoreanWord word) {
        try {
            // The shared state changes only while it is still 0, and any other value is kept.
            if(AppState.state == 0){
                AppState.state = 2;
                AppState.started = true;
            }
            Intent intent = new Intent(context, DetailScreen.class);
            intent.putExtra("bundle_id", Integer.parseInt(word.cateId));
            intent.putExtra("bundle_path", word.id);
            PendingIntent contentIntent = null;
            // With back stack support, MainActivity sits under DetailScreen in a new task.
            // Otherwise DetailScreen alone replaces the task.
            if(Utils.supportsBackStack()){
                Intent backIntent = new Intent(context, MainActivity.class);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                contentIntent = PendingIntent.getActivities(context, 0, new Intent[]{backIntent, intent}, PendingIntent.FLAG_UPDATE_CURRENT | 2);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | 2);
            }
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int smallIcon = R.drawable.ic_launcher;
            if (Utils.isKoreanLocale()) {
                smallIcon = R.drawable.ic_stat_kr;
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(smallIcon).setContentTitle(word.english).setContentText(word.korean).setAutoCancel(true).setColor(Color.BLUE);
            mBuilder.setLights(Color.RED, 1000, 1000);
            mBuilder.setContentIntent(contentIntent);
            mNotificationManager.notify(8080, mBuilder.build());
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
