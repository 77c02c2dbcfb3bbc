package com.qihoo.haosou._public.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class MsgInfoProvider extends ContentProvider {
    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("com.qihoo.haosou.subscribe.vertical.music._public.db.provider", "msginfo", 1);
        URI_MATCHER.addURI("com.qihoo.haosou.subscribe.vertical.music._public.db.provider", "msginfo/#", 2);
    }

    private MsgDbHelper dbHelper;
    private SQLiteDatabase database;
    public final static Uri CONTENT_URI = Uri.parse("content://com.qihoo.haosou.subscribe.vertical.music._public.db.provider/msginfo");

    public MsgInfoProvider() {
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Opens the database object in "write" mode.
        int count = 0;
        SQLiteDatabase msgDB = dbHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                count = msgDB.delete("msginfotable", selection,
                        selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case 2:
                String where = "_id=" + uri.getPathSegments().get(1);
                if (selection != null && !"".equals(selection)) {
                    where = selection + " and " + where;
                }
                count = msgDB.delete("msginfotable", where,
                        selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            // 如果URI匹配其他模式，抛出一个异常
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        database = dbHelper.getWritableDatabase();
        long rowId = database.insert("msginfotable", "", values);
        // If the insert succeeded, the row ID exists.
        if (rowId > 0) {
            // Creates a URI with the table name pattern and the new row ID appended to it.
            Uri msgUri = ContentUris.appendId(
                    CONTENT_URI.buildUpon(), rowId).build();

            // Notifies observers registered against this provider that the data changed.
            getContext().getContentResolver().notifyChange(msgUri, null);
            return msgUri;
        }

        // If the insert didn't succeed, then the rowID is <= 0. Throws an exception.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new MsgDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        queryBuilder.setTables("msginfotable");
        Cursor c = queryBuilder.query(
                db,            // The database to query
                projection,    // The columns to return from the query
                selection,     // The columns for the where clause
                selectionArgs, // The values for the where clause
                null,          // don't group the rows
                null,          // don't filter by row groups
                TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder // The sort order
        );
        c.setNotificationUri(getContext()
                .getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase msgDB = dbHelper.getWritableDatabase();
        return msgDB.update("msginfotable", values, selection, selectionArgs);
    }

}
