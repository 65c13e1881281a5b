/*
 * Keeps visited video pages in one SQLite table whose rows hold a title, a URL and a flag, 1 for
 * bookmark and 0 for history. Callers share one helper from getInstance, read one kind with
 * getBookmarks or getHistory, and change rows with insert, delete and deleteAllHistory. The key is
 * URL plus flag, so one URL can be both bookmark and history.
 */
package applock.videolock.photolock.maindata.database_main_data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import applock.videolock.photolock.video_model.URLItem;

import java.util.ArrayList;

public class DatabaseBookHelper extends SQLiteOpenHelper {
    /**
     * Created once, with the first caller's Context.
     */
    private static DatabaseBookHelper instance;
    private static final String DATABASE_NAME = "videoList.db";
    private static final String TABLE_NAME = "tbl_listvideo";
    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final String BOOKMARK = "bookmark";

    private DatabaseBookHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public static synchronized DatabaseBookHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseBookHelper(context);
        }
        return instance;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_listvideo (title TEXT, url TEXT NOT NULL, bookmark INTEGER NOT NULL, PRIMARY KEY (url, " +
                BOOKMARK +
                "));");
    }

    public ArrayList<URLItem> getBookmarks() {
        Cursor allrows = getReadableDatabase().rawQuery("SELECT * FROM tbl_listvideo WHERE bookmark=1", null);
        ArrayList<URLItem> allitems = new ArrayList();
        allrows.moveToFirst();
        while (!allrows.isAfterLast()) {
            // Column 0 is title and column 1 is url; the flag is fixed to 1 because the query only
            // returns bookmarks.
            allitems.add(new URLItem(allrows.getString(0), allrows.getString(1), 1));
            allrows.moveToNext();
        }
        allrows.close();
        return allitems;
    }

    public ArrayList<URLItem> getHistory() {
        Cursor allrows = getReadableDatabase().rawQuery("SELECT * FROM tbl_listvideo WHERE bookmark=0", null);
        ArrayList<URLItem> allitems = new ArrayList();
        allrows.moveToFirst();
        while (!allrows.isAfterLast()) {
            allitems.add(new URLItem(allrows.getString(0), allrows.getString(1), 0));
            allrows.moveToNext();
        }
        allrows.close();
        return allitems;
    }

    public long insert(URLItem item) {
        // Checks for the same URL with the same flag only, so a URL saved as history can still be
        // added as a bookmark.
        Cursor found = item.isBookmark() ? getReadableDatabase().rawQuery("SELECT * " + " FROM tbl_listvideo" + " WHERE " + URL + "=? and " + BOOKMARK + "='1'", new String[]{item.getUrl()}) : getReadableDatabase().rawQuery("SELECT * " + " FROM tbl_listvideo" + " WHERE " + URL + "=? and " + BOOKMARK + "='0'", new String[]{item.getUrl()});
        int count = found.getCount();
        found.close();
        if (count > 0) {
            // Duplicates return -1, the same value SQLiteDatabase.insert gives on error; otherwise
            // the new row ID is returned.
            return -1;
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", item.getTitle());
        values.put("url", item.getUrl());
        if (item.isBookmark()) {
            values.put(BOOKMARK, Integer.valueOf(1));
        } else {
            values.put(BOOKMARK, Integer.valueOf(0));
        }
        return db.insert(TABLE_NAME, null, values);
    }

    public boolean delete(URLItem item) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches on URL alone, so both the bookmark and the history row for that URL are removed;
        // true if any row went.
        if (db.delete(TABLE_NAME, "url=?", new String[]{item.getUrl()}) > 0) {
            return true;
        }
        return false;
    }

    public int deleteAllHistory() {
        // Returns the number of history rows removed; bookmarks stay.
        return getWritableDatabase().delete(TABLE_NAME, "bookmark=?", new String[]{"0"});
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every stored row before recreating the empty table.
        db.execSQL("DROP TABLE IF EXISTS tbl_listvideo");
        onCreate(db);
    }
}
