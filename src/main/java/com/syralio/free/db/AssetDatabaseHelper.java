/*
 * Creates an SQLite database at version 1 by running an asset script through SQLiteOpenHelper.
 * createDataBase reads the script into statements and then opens the database so that onCreate
 * executes it. statements is set nowhere else, so on a device without the database file,
 * createDataBase must run before openDataBase.
 */
package com.syralio.free.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A database laid down from an SQL script in the assets, one statement a line, the first time
 * createDataBase runs; later runs keep the file, and with it the favourites written since.
 */
public class AssetDatabaseHelper extends SQLiteOpenHelper {

    private final Context context;
    private final String name;
    private final String script;
    private String statements;

    protected AssetDatabaseHelper(Context context, String name, String script) {
        super(context, name, null, 1);
        this.context = context;
        this.name = name;
        this.script = script;
    }

    /**
     * Throws IOException when the script cannot be read, before anything is written.
     */
    public void createDataBase() throws IOException {
        // An existing file means the script already ran, so nothing is read and onCreate will not
        // run again from here.
        if (context.getDatabasePath(name).exists()) {
            return;
        }
        InputStream in = context.getAssets().open(script);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            statements = out.toString("UTF-8");
        } finally {
            in.close();
        }
        // Opening for writing is what triggers onCreate on the new file; close then releases it
        // until openDataBase is called.
        getWritableDatabase();
        close();
    }

    public void openDataBase() {
        getWritableDatabase();
    }

    /**
     * Runs the script read by createDataBase, inside the helper's own transaction.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each non-blank line runs as one statement, so no statement may span lines; blank lines
        // are skipped.
        for (String statement : statements.split("\n")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    /**
     * Not called while the version passed to super stays 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
