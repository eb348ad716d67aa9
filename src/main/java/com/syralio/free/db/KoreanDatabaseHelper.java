/*
 * Only supplies names; the script must follow AssetDatabaseHelper's one-statement-per-line rule.
 */
package com.syralio.free.db;

import android.content.Context;

/**
 * The word database, korean.db, laid down from assets/korean.sql.
 */
public class KoreanDatabaseHelper extends AssetDatabaseHelper {

    public KoreanDatabaseHelper(Context context) {
        super(context, "korean.db", "korean.sql");
    }
}
