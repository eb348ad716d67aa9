/*
 * Static fields live as long as the process: they start as 0, false and null, and any restart
 * clears them.
 */
package com.syralio.free.util;

import com.syralio.free.model.KoreanWord;

import java.util.ArrayList;

/**
 * Process-wide state of the daily word: AlarmReceiver posts from words when LoadService has
 * loaded them, and either sets state 2 and started on its first notification.
 */
public class AppState {
    public static int state;
    public static boolean started;
    public static ArrayList<KoreanWord> words;
}
