/*
 * Two static checks on the running platform, the SDK level and the default locale, recomputed on
 * every call with nothing cached.
 */
package com.syralio.free.util;

import android.os.Build;

import java.util.Locale;

public class Utils {

    /**
     * Whether PendingIntent.getActivities, which puts a back stack under the opened screen, is
     * there (API 11 on).
     */
    public static boolean supportsBackStack() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Whether the default locale's language is Korean.
     */
    public static boolean isKoreanLocale() {
        return "ko".equals(Locale.getDefault().getLanguage());
    }
}
