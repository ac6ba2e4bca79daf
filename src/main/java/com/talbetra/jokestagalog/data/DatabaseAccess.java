/*
 * Wraps a SQLite database, supplied through DatabaseOpenHelper, behind one shared instance.
 * getInstance and then open() must run before any query, because every query method uses the db
 * field that open() sets. Rows of progress_table become ProgressModel objects, and rows of
 * word_table become WordModel objects or a row count. Progress rows are also inserted, and their
 * isShow flag is updated, by level number.
 */
package com.talbetra.jokestagalog.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talbetra.jokestagalog.model.ProgressModel;
import com.talbetra.jokestagalog.model.WordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of database access
 */

public class DatabaseAccess {

    /**
     * The helper is kept so close() can reach it; db stays null until open() runs.
     */
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase db;
    /**
     * The single shared instance; the context it holds is whichever was passed on the first
     * getInstance call.
     */
    private static DatabaseAccess instance;

    /**
     * Column and table names, used both in SQL strings and as ContentValues keys.
     */
    private String PROGRESS = "progress";
    private String ID = "id";
    private String LEVEL_NO = "level_no";
    private String IsShow = "isShow";
    private String CAT_ID = "cat_id";
    private String SCORE = "score";
    private String PROGRESS_TABLE = "progress_table";

    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Lazily creates the shared instance; on every later call the passed context is ignored.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }


    public void open() {
        this.db = openHelper.getWritableDatabase();
    }

    /**
     * Expects open() to have been called first, since it closes the db field.
     */
    public void close() {
        if (openHelper.getReadableDatabase() != null) {
            db.close();
        }
    }

    /**
     * Turns each progress_table row into one ProgressModel, in the order SQLite returns the rows;
     * an empty table gives an empty list.
     */
    public List<ProgressModel> getProgressLevels() {
        Cursor cursor = db.rawQuery("select * from " + PROGRESS_TABLE + ";", null);
        List<ProgressModel> list = new ArrayList<ProgressModel>();
        // Checking the count together with moveToFirst skips the loop when there are no rows.
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            do {
                ProgressModel model = new ProgressModel();
                model.id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
                model.progress = cursor.getInt(cursor.getColumnIndexOrThrow(PROGRESS));
                model.level_no = cursor.getInt(cursor.getColumnIndexOrThrow(LEVEL_NO));
                model.score = cursor.getInt(cursor.getColumnIndexOrThrow(SCORE));
                model.cat_id = cursor.getInt(cursor.getColumnIndexOrThrow(CAT_ID));
                model.isShow = cursor.getInt(cursor.getColumnIndexOrThrow(IsShow));
                list.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Collects every row whose id matches and returns the first one; callers must pass an existing
     * id, because with no match get(0) on the empty list throws IndexOutOfBoundsException.
     */
    public WordModel getWordFromId(int rowId) {
        Cursor cursor = db.rawQuery("select * from word_table where id =" + rowId + ";", null);
        List<WordModel> list = new ArrayList<WordModel>();
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            do {
                WordModel model = new WordModel();
                model.id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
                model.word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
                model.image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
                model.mode = cursor.getString(cursor.getColumnIndexOrThrow("mode"));
                model.riddle = cursor.getString(cursor.getColumnIndexOrThrow("riddle"));
                model.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                model.joke = cursor.getString(cursor.getColumnIndexOrThrow("joke"));
                model.category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                model.clue = cursor.getString(cursor.getColumnIndexOrThrow("clue"));
                model.caption = cursor.getString(cursor.getColumnIndexOrThrow("caption"));
                model.pic1 = cursor.getString(cursor.getColumnIndexOrThrow("pic1"));
                model.pic2 = cursor.getString(cursor.getColumnIndexOrThrow("pic2"));
                model.pic3 = cursor.getString(cursor.getColumnIndexOrThrow("pic3"));
                model.language = cursor.getString(cursor.getColumnIndexOrThrow("language"));
                list.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list.get(0);
    }

    /**
     * Counts word_table rows by walking the whole cursor, so a table of 30 words returns 30; only
     * id and word are read per row.
     */
    public int getLevelSize() {
        Cursor cursor = db.rawQuery("select * from word_table", null);
        List<WordModel> list = new ArrayList<WordModel>();
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            do {
                WordModel model = new WordModel();
                model.id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
                model.word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
                list.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list.size();
    }

    /**
     * Stores cat_id, level_no and isShow, and leaves the other columns to the table's defaults;
     * returns the new row id, or -1 if the insert fails.
     */
    public long insertProgressData(ProgressModel model) {
        ContentValues values = new ContentValues();
        values.put(CAT_ID, model.cat_id);
        values.put(LEVEL_NO, model.level_no);
        Log.e("level_no===", "" +model.isShow);
        values.put(IsShow, model.isShow);
        return db.insert(PROGRESS_TABLE, null, values);
    }

    /**
     * Sets isShow to show on each row whose level_no equals the cat_id argument, so updateLevel(3,
     * 1) sets isShow = 1 on the rows with level_no 3.
     */
    public void updateLevel(int cat_id, int show) {
        Log.e("cat_id--", "" + cat_id);
        try {
            String query = "UPDATE " + PROGRESS_TABLE + " SET " + IsShow + " = " + show
                    + " WHERE " + LEVEL_NO + " =" + cat_id;
            db.execSQL(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
