/*
 * Reads grammar points, example sentences, descriptions, structure names and categories from a
 * bundled SQLite database, and writes a per-grammar favorite flag back. Callers construct the
 * adapter, call create() to have the helper prepare the database file, then call open() to get the
 * SQLiteDatabase that every query and update uses, and call close() when done. Text read from the
 * name and exam_ko columns goes through the Decryptor built in the constructor, and each "# " in
 * the result becomes ", ". Each query walks a Cursor into GrammarItem, ExamItem or CategoryItem
 * objects, or into a single String, and closes the cursor before returning.
 */
package com.syralio.free.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syralio.free.crypto.Decryptor;
import com.syralio.free.crypto.EncodedKey;
import com.syralio.free.model.CategoryItem;
import com.syralio.free.model.ExamItem;
import com.syralio.free.model.GrammarItem;

import java.io.IOException;
import java.util.ArrayList;

public class GrammarAdapter {

    /**
     * Owns the database file; create, open and close all delegate to it.
     */
    private GrammarDatabaseHelper grammarHelper;
    /**
     * Assigned only in open(); until then it is null, so query methods throw NullPointerException
     * and updateFavorite prints the exception and returns false.
     */
    private SQLiteDatabase database;
    private Context context;
    /**
     * Built once and shared by every decrypting read. It stays null if the constructor's try block
     * fails, and the first decrypt call then throws NullPointerException out of the query method,
     * because those methods catch only SQLException.
     */
    private Decryptor decryptor;

    public GrammarAdapter(Context context)
    {
        this.context = context;
        grammarHelper = new GrammarDatabaseHelper(this.context);

        // Any exception from building the key or the Decryptor is printed and swallowed, so the
        // adapter is still constructed.
        try {
            // encoded key used to decrypt the text columns
            String key = new EncodedKey(new long[]{
                    0L,
                    0L,
                    0L,
                    0L
            }).toString();
            decryptor = new Decryptor(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Delegates file preparation to the helper. An IOException becomes an Error with a fixed
     * message and no attached cause. Returning this allows chaining, for example new
     * GrammarAdapter(ctx).create().open().
     */
    public GrammarAdapter create() throws Error
    {
        try
        {
            grammarHelper.createDataBase();
        }
        catch (IOException mIOException)
        {
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }


    /**
     * Matches category as a substring through LIKE, which SQLite compares case-insensitively for
     * ASCII. A search of "2" matches the categories "2", "12" and "20". A null search is
     * concatenated into the pattern "%null%". No matching rows gives an empty list.
     */
    public ArrayList<GrammarItem> searchGrammar(String search)
    {
        ArrayList<GrammarItem> grammars = new ArrayList<GrammarItem>();
        try {

            String sql = "SELECT * FROM grammar where category like ?";

            // The pattern is bound as an argument, but % or _ inside search still act as LIKE
            // wildcards.
            Cursor c = database.rawQuery(sql, new String[]{"%" + search + "%"});
            Log.e("GetData", "c " + c);
            // moveToFirst returns false on an empty result and the loop is skipped. The do-while
            // is needed because moveToFirst has already positioned the cursor on the first row.
            if (c.moveToFirst()) {
                do {
                    GrammarItem grammar = new GrammarItem();
                    grammar.setId(c.getString(c.getColumnIndex("id")));
                    // Only name is decrypted; type, category and level are stored as read.
                    grammar.setName(
                            decryptor
                                    .decrypt(c.getString(c.getColumnIndex("name")))
                                    .replace("# ", ", "));
                    grammar.setType(c.getString(c.getColumnIndex("type")));
                    grammar.setCategory(c.getString(c.getColumnIndex("category")));
                    grammar.setLevel(c.getString(c.getColumnIndex("level")));
                    grammar.setFavorite(c.getInt(c.getColumnIndex("favorite")));
                    grammars.add(grammar);
                } while (c.moveToNext());
            }
            c.close();

        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
        return grammars;
    }


    /**
     * value is concatenated into the SQL while id is bound, so value 1 with id "7" runs UPDATE
     * grammar SET favorite=1 WHERE id=? with "7". The method returns true whenever execSQL does
     * not throw, including when no row has that id; a failure is printed and gives false.
     */
    public boolean updateFavorite(int value, String id)
    {
        boolean flag = false;
        String sql ="UPDATE grammar SET favorite="+value+" WHERE id=?";
        try
        {
            database.execSQL(sql, new Object[]{id});
            flag = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * Calls openDataBase, then close, then getReadableDatabase on the helper. The handle from the
     * last call is stored in database, which every method except create and close reads, so open
     * must come first. A SQLException is rethrown unchanged.
     */
    public GrammarAdapter open()
    {
        try
        {
            grammarHelper.openDataBase();
            grammarHelper.close();
            database = grammarHelper.getReadableDatabase();
        }
        catch (SQLException mSQLException)
        {
            throw mSQLException;
        }
        return this;
    }


    /**
     * Matches exam_id as a substring, so "4" matches both "4" and "14". exam_ko is decrypted,
     * while exam_en is used as stored; both get "# " turned into ", ".
     */
    public ArrayList<ExamItem> searchExams(String examId)
    {
        ArrayList<ExamItem> exams = new ArrayList<ExamItem>();
        try {
            String sql = "SELECT * FROM exam where exam_id like ?";

            Cursor c = database.rawQuery(sql, new String[]{"%" + examId + "%"});
            Log.e("GetData", "c " + c);
            if (c.moveToFirst()) {
                do {
                    ExamItem exam = new ExamItem();
                    exam.setExamId(c.getString(c.getColumnIndex("exam_id")));
                    exam.setExamKo(
                            decryptor
                                    .decrypt(c.getString(c.getColumnIndex("exam_ko")))
                                    .replace("# ", ", "));
                    exam.setExamEn(
                            c.getString(c.getColumnIndex("exam_en"))
                                    .replace("# ", ", "));
                    exams.add(exam);
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
        return exams;
    }


    /**
     * Closes through the helper only; the database field keeps its old reference.
     */
    public void close()
    {
        grammarHelper.close();
    }



    /**
     * Returns the decrypted name of the first row whose desc_id contains descId, or "" when
     * nothing matches. With descId "3", rows "3" and "13" both match, and whichever the cursor
     * yields first wins.
     */
    public String getDescription(String descId) {
        String description = "";
        try {
            String sql = "SELECT * FROM desc where desc_id like ?";

            Cursor c = database.rawQuery(sql, new String[]{"%" + descId + "%"});
            Log.e("GetData", "c " + c);
            if (c.moveToFirst()) {
                description = decryptor
                        .decrypt(c.getString(c.getColumnIndex("name")))
                        .replace("# ", ", ");
            }
            c.close();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
        return description;
    }


    /**
     * Works like getDescription, but reads the structure table keyed by struc_id; a miss still
     * returns "".
     */
    public String getStructureName(String structureId) {
        String description = "";
        try {
            String sql = "SELECT * FROM structure where struc_id like ?";

            Cursor c = database.rawQuery(sql, new String[]{"%" + structureId + "%"});
            Log.e("GetData", "c " + c);
            if (c.moveToFirst()) {
                description = decryptor
                        .decrypt(c.getString(c.getColumnIndex("name")))
                        .replace("# ", ", ");
            }
            c.close();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
        return description;
    }


    /**
     * Reads every row with no filter, so the selection arguments are null.
     */
    public ArrayList<CategoryItem> getCategories()
    {
        ArrayList<CategoryItem> categories = new ArrayList<CategoryItem>();
        try {
            String sql = "SELECT * FROM category";

            Cursor c = database.rawQuery(sql, null);
            Log.e("GetData", "c " + c);
            if (c.moveToFirst()) {
                do {
                    CategoryItem category = new CategoryItem();
                    category.setCategoryId(c.getString(c.getColumnIndex("cate_id")));
                    category.setName(
                            decryptor
                                    .decrypt(c.getString(c.getColumnIndex("name")))
                                    .replace("# ", ", "));
                    categories.add(category);
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
        return categories;
    }


    /**
     * Selects only rows whose favorite equals exactly 1, mapping them the same way searchGrammar
     * does. It logs any SQLException before rethrowing it.
     */
    public ArrayList<GrammarItem> getFavoriteGrammar()
    {
        ArrayList<GrammarItem> grammars = new ArrayList<GrammarItem>();
        try {
            String sql = "SELECT * FROM grammar where favorite=1";

            Cursor c = database.rawQuery(sql, null);
            Log.e("GetData", "c " + c);
            if (c.moveToFirst()) {
                do {
                    GrammarItem grammar = new GrammarItem();
                    grammar.setId(c.getString(c.getColumnIndex("id")));
                    grammar.setName(
                            decryptor
                                    .decrypt(c.getString(c.getColumnIndex("name")))
                                    .replace("# ", ", "));
                    grammar.setType(c.getString(c.getColumnIndex("type")));
                    grammar.setCategory(c.getString(c.getColumnIndex("category")));
                    grammar.setLevel(c.getString(c.getColumnIndex("level")));
                    grammar.setFavorite(c.getInt(c.getColumnIndex("favorite")));
                    grammars.add(grammar);
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException mSQLException) {
            Log.e("GetData", "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return grammars;
    }

}
