/*
 * Only supplies names; AssetDatabaseHelper does the work, and its one-statement-per-line rule
 * holds for this script too.
 */
package com.syralio.free.db;

import android.content.Context;

/**
 * The grammar database, grammar.db, laid down from assets/grammar.sql.
 */
public class GrammarDatabaseHelper extends AssetDatabaseHelper {

    public GrammarDatabaseHelper(Context context) {
        super(context, "grammar.db", "grammar.sql");
    }
}
