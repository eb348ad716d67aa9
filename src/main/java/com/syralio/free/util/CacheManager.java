/*
 * Reads and writes one private SharedPreferences file. Setters use apply, so values are written in
 * the background but are seen at once by later reads in the same process.
 */
package com.syralio.free.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in SharedPreferences: the first-launch flag, the two display switches and
 * the quiz high score kept per title.
 */
public class CacheManager {

    private static final String PREFS = "korean_cache";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String ROMANIZATION = "romanization";
    private static final String SHOW_KOREAN_ALT = "show_korean_alt";
    /**
     * The prefix is joined with the quiz title, so "Quiz Numbers" is stored under high_score_Quiz
     * Numbers and each title keeps its own score.
     */
    private static final String HIGH_SCORE = "high_score_";

    private SharedPreferences preferences;

    public CacheManager(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True until setFirstLaunch(false) has been stored.
     */
    public boolean isFirstLaunch() {
        return preferences.getBoolean(FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        preferences.edit().putBoolean(FIRST_LAUNCH, firstLaunch).apply();
    }

    /**
     * On unless stored off; the quiz then shows the romanization under the Korean word.
     */
    public boolean isRomanizationOn() {
        return preferences.getBoolean(ROMANIZATION, true);
    }

    /**
     * On unless stored off; word rows then show the romanization line.
     */
    public boolean isShowKoreanAlt() {
        return preferences.getBoolean(SHOW_KOREAN_ALT, true);
    }

    /**
     * The stored high score for a quiz title, 0 when none is stored.
     */
    public int getHighScore(String title) {
        return preferences.getInt(HIGH_SCORE + title, 0);
    }

    public void saveHighScore(String title, int score) {
        // Stores the score as given, even when it is lower; comparing with getHighScore is left to
        // the caller.
        preferences.edit().putInt(HIGH_SCORE + title, score).apply();
    }
}
