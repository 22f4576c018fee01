/*
 * Keeps account rows in one SQLite table behind a ContentProvider. onCreate builds an open helper
 * whose table has the row id plus one quoted, untyped column per entry of COLUMNS, and query,
 * insert, update and delete all reach the database through that helper. insert and update build
 * their own SQL with ? marks bound from the ContentValues, then read last_insert_rowid() or
 * changes() on the same connection for their result. query and delete use the SQLiteDatabase
 * helpers, with an empty selection turned into null, and insert's returned row URIs are built on
 * getContentUri.
 */
package org.n.account.core.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.strings.StringDecoders;

/**
 * The account store: one SQLite table of accounts behind a ContentProvider. Its columns are the
 * ones {@code AccountStore.fromCursor} reads and {@code AccountRecord.insert} writes (their hidden
 * names; names that come out the same are one column), after the row id.
 */
public class DbProvider extends ContentProvider {

    /** Whether an account is stored; null until someone has looked. */
    public static Boolean accountStored;

    public static final String TABLE = "account";

    /**
     * A LinkedHashSet keeps the names in the order they were added, which becomes the column order
     * of CREATE TABLE, and it drops a repeated name so that name is declared once.
     */
    public static final Set<String> COLUMNS = new LinkedHashSet<>();

    static {
        // username, nickname, accountType, avatarUrl, refreshToken, channelCode, email, status,
        // loginType, openId, packageName, unionId, lastLoginTime, deviceId, token
        for (int i = 0; i < 15; i++) {
            // Fifteen decodes run, one for each name in the list above; the set ends up with fewer
            // than fifteen entries when decoded names repeat.
            COLUMNS.add(StringDecoders.decodeString(""));
        }
    }

    /**
     * Created in onCreate, which the platform runs before query, insert, update or delete, so
     * those methods use it without a null check.
     */
    public SQLiteOpenHelper helper;

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".account/" + TABLE);
    }

    @Override
    public boolean onCreate() {
        // The file is accounts.db at schema version 1; the helper runs onCreate only when the
        // database has no schema yet, so a later change to COLUMNS does not alter a table that
        // already exists.
        helper = new SQLiteOpenHelper(getContext(), "accounts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Columns are declared with no type, so SQLite stores each value with the type it
                // was bound with; with names a and b the statement reads CREATE TABLE account (_id
                // INTEGER PRIMARY KEY AUTOINCREMENT, "a", "b").
                StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " ("
                        + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
                for (String column : COLUMNS) {
                    sql.append(", ").append(quote(column));
                }
                db.execSQL(sql.append(')').toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The uri is not consulted, so every URI reads the one table; projection, selection args
        // and sort order pass through unchanged.
        return helper.getReadableDatabase().query(TABLE, projection, emptyToNull(selection),
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Column names, ? marks and values are collected in the same keySet order so each mark
        // binds its own value; keys token and email give ("token", "email") VALUES (?, ?).
        List<Object> args = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (String key : values.keySet()) {
            names.append(names.length() > 0 ? ", " : "").append(quote(key));
            marks.append(marks.length() > 0 ? ", " : "").append('?');
            args.add(values.get(key));
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO " + TABLE + " (" + names + ") VALUES (" + marks + ")", args.toArray());
        // last_insert_rowid() is read on the same connection straight after the insert, giving the
        // new row's _id to append to the content URI; the cursor is closed by try-with-resources.
        try (Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null)) {
            cursor.moveToFirst();
            return ContentUris.withAppendedId(getContentUri(getContext()), cursor.getLong(0));
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // SET values are bound before the selection args, matching the order the ? marks appear;
        // values {status} with selection "_id = ?" and args {"3"} bind status first, then "3".
        List<Object> args = new ArrayList<>();
        StringBuilder sets = new StringBuilder();
        for (String key : values.keySet()) {
            sets.append(sets.length() > 0 ? ", " : "").append(quote(key)).append(" = ?");
            args.add(values.get(key));
        }
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                args.add(arg);
            }
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null or empty selection leaves out WHERE, so the update applies to every row.
        String where = TextUtils.isEmpty(selection) ? "" : " WHERE " + selection;
        db.execSQL("UPDATE " + TABLE + " SET " + sets + where, args.toArray());
        // changes() counts the rows touched by the latest statement on this connection, which is
        // the UPDATE just run.
        try (Cursor cursor = db.rawQuery("SELECT changes()", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null where clause makes SQLiteDatabase.delete remove every row, so an empty selection
        // clears the table.
        return helper.getWritableDatabase().delete(TABLE, emptyToNull(selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // SQLiteDatabase writes column names bare; these are quoted so that any name is one.
    public static String quote(String name) {
        // Embedded quotes are doubled, so the name a"b becomes "a""b" and a quote inside a name
        // cannot end the identifier early.
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /**
     * SQLiteDatabase's query and delete helpers leave out WHERE only for null, so "" is mapped to
     * null here.
     */
    public static String emptyToNull(String selection) {
        return TextUtils.isEmpty(selection) ? null : selection;
    }
}
