/*
 * Opens the SQLite file msginfo.db at schema version 1 and creates msginfotable the first time the
 * file is made.
 */
package com.qihoo.haosou._public.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The pushed messages MsgInfoProvider serves: one row a message, newest by date.
 */
public class MsgDbHelper extends SQLiteOpenHelper {

    public MsgDbHelper(Context context) {
        super(context, "msginfo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // read defaults to 0, so a new row starts unread.
        db.execSQL("CREATE TABLE msginfotable (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, url TEXT, date INTEGER, read INTEGER DEFAULT 0)");
    }

    /**
     * Empty, so raising the version above 1 leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
