/*
 * Reads and updates a vocabulary table named korean in a bundled SQLite database, following the
 * same construct, create(), open(), close() sequence as the grammar adapter. open() sets the
 * database handle that every query and update needs. Each query turns rows into KoreanWord objects
 * and decrypts only the korean column. A decryption failure is printed and leaves that word's
 * korean null, but the row is still added. Queries filter by category id, by English substring or
 * by favorite flag, and updateFavorite writes the flag back.
 */
package com.syralio.free.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syralio.free.crypto.Decryptor;
import com.syralio.free.crypto.EncodedKey;
import com.syralio.free.model.KoreanWord;

import java.io.IOException;
import java.util.ArrayList;

public class KoreanAdapter {

    private KoreanDatabaseHelper koreanHelper;
    private SQLiteDatabase database;
    private final Context context;
    /**
     * Stays null if the constructor's try block fails. Each per-row decrypt then throws
     * NullPointerException, which is caught, so every returned word has a null korean.
     */
    private Decryptor decryptor;

    public KoreanAdapter(Context context)
    {
        this.context = context;
        koreanHelper = new KoreanDatabaseHelper(this.context);
        try {
            // encoded key used to decrypt the "korean" column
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
     * An IOException is logged, then rethrown as an Error with a fixed message.
     */
    public KoreanAdapter create() throws Error
    {
        try
        {
            koreanHelper.createDataBase();
        }
        catch (IOException mIOException)
        {
            Log.e("DataAdapter", mIOException.toString()+"  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }


    /**
     * A cateId of -1 selects every row. Any other value is concatenated into the SQL, so 5 gives
     * "SELECT * FROM korean where cateId=5".
     */
    public ArrayList<KoreanWord> getKoreanByCategory(int cateId)
    {
        ArrayList<KoreanWord> words = new ArrayList<>();
        try {
            String sql = "";
            if(cateId != -1){
                sql = "SELECT * FROM korean where cateId=" + cateId;
            }else{
                sql = "SELECT * FROM korean";
            }

            Cursor c = database.rawQuery(sql, null);
            Log.e("DataAdapter", "c " + c);
            if (c.moveToFirst()) {
                do {
                    KoreanWord word = new KoreanWord();
                    word.id = c.getInt(c.getColumnIndex("id"));
                    word.cateId = c.getString(c.getColumnIndex("cateId"));
                    // The per-row try means one failing ciphertext does not abort the whole list.
                    try {
                        word.korean = decryptor.decrypt(c.getString(c.getColumnIndex("korean")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    word.koreanAlt = c.getString(c.getColumnIndex("korean1"));
                    word.english = c.getString(c.getColumnIndex("english"));
                    word.favorite = c.getInt(c.getColumnIndex("favorite"));
                    word.audio = c.getString(c.getColumnIndex("audio"));
                    words.add(word);
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return words;
    }


    /**
     * A null search returns all rows with null arguments. Otherwise english is matched as a
     * substring; "" becomes "%%", which matches every non-null english value.
     */
    public ArrayList<KoreanWord> searchKorean(String search)
    {
        ArrayList<KoreanWord> words = new ArrayList<>();
        try {
            String sql = "";
            String[] args = null;
            if(search != null){
                sql = "SELECT * FROM korean where english like ?";
                args = new String[]{"%" + search + "%"};
            }else{
                sql = "SELECT * FROM korean";
            }

            Cursor c = database.rawQuery(sql, args);
            Log.e("DataAdapter", "c " + c);
            if (c.moveToFirst()) {
                do {
                    KoreanWord word = new KoreanWord();
                    word.id = c.getInt(c.getColumnIndex("id"));
                    word.cateId = c.getString(c.getColumnIndex("cateId"));
                    try {
                        word.korean = decryptor.decrypt(c.getString(c.getColumnIndex("korean")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    word.koreanAlt = c.getString(c.getColumnIndex("korean1"));
                    word.english = c.getString(c.getColumnIndex("english"));
                    word.favorite = c.getInt(c.getColumnIndex("favorite"));
                    word.audio = c.getString(c.getColumnIndex("audio"));
                    words.add(word);
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return words;
    }


    /**
     * Both numbers are concatenated, so value 0 with id 42 runs "UPDATE korean SET favorite=0
     * WHERE id=42". The method returns true when execSQL does not throw, even if no row matched.
     */
    public boolean updateFavorite(int value, int id)
    {
        boolean flag = false;
        String sql ="UPDATE korean SET favorite="+value+" WHERE id="+id;
        try
        {
            database.execSQL(sql);
            flag = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * The handle stored here is what every query and update reads, so open must be called before
     * them; a SQLException is logged and rethrown.
     */
    public KoreanAdapter open()
    {
        try
        {
            koreanHelper.openDataBase();
            koreanHelper.close();
            database = koreanHelper.getReadableDatabase();
        }
        catch (SQLException mSQLException)
        {
            Log.e("DataAdapter", "open >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }


    public void close()
    {
        koreanHelper.close();
    }


    /**
     * Returns only words whose favorite equals exactly 1, mapped the same way as the other
     * queries.
     */
    public ArrayList<KoreanWord> getFavorites()
    {
        ArrayList<KoreanWord> words = new ArrayList<>();
        try {
            String sql = "SELECT * FROM korean where favorite=1";

            Cursor c = database.rawQuery(sql, null);
            Log.e("DataAdapter", "c " + c);
            if (c.moveToFirst()) {
                do {
                    KoreanWord word = new KoreanWord();
                    word.id = c.getInt(c.getColumnIndex("id"));
                    word.cateId = c.getString(c.getColumnIndex("cateId"));
                    try {
                        word.korean = decryptor.decrypt(c.getString(c.getColumnIndex("korean")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    word.koreanAlt = c.getString(c.getColumnIndex("korean1"));
                    word.english = c.getString(c.getColumnIndex("english"));
                    word.favorite = c.getInt(c.getColumnIndex("favorite"));
                    word.audio = c.getString(c.getColumnIndex("audio"));
                    words.add(word);
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return words;
    }

}
