/*
 * Stores one SQLite row per download and exposes the table as a content provider. URIs match
 * either the bare authority, which means all rows, or the authority followed by a row id. where
 * and whereArgs narrow a caller's selection to that id, and every write notifies observers of the
 * URI it was given.
 */
package app.cache.storage;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The download table, at the authority of ProviderHelper.buildAuthority: one row per download,
 * written by TransferManager and the download service.
 */
public class DownloadProvider extends ContentProvider {
    public static final String TABLE = "downloads";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_DATA = "_data";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_MIME_TYPE = "mimetype";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_CONTROL = "control";
    public static final String COLUMN_VISIBILITY = "visibility";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    public static final String COLUMN_LAST_MODIFIED = "lastmod";
    public static final String COLUMN_SCANNED = "scanned";
    public static final String COLUMN_MEDIA_URI = "mediaprovider_uri";

    /**
     * These are UriMatcher codes: ALL for the bare authority, ONE for the authority followed by a
     * numeric id.
     */
    private static final int ALL = 1;
    private static final int ONE = 2;

    private UriMatcher matcher;
    private SQLiteOpenHelper helper;

    public static Uri getContentUri(Context context) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(ProviderHelper.buildAuthority(context)).build();
    }

    @Override
    public boolean onCreate() {
        String authority = ProviderHelper.buildAuthority(getContext());
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // A null path matches the URI that carries only the authority, which is the form
        // getContentUri builds.
        matcher.addURI(authority, null, ALL);
        matcher.addURI(authority, "#", ONE);
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The schema is created once, at database version 1, and onUpgrade leaves existing
                // tables as they are. The defaults fill the status, control, visibility, byte
                // counts and scanned columns when an insert leaves them out.
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_URI + " TEXT, " + COLUMN_DATA + " TEXT, " + COLUMN_TITLE + " TEXT, "
                        + COLUMN_MIME_TYPE + " TEXT, " + COLUMN_STATUS + " INTEGER DEFAULT 190, "
                        + COLUMN_CONTROL + " INTEGER DEFAULT 0, " + COLUMN_VISIBILITY + " INTEGER DEFAULT 1, "
                        + COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1, " + COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0, "
                        + COLUMN_LAST_MODIFIED + " INTEGER, " + COLUMN_SCANNED + " INTEGER DEFAULT 0, "
                        + COLUMN_MEDIA_URI + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    // the row id of a ONE uri is added to the caller's selection, as a parameter
    private String where(Uri uri, String selection) {
        // where and whereArgs must change a ONE URI in step, since both append at the end. For
        // example, uri …/5 with selection "status = ?" and args ["200"] becomes "(status = ?) AND
        // _id = ?" with args ["200", "5"].
        if (matcher.match(uri) != ONE) {
            return selection;
        }
        String byId = COLUMN_ID + " = ?";
        return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
    }

    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (matcher.match(uri) != ONE) {
            return selectionArgs;
        }
        // A null selectionArgs counts as empty, so the new array holds just the id.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 0, count);
        }
        args[count] = Long.toString(ContentUris.parseId(uri));
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
        // The cursor watches the query URI, so the notifyChange calls in insert, update and delete
        // make it report a change.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The caller's values are copied before lastmod is added, so the caller's object is not
        // modified.
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(COLUMN_LAST_MODIFIED)) {
            row.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and
        // notifies no observer.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Every insert goes into the table whatever URI it came through, and the new row's URI is
        // built from the bare authority plus the new id.
        return ContentUris.withAppendedId(getContentUri(getContext()), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
