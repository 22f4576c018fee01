/*
 * Queues, tracks and queries transfer tasks held as rows of a content provider, and starts the
 * service or scheduled job that processes them. TaskRequest collects one request's settings and
 * turns them into ContentValues, which enqueue inserts at the provider URI; the insert overloads
 * instead add rows built from an existing File or CacheItem with status 200. QueryBuilder turns
 * ids and status bit flags into a selection, and query wraps the result in TaskCursor, which
 * translates status columns into small codes and rewrites one column as a URI. getInstance lazily
 * creates a shared instance holding the application context, resolver and base URI, and adding any
 * listener registers the network receiver once.
 */
package app.cache.storage;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import app.provider.contract.model.CodecHolder;
import app.sync.entry.UrlUtils;
import app.strings.StringDecoders;
import app.model.CacheItem;
import app.service.ReceiverClasses;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TransferManager {
    /**
     * Column names assigned in the static initializer; COLUMN_ID builds id selections, while
     * COLUMN_STATUS and COLUMN_TITLE are read by the status scans and written by the row builders.
     */
    public static final String COLUMN_ID;
    public static final String COLUMN_STATUS;
    public static final String COLUMN_TITLE;
    /**
     * The column list that query passes to QueryBuilder.runQuery, so every TaskCursor returned by
     * query exposes exactly these columns in this order.
     */
    public static final String[] PROJECTION;
    /**
     * Set lazily by getInstance and starts as null in the static initializer.
     */
    public static TransferManager instance;
    /**
     * Registered at most once per manager by registerReceiver, guarded by receiverRegistered.
     */
    public NetworkReceiver networkReceiver = new NetworkReceiver();
    public NotificationFactory notificationFactory;
    public boolean receiverRegistered = false;
    /**
     * Overwritten by enqueue with the request's enabled flag before the insert is attempted, so it
     * changes even when the insert fails.
     */
    public boolean ready = true;

    /**
     * Null until the constructor sets it from ProviderHelper.getContentUri; update, resetTask,
     * updateStatus and query all target it.
     */
    public Uri baseUri = null;
    public CacheListener listener;

    /**
     * Writes two fixed values to one row, selected through buildIdSelection with a one-element
     * array, so the selection has one placeholder bound to the id's decimal text.
     */
    public void resetTask(long id) {
        ContentValues values = new ContentValues();
        values.put(StringDecoders.decodeString(""), "");
        values.put(StringDecoders.decodeString(""), "");
        resolver.update(baseUri, values, buildIdSelection(new long[]{id}), toStringArray(new long[]{id}));
    }

    /**
     * Mutable request builder whose setters return this for chaining; toContentValues can rewrite
     * filePath and create a directory, so converting a request also changes it.
     */
    public static class TaskRequest {
        public int priority;
        /**
         * Written to the row unchanged, so the default of -1 is stored when no size is set.
         */
        public long totalSize = -1L;
        public String extra = "";
        public Uri uri = null;
        public List<Pair<String, String>> headers = new ArrayList();
        public CharSequence title = null;
        public CharSequence description = null;
        public int networkTypes = 2;
        public boolean visibleInDownloads = false;
        public boolean allowMetered = true;
        public boolean allowRoaming = true;
        public boolean scanMedia = false;
        public String mimeType;
        public int visibility = 1;
        /**
         * Copied into the manager's ready flag by enqueue.
         */
        public boolean enabled = true;
        public String cookie = "";
        public String fileName = null;
        public String filePath = null;
        public Uri localUri = null;
        public String referer = "";
        public int extraFlags = 0;

        /**
         * Builds the provider row for this request; localUri is non-null whenever the constructor
         * returned, which the assert relies on. Every row gets status 190, which toNative maps to
         * 1, and priority is written only when positive, leaving the column absent otherwise.
         */
        public ContentValues toContentValues(String owningPackage) {
            ContentValues values = new ContentValues();
            assert this.localUri != null;
            values.put(StringDecoders.decodeString(""), this.localUri.toString());
            values.put(StringDecoders.decodeString(""), Boolean.valueOf(true));
            values.put(StringDecoders.decodeString(""), owningPackage);
            // Chooses between the values 5 and 4 for one column.
            if (this.visibleInDownloads) {
                values.put(StringDecoders.decodeString(""), (Integer) 5);
            } else {
                values.put(StringDecoders.decodeString(""), (Integer) 4);
            }
            if (this.uri != null) {
                values.put(StringDecoders.decodeString(""), this.uri.toString());
            }
            // True when the mime type matches CodecHolder's filter; the sub-directory step below
            // also runs when either URI contains the UrlUtils marker, but never when filePath is
            // null or empty.
            boolean runInCompatMode = CodecHolder.INSTANCE.matchesFilter(this.mimeType, "");
            if ((runInCompatMode || UrlUtils.containsMarker(this.localUri.toString()) || (this.uri != null && UrlUtils.containsMarker(this.uri.toString()))) && !TextUtils.isEmpty(this.filePath)) {
                // Places the file in its own sub-directory, suffixed with a timestamp if that directory already exists.
                int lastSeparator = this.filePath.lastIndexOf(StringDecoders.decodeString(""));
                // Requires a non-empty parent and a non-empty name: for a 10-character path whose
                // last separator is at index 4, parent is characters 0 to 3 and fileName is
                // characters 4 to 9, the separator included.
                if (lastSeparator > 0 && lastSeparator < this.filePath.length() - 1) {
                    String parent = this.filePath.substring(0, lastSeparator);
                    // Because fileName keeps its leading separator, newPath + fileName later
                    // places the file directly inside the new directory.
                    String fileName = this.filePath.substring(lastSeparator);
                    int dotPosition = fileName.lastIndexOf(StringDecoders.decodeString(""));
                    if (dotPosition > 0 && dotPosition < fileName.length()) {
                        // String.split treats its argument as a regular expression, and element 0
                        // is the text before its first match, so the directory name is the file
                        // name cut at that point and still starts with the separator.
                        String newPath = parent + fileName.split(StringDecoders.decodeString(""))[0];
                        File newDir = new File(newPath);
                        // Appending the current time in milliseconds gives a directory name that
                        // differs from the existing one; mkdir creates only this last level, so
                        // parent must already exist for it to succeed.
                        if (newDir.exists()) {
                            newPath = newPath + System.currentTimeMillis();
                            newDir = new File(newPath);
                        }
                        newDir.mkdir();
                        // The stored path now runs parent, cut name, optional timestamp, then the
                        // original name with its separator.
                        this.filePath = newPath + fileName;
                    }
                }
            }
            // putIfNotNull stores value.toString(), so CharSequence fields such as title and
            // description are flattened to plain strings.
            putIfNotNull(values, StringDecoders.decodeString(""), this.filePath);
            values.put(StringDecoders.decodeString(""), this.fileName);
            // scanMedia true is stored as 0 and false as 2.
            values.put(StringDecoders.decodeString(""), Integer.valueOf(this.scanMedia ? 0 : 2));
            // Header columns are written only when at least one header exists, each under its own
            // indexed key.
            if (!this.headers.isEmpty()) {
                putHeaders(values);
            }
            putIfNotNull(values, StringDecoders.decodeString(""), this.title);
            putIfNotNull(values, StringDecoders.decodeString(""), this.description);
            putIfNotNull(values, StringDecoders.decodeString(""), this.mimeType);
            putIfNotNull(values, StringDecoders.decodeString(""), this.cookie);
            putIfNotNull(values, StringDecoders.decodeString(""), this.referer);
            values.put(StringDecoders.decodeString(""), Integer.valueOf(this.visibility));
            values.put(StringDecoders.decodeString(""), Integer.valueOf(this.networkTypes));
            values.put(StringDecoders.decodeString(""), Boolean.valueOf(this.allowMetered));
            values.put(StringDecoders.decodeString(""), Boolean.valueOf(this.allowRoaming));
            values.put(StringDecoders.decodeString(""), Long.valueOf(this.totalSize));
            // Every newly enqueued row starts at status 190, the value QueryBuilder's flag 1
            // selects.
            values.put(StringDecoders.decodeString(""), (Integer) 190);
            if (this.priority > 0) {
                values.put(StringDecoders.decodeString(""), Integer.valueOf(this.priority));
            }
            values.put(StringDecoders.decodeString(""), Integer.valueOf(this.extraFlags));
            values.put(StringDecoders.decodeString(""), Boolean.valueOf(false));
            // The extra column is left out for a null or empty value rather than stored.
            if (!TextUtils.isEmpty(this.extra)) {
                values.put(StringDecoders.decodeString(""), this.extra);
            }
            return values;
        }

        /**
         * Writes one entry per header in list order, keyed by a fixed prefix plus a zero-based
         * index and holding name, separator and value; three headers get suffixes 0, 1 and 2, and
         * repeated names each keep their own slot.
         */
        public final void putHeaders(ContentValues values) {
            int i = 0;
            for (Pair<String, String> header : this.headers) {
                String headerLine = header.first + StringDecoders.decodeString("") + header.second;
                values.put(StringDecoders.decodeString("") + i, headerLine);
                i++;
            }
        }

        /**
         * Skips null so the key is absent from the values instead of holding null.
         */
        public final void putIfNotNull(ContentValues contentValues, String key, Object value) {
            if (value != null) {
                contentValues.put(key, value.toString());
            }
        }

        /**
         * throw null raises a NullPointerException for a null URI; the scheme must equal one of
         * two accepted values or an IllegalArgumentException naming the URI is thrown, and only
         * localUri is set.
         */
        public TaskRequest(Uri uri) {
            if (uri == null) {
                throw null;
            }
            String scheme = uri.getScheme();
            if (scheme == null || (!scheme.equals(StringDecoders.decodeString("")) && !scheme.equals(StringDecoders.decodeString("")))) {
                throw new IllegalArgumentException(StringDecoders.decodeString("") + uri);
            }
            this.localUri = uri;
        }

        public boolean getEnabled() {
            return this.enabled;
        }

        public TaskRequest setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public TaskRequest setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * Creates the directory and any missing parents when absent; throws IllegalStateException
         * if the path exists but is not a directory, or if mkdirs fails, before recording the
         * destination.
         */
        public TaskRequest setDestinationDir(String dir, String name) {
            File filedirectory = new File(dir);
            if (filedirectory.exists()) {
                if (!filedirectory.isDirectory()) {
                    throw new IllegalStateException(filedirectory.getAbsolutePath() + StringDecoders.decodeString(""));
                }
            } else if (!filedirectory.mkdirs()) {
                throw new IllegalStateException(StringDecoders.decodeString("") + filedirectory.getAbsolutePath());
            }
            setDestination(filedirectory, name);
            return this;
        }

        public TaskRequest setNetworkTypes(int flags) {
            this.networkTypes = flags;
            return this;
        }

        public TaskRequest setAllowRoaming(boolean allowed) {
            this.allowRoaming = allowed;
            return this;
        }

        /**
         * A null name clears uri but leaves any earlier filePath in place; otherwise uri is the
         * directory's file URI with the name appended, and filePath is the absolute directory, a
         * separator and the name.
         */
        public final void setDestination(File dir, String name) {
            if (name == null) {
                this.uri = null;
                return;
            }
            this.uri = Uri.withAppendedPath(Uri.fromFile(dir), name);
            this.filePath = dir.getAbsolutePath() + StringDecoders.decodeString("") + name;
        }

        public TaskRequest setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        /**
         * Lets enqueue read the request's parent listener to group the new row id.
         */
        public static TransferListener getParent(TaskRequest request) {
            return request.parent;
        }

        /**
         * When non-null, enqueue registers it under the inserted row id through addTaskToGroup.
         */
        public TransferListener parent = null;
    }

    /**
     * Returns null until info is assigned, a state hasActiveTasks treats as needing a provider
     * scan.
     */
    public ForegroundInfo getInfo() {
        return this.info;
    }

    /**
     * hasActiveTasks reads notification and flags from this holder; flags equal to -1 means no
     * foreground work is assumed.
     */
    public static class ForegroundInfo {
        public int flags;
        public Notification notification;
        public int notificationId;
        public Class serviceClass;
    }

    public List<TransferListener> getTasks() {
        return this.tasks;
    }

    /**
     * Does nothing when mobileAllowed is true and hasCompletedTasks finds no row with a special
     * status; passing false always proceeds. On O and later, a running service gets the intent
     * again, a stopped one is started in the foreground when tasks are active, and otherwise a job
     * is scheduled.
     */
    public void startDownloadService(boolean mobileAllowed, boolean autoStart, int initDataBuffer) {
        if (!mobileAllowed || hasCompletedTasks()) {
            // Before O a plain startService is used, and any exception ends the call without
            // retrying.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(this.context.getPackageName(), ReceiverClasses.getDownloadServiceClass().getName());
                    intent.putExtra(StringDecoders.decodeString(""), autoStart);
                    intent.putExtra(StringDecoders.decodeString(""), initDataBuffer);
                    intent.setPackage(this.context.getPackageName());
                    this.context.startService(intent);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // isServiceRunning compares class names, so the intent's target class and this check
            // must name the same service class.
            if (!isServiceRunning(ReceiverClasses.getDownloadServiceClass().getName(), this.context)) {
                if (hasActiveTasks()) {
                    Intent intent = new Intent();
                    intent.setClassName(this.context.getPackageName(), ReceiverClasses.getDownloadServiceClass().getName());
                    intent.putExtra(StringDecoders.decodeString(""), autoStart);
                    intent.putExtra(StringDecoders.decodeString(""), initDataBuffer);
                    intent.setPackage(this.context.getPackageName());
                    this.context.startForegroundService(intent);
                    JobScheduler jobScheduler = (JobScheduler) this.context.getSystemService(StringDecoders.decodeString(""));
                    // The service is now started directly, so a pending job under the shared
                    // JOB_ID is cancelled to stop it from also firing later.
                    if (jobScheduler.getPendingJob(JOB_ID) != null) {
                        jobScheduler.cancel(JOB_ID);
                    }
                } else {
                    // With no active tasks the service is not started; scheduleJob adds a job only
                    // when none is pending.
                    scheduleJob(this.context, autoStart, initDataBuffer);
                }
            } else {
                // The service is already running, so the intent is only resent to pass the new
                // extras; failures are ignored.
                try {
                    Intent intent = new Intent();
                    intent.setClassName(this.context.getPackageName(), ReceiverClasses.getDownloadServiceClass().getName());
                    intent.putExtra(StringDecoders.decodeString(""), autoStart);
                    intent.putExtra(StringDecoders.decodeString(""), initDataBuffer);
                    intent.setPackage(this.context.getPackageName());
                    this.context.startForegroundService(intent);
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Collects query filters; each one adds a selection part only when set, except the fixed
     * clause that runQuery always appends.
     */
    public static class QueryBuilder {
        public long[] ids = null;
        public Integer statusFlags = null;
        public String orderColumn = StringDecoders.decodeString("");
        /**
         * runQuery picks the first of two direction words when this is 1 and the second for any
         * other value, including this default of 2.
         */
        public int orderDirection = 2;
        public boolean includeRemoved = false;

        /**
         * Puts the connector between clauses but not before the first, so a, b and c joined with +
         * give a+b+c, and no clauses give an empty result.
         */
        public final String joinClauses(String connector, Iterable<String> clauses) {
            StringBuilder result = new StringBuilder();
            boolean isFirst = true;
            for (String clause : clauses) {
                if (!isFirst) {
                    result.append(connector);
                }
                result.append(clause);
                isFirst = false;
            }
            return result.toString();
        }

        /**
         * Builds the selection from the id part, the status part, the optional removed-rows part
         * and one fixed clause, in that order, joined by one connector; only the id part uses
         * bound arguments.
         */
        public Cursor runQuery(ContentResolver resolver, String[] projection, Uri baseUri) {
            String[] selectionArgs = null;
            List<String> selectionParts = new ArrayList<>();
            // buildIdSelection emits one placeholder per id and toStringArray supplies one
            // argument per id, so the two stay the same length.
            if (this.ids != null) {
                selectionParts.add(TransferManager.buildIdSelection(this.ids));
                selectionArgs = TransferManager.toStringArray(this.ids);
            }
            // Bits map to statuses: 1 to 190, 2 to 192, 4 to 193, 8 to 200, 32 to 194, 64 to both
            // 195 and 196, and 16 to a range clause; flags 3 give clauses for 190 and 192, and a
            // value of 0 adds a part with no clauses.
            if (this.statusFlags != null) {
                List<String> statusClauses = new ArrayList<>();
                if ((this.statusFlags.intValue() & 1) != 0) {
                    statusClauses.add(statusClause(StringDecoders.decodeString(""), 190));
                }
                if ((this.statusFlags.intValue() & 2) != 0) {
                    statusClauses.add(statusClause(StringDecoders.decodeString(""), 192));
                }
                if ((this.statusFlags.intValue() & 4) != 0) {
                    statusClauses.add(statusClause(StringDecoders.decodeString(""), 193));
                }
                if ((this.statusFlags.intValue() & 64) != 0) {
                    statusClauses.add(statusClause(StringDecoders.decodeString(""), 195));
                    statusClauses.add(statusClause(StringDecoders.decodeString(""), 196));
                }
                if ((this.statusFlags.intValue() & 32) != 0) {
                    statusClauses.add(statusClause(StringDecoders.decodeString(""), 194));
                }
                if ((this.statusFlags.intValue() & 8) != 0) {
                    statusClauses.add(statusClause(StringDecoders.decodeString(""), 200));
                }
                if ((this.statusFlags.intValue() & 16) != 0) {
                    // Builds one wrapped clause from two comparisons, one with 400 and one with
                    // 600, so bit 16 selects a range of statuses rather than a single value.
                    statusClauses.add(StringDecoders.decodeString("") + statusClause(StringDecoders.decodeString(""), 400) + StringDecoders.decodeString("") + statusClause(StringDecoders.decodeString(""), 600) + StringDecoders.decodeString(""));
                }
                selectionParts.add(joinClauses(StringDecoders.decodeString(""), statusClauses));
            }
            if (this.includeRemoved) {
                selectionParts.add(StringDecoders.decodeString(""));
            }
            // This clause is appended unconditionally, so the selection is never empty even with
            // no filters set.
            selectionParts.add(StringDecoders.decodeString(""));
            String selection = joinClauses(StringDecoders.decodeString(""), selectionParts);
            // The sort order is the order column, a space, then the direction word chosen by
            // orderDirection.
            return resolver.query(baseUri, projection, selection, selectionArgs, this.orderColumn + " " + StringDecoders.decodeString(this.orderDirection == 1 ? "" : ""));
        }

        /**
         * Inlines the integer as text between fixed fragments, so status values are part of the
         * selection string rather than bound arguments.
         */
        public final String statusClause(String column, int value) {
            return StringDecoders.decodeString("") + column + StringDecoders.decodeString("") + value + StringDecoders.decodeString("");
        }

        /**
         * Stores the array as given; calling it with no arguments stores an empty array, which
         * still adds an id part but one with no placeholders.
         */
        public QueryBuilder setIds(long... ids) {
            this.ids = ids;
            return this;
        }
    }

    /**
     * Writes an opening fragment, then for each id the id column followed by a placeholder
     * fragment, with a separator between terms, then a closing fragment; ids 7 and 9 give two
     * terms bound to the strings 7 and 9.
     */
    public static String buildIdSelection(long[] ids) {
        StringBuilder selection = new StringBuilder();
        selection.append(StringDecoders.decodeString(""));
        for (int idx = 0; idx < ids.length; idx++) {
            if (idx > 0) {
                selection.append(StringDecoders.decodeString(""));
            }
            selection.append(COLUMN_ID);
            selection.append(StringDecoders.decodeString(""));
        }
        selection.append(StringDecoders.decodeString(""));
        return selection.toString();
    }

    /**
     * Converts each id to decimal text, in order, matching the placeholders built by
     * buildIdSelection.
     */
    public static String[] toStringArray(long[] longArray) {
        String[] stringArray = new String[longArray.length];
        for (int i = 0; i < longArray.length; i++) {
            stringArray[i] = Long.toString(longArray[i]);
        }
        return stringArray;
    }

    static {
        StringDecoders.decodeString("");
        // These names must agree with the provider's columns, because selections and row builders
        // use them directly.
        COLUMN_ID = StringDecoders.decodeString("");
        COLUMN_TITLE = StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        COLUMN_STATUS = StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        // Eighteen column names; TaskCursor looks columns up by name, so the order here only
        // affects positional reads.
        PROJECTION = new String[]{StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString(""), StringDecoders.decodeString("")};
        // Starting as null makes the first getInstance call construct the manager.
        instance = null;
    }

    /**
     * Wraps a provider cursor and translates values on read: getLong rewrites two columns, getInt
     * goes through getLong, and getString rewrites one column as a URI, so integer reads of the
     * rewritten columns also see translated values.
     */
    public static class TaskCursor extends CursorWrapper {
        public Uri baseUri;

        public TaskCursor(Cursor cursor, Uri baseUri) {
            super(cursor);
            this.baseUri = baseUri;
        }

        @Override
        public long getLong(int column) {
            // Both rewritten columns read a raw status through super.getInt, so the source value
            // is taken untranslated before mapStatus or toNative converts it.
            if (getColumnName(column).equals(StringDecoders.decodeString(""))) {
                return mapStatus(super.getInt(getColumnIndex(StringDecoders.decodeString(""))));
            }
            return getColumnName(column).equals(StringDecoders.decodeString("")) ? toNative(super.getInt(getColumnIndex(StringDecoders.decodeString("")))) : super.getLong(column);
        }

        @Override
        public int getInt(int column) {
            // Narrows the long from getLong, so values outside the int range wrap around.
            return (int) getLong(column);
        }

        @Override
        public String getString(int column) {
            // Only the matching column is replaced by getFileUri; all other strings come from the
            // wrapped cursor unchanged.
            return getColumnName(column).equals(StringDecoders.decodeString("")) ? getFileUri() : super.getString(column);
        }

        // File URI for media types 4 to 6, content URI of the row otherwise.
        public final String getFileUri() {
            Uri fileUri;
            long media_type = getLong(getColumnIndex(StringDecoders.decodeString("")));
            if (media_type == 4 || media_type == 5 || media_type == 6) {
                String path = getString(getColumnIndex(StringDecoders.decodeString("")));
                // A null path in the file case yields null rather than a URI.
                if (path == null) {
                    return null;
                }
                fileUri = Uri.fromFile(new File(path));
            } else {
                long id = getLong(getColumnIndex(StringDecoders.decodeString("")));
                // For other media types the row id is appended to the base URI, so id 42 gives the
                // base URI followed by 42.
                fileUri = ContentUris.withAppendedId(this.baseUri, id);
            }
            return fileUri.toString();
        }

        /**
         * Converts the raw status with toNative, then maps 32 to 1, 64 to 2 and 1006 to 1006,
         * sends 4 and 16 to the error helpers with the raw status, and returns 0 for everything
         * else; raw 194 becomes 32 and then 1, while raw 200 becomes 8 and then 0.
         */
        public final long mapStatus(int COLUMN_STATUS) {
            int err = toNative(COLUMN_STATUS);
            if (err != 4) {
                if (err != 16) {
                    if (err != 32) {
                        if (err != 64) {
                            if (err != 1006) {
                                return 0L;
                            }
                            return 1006L;
                        }
                        return 2L;
                    }
                    return 1L;
                }
                return mapHttpError(COLUMN_STATUS);
            }
            return mapProtocolError(COLUMN_STATUS);
        }

        /**
         * Receives the raw status, not the translated one: 198 maps to 1006 and any other value to
         * 4.
         */
        public final long mapProtocolError(int COLUMN_STATUS) {
            if (COLUMN_STATUS != 198) {
                return 4L;
            }
            return 1006L;
        }

        /**
         * Statuses from 400 to 487 and from 500 to 599 are returned unchanged; the rest map to
         * 1007 for 199, 1009 for 488, 1008 for 489, 1001 for 492, 1011 for 493 to 495, 1005 for
         * 497, 1010 for 498, 1012 for 499, and 1000 otherwise, so 496 and 600 both give 1000.
         */
        public final long mapHttpError(int COLUMN_STATUS) {
            if ((400 <= COLUMN_STATUS && COLUMN_STATUS < 488) || (500 <= COLUMN_STATUS && COLUMN_STATUS < 600)) {
                return COLUMN_STATUS;
            }
            if (COLUMN_STATUS != 199) {
                if (COLUMN_STATUS != 404 && COLUMN_STATUS != 503) {
                    if (COLUMN_STATUS == 488) {
                        return 1009L;
                    }
                    if (COLUMN_STATUS == 489) {
                        return 1008L;
                    }
                    switch (COLUMN_STATUS) {
                        case 492:
                            return 1001L;
                        case 493:
                        case 494:
                        case 495:
                            break;
                        case 497:
                            return 1005L;
                        case 498:
                            return 1010L;
                        case 499:
                            return 1012L;
                        case 500:
                            break;
                        default:
                            return 1000L;
                    }
                }
                return 1011L;
            }
            return 1007L;
        }

        /**
         * Maps 190 to 1, 192 to 2, 193 to 4, 194 to 32, 195, 196 and 499 to 64, 200 to 8 and 198
         * to 1006; any other status gives 16, and with assertions enabled it must also be an error
         * status according to ProviderHelper.
         */
        public final int toNative(int COLUMN_STATUS) {
            if (COLUMN_STATUS != 190) {
                if (COLUMN_STATUS != 198) {
                    if (COLUMN_STATUS != 200) {
                        if (COLUMN_STATUS != 499) {
                            switch (COLUMN_STATUS) {
                                case 192:
                                    return 2;
                                case 193:
                                    return 4;
                                case 194:
                                    return 32;
                                case 195:
                                case 196:
                                    break;
                                default:
                                    assert ProviderHelper.isErrorStatus(COLUMN_STATUS);
                                    return 16;
                            }
                        }
                        return 64;
                    }
                    return 8;
                }
                return 1006;
            }
            return 1;
        }
    }

    /**
     * The context is used only on the first call, with its package name becoming the owner written
     * into new rows; static synchronized already holds the class lock, so the inner block takes
     * the same lock again.
     */
    public static synchronized TransferManager getInstance(Context ctx) {
        TransferManager instance2;
        synchronized (TransferManager.class) {
            if (instance == null) {
                instance = new TransferManager(ctx, ctx.getPackageName());
            }
            instance2 = instance;
        }
        return instance2;
    }

    /**
     * Scans up to 100 running services for a matching class name; a missing ActivityManager or any
     * exception gives false, which makes startDownloadService treat the service as stopped.
     */
    public static boolean isServiceRunning(String serviceClassName, Context context) {
        try {
            ActivityManager runningServices = (ActivityManager) context.getSystemService(StringDecoders.decodeString(""));
            if (runningServices == null) {
                return false;
            }
            Iterator it = runningServices.getRunningServices(100).iterator();
            while (it.hasNext()) {
                ActivityManager.RunningServiceInfo service = (ActivityManager.RunningServiceInfo) it.next();
                if (service.service.getClassName().equals(serviceClassName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public TransferCallback getCallback() {
        return this.callback;
    }

    /**
     * Ignores the context and always returns 4294967296 bytes, that is 2 to the 32nd power.
     */
    public static Long getMaxSize(Context context) {
        return 4294967296L;
    }

    public CacheListener getSettings() {
        return this.listener;
    }

    /**
     * addTask adds each listener at most once by equals, and tasksByGroup maps a row id to its
     * listeners, also without duplicates.
     */
    public List<TransferListener> tasks = new ArrayList();
    public Map<Long, List<TransferListener>> tasksByGroup = new HashMap();

    public Map<Long, List<TransferListener>> getTasksByGroup() {
        return this.tasksByGroup;
    }

    /**
     * Rejects a null or empty id list, then writes 1 and the flag to two columns; one id updates
     * its row URI with no selection, while several ids use the base URI with one bound placeholder
     * each, and the return value is the count of rows updated.
     */
    public int updateStatus(boolean enabledValue, long... ids) {
        if (ids == null || ids.length == 0) {
            throw new IllegalArgumentException(StringDecoders.decodeString(""));
        }
        ContentValues values = new ContentValues();
        values.put(StringDecoders.decodeString(""), Integer.valueOf(1));
        values.put(StringDecoders.decodeString(""), Boolean.valueOf(enabledValue));
        if (ids.length == 1) {
            return resolver.update(ContentUris.withAppendedId(baseUri, ids[0]), values, null, null);
        }
        return resolver.update(baseUri, values, buildIdSelection(ids), toStringArray(ids));
    }

    /**
     * Describes a file that already exists locally: status 200, title from the file name, both
     * size columns from File.length, which is 0 for a missing file, the modification time, and a
     * type label taken from the path.
     */
    public final ContentValues buildFileValues(File file, String mime, int targetSdk, boolean isMediaScannerScanFile) {
        ContentValues values = new ContentValues();
        values.put(StringDecoders.decodeString(""), this.ownerName);
        values.put(StringDecoders.decodeString(""), Integer.valueOf(6));
        values.put(StringDecoders.decodeString(""), file.getParent());
        values.put(COLUMN_TITLE, file.getName());
        values.put(StringDecoders.decodeString(""), file.getAbsolutePath());
        values.put(StringDecoders.decodeString(""), (Boolean) false);
        values.put(COLUMN_STATUS, (Integer) 200);
        values.put(StringDecoders.decodeString(""), (Boolean) false);
        values.put(StringDecoders.decodeString(""), Boolean.valueOf(true));
        values.put(StringDecoders.decodeString(""), Long.valueOf(file.length()));
        values.put(StringDecoders.decodeString(""), Long.valueOf(file.length()));
        values.put(StringDecoders.decodeString(""), Long.valueOf(file.lastModified()));
        values.put(StringDecoders.decodeString(""), (Integer) 0);
        values.put(StringDecoders.decodeString(""), FileTypeLabels.lookupLabel(file.getAbsolutePath()));
        values.put(StringDecoders.decodeString(""), Integer.valueOf(targetSdk));
        values.put(StringDecoders.decodeString(""), mime);
        values.put(StringDecoders.decodeString(""), Boolean.valueOf(isMediaScannerScanFile));
        return values;
    }

    /**
     * Delegates to buildFileValues with the default mime argument, target 0 and scanning off;
     * returns the new row id parsed from the last path segment, or -1 when there is no resolver or
     * the insert returns null, while a non-numeric segment raises NumberFormatException.
     */
    public long insert(File file) {
        if (resolver != null) {
            Uri result = resolver.insert(ProviderHelper.getContentUri(context), buildFileValues(file, "", 0, false));
            if (result == null) {
                return -1L;
            }
            return Long.parseLong(result.getLastPathSegment());
        }
        return -1L;
    }

    /**
     * Same as the single-argument insert but passes the given mime type and target value, with
     * scanning off.
     */
    public long insert(File file, String mime, int targetSdk) {
        if (resolver != null) {
            Uri result = resolver.insert(ProviderHelper.getContentUri(context), buildFileValues(file, mime, targetSdk, false));
            if (result == null) {
                return -1L;
            }
            return Long.parseLong(result.getLastPathSegment());
        }
        return -1L;
    }

    /**
     * Same as the single-argument insert but passes the scan flag through.
     */
    public long insert(File file, boolean isMediaScannerScanFile) {
        if (resolver != null) {
            Uri result = resolver.insert(ProviderHelper.getContentUri(context), buildFileValues(file, "", 0, isMediaScannerScanFile));
            if (result == null) {
                return -1L;
            }
            return Long.parseLong(result.getLastPathSegment());
        }
        return -1L;
    }

    /**
     * Passes every argument through to buildFileValues, with the same -1 results as the other
     * overloads.
     */
    public long insert(File file, String mime, int targetSdk, boolean isMediaScannerScanFile) {
        if (resolver != null) {
            Uri result = resolver.insert(ProviderHelper.getContentUri(context), buildFileValues(file, mime, targetSdk, isMediaScannerScanFile));
            if (result == null) {
                return -1L;
            }
            return Long.parseLong(result.getLastPathSegment());
        }
        return -1L;
    }

    /**
     * Builds a status-200 row from a CacheItem: the title falls back to the URL when empty, the
     * file path is written only when non-empty, and the scan column is always set to either true
     * or false.
     */
    public final ContentValues buildTaskValues(CacheItem cacheItem, boolean isMediaScannerScanFile) {
        ContentValues values = new ContentValues();
        values.put(StringDecoders.decodeString(""), Integer.valueOf(6));
        values.put(StringDecoders.decodeString(""), cacheItem.url);
        if (!TextUtils.isEmpty(cacheItem.title)) {
            values.put(COLUMN_TITLE, cacheItem.title);
        } else {
            values.put(COLUMN_TITLE, cacheItem.url);
        }
        values.put(StringDecoders.decodeString(""), cacheItem.referer);
        values.put(StringDecoders.decodeString(""), cacheItem.cookie);
        values.put(StringDecoders.decodeString(""), Boolean.valueOf(true));
        values.put(COLUMN_STATUS, (Integer) 200);
        values.put(StringDecoders.decodeString(""), Boolean.valueOf(false));
        values.put(StringDecoders.decodeString(""), Boolean.valueOf(true));
        values.put(StringDecoders.decodeString(""), Long.valueOf(cacheItem.size));
        values.put(StringDecoders.decodeString(""), Long.valueOf(cacheItem.currentSize));
        values.put(StringDecoders.decodeString(""), (Integer) 0);
        values.put(StringDecoders.decodeString(""), cacheItem.description);
        values.put(StringDecoders.decodeString(""), cacheItem.headers);
        values.put(StringDecoders.decodeString(""), Integer.valueOf(cacheItem.mimetype));
        values.put(StringDecoders.decodeString(""), cacheItem.chunks);
        values.put(StringDecoders.decodeString(""), Boolean.valueOf(cacheItem.retryOnError));
        if (!TextUtils.isEmpty(cacheItem.filePath)) {
            values.put(StringDecoders.decodeString(""), cacheItem.filePath);
        }
        if (isMediaScannerScanFile) {
            values.put(StringDecoders.decodeString(""), true);
        } else {
            values.put(StringDecoders.decodeString(""), (Boolean) false);
        }
        return values;
    }

    /**
     * Inserts the CacheItem row with scanning off; returns the new id, or -1 when there is no
     * resolver or the insert returns null.
     */
    public long insert(CacheItem item) {
        if (resolver != null) {
            Uri result = resolver.insert(ProviderHelper.getContentUri(context), buildTaskValues(item, false));
            if (result == null) {
                return -1L;
            }
            return Long.parseLong(result.getLastPathSegment());
        }
        return -1L;
    }

    /**
     * Same as the one-argument form but passes the scan flag to buildTaskValues.
     */
    public long insert(CacheItem item, boolean isMediaScannerScanFile) {
        if (resolver != null) {
            Uri result = resolver.insert(ProviderHelper.getContentUri(context), buildTaskValues(item, isMediaScannerScanFile));
            if (result == null) {
                return -1L;
            }
            return Long.parseLong(result.getLastPathSegment());
        }
        return -1L;
    }

    /**
     * Updates one row through its id URI with no selection and returns the number of rows changed.
     */
    @VisibleForTesting
    public int update(long id, ContentValues values) {
        return resolver.update(ContentUris.withAppendedId(baseUri, id), values, null, null);
    }

    /**
     * Passes false to updateStatus, so the same rule of rejecting a null or empty id list applies.
     */
    public int resetStatus(long... ids) {
        return updateStatus(false, ids);
    }

    /**
     * A null cursor from the resolver is returned as null; otherwise the caller receives a
     * TaskCursor over PROJECTION and must close it.
     */
    public Cursor query(QueryBuilder query) {
        final Cursor underlyingCursor = query.runQuery(resolver, PROJECTION, baseUri);
        if (underlyingCursor == null) {
            return null;
        }
        return new TaskCursor(underlyingCursor, baseUri);
    }

    /**
     * Returns true at once when info has a notification and flags other than -1; otherwise scans
     * the provider rows and returns true at the first status that ProviderHelper counts as neither
     * an error nor valid, closing the cursor on each return path.
     */
    public boolean hasActiveTasks() {
        if (info == null || info.notification == null || info.flags == -1) {
            Cursor activeCursor = resolver.query(baseUri, null, StringDecoders.decodeString(""), new String[]{StringDecoders.decodeString("")}, StringDecoders.decodeString(""));
            if (activeCursor == null) {
                return false;
            }
            while (activeCursor.moveToNext()) {
                int status = activeCursor.getInt(activeCursor.getColumnIndex(COLUMN_STATUS));
                if (!ProviderHelper.isErrorStatus(status) && !ProviderHelper.isValidStatus(status)) {
                    activeCursor.close();
                    return true;
                }
            }
            activeCursor.close();
            return false;
        }
        return true;
    }

    /**
     * Scans every row and stops at the first status ProviderHelper counts as special; a null
     * cursor or no match gives false, and startDownloadService depends on this result.
     */
    public boolean hasCompletedTasks() {
        boolean completed = false;
        Cursor cursor = resolver.query(baseUri, null, null, null, StringDecoders.decodeString(""));
        if (cursor == null) {
            return false;
        }
        while (true) {
            if (!cursor.moveToNext()) {
                break;
            } else if (ProviderHelper.isSpecialStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)))) {
                completed = true;
                break;
            }
        }
        cursor.close();
        return completed;
    }

    public TransferManager(Context context, String caller) {
        // This receiver is created but never kept or registered.
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context2, Intent intent) {
                String action;
                if (intent != null && (action = intent.getAction()) != null) {
                    if (StringDecoders.decodeString("").equals(action)) {
                        notifyService(true, true);
                    }
                }
            }
        };
        // Written into every row built by toContentValues and buildFileValues as the owning
        // package.
        this.ownerName = caller;
        // Keeping the application context lets the shared instance outlive whatever component
        // first called getInstance.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
        this.resolver = applicationContext.getContentResolver();
        this.baseUri = ProviderHelper.getContentUri(this.context);
        // Runs on every construction, before the manager is used.
        StorageSetup.init();
    }

    /**
     * Builds the row, which may create a directory, inserts it, and returns the parsed id; a null
     * insert result or any exception, including a non-numeric id, returns -1. The parent listener
     * is grouped only after the insert succeeds.
     */
    public long enqueue(TaskRequest initialConfig) {
        try {
            this.ready = initialConfig.getEnabled();
            ContentValues values = initialConfig.toContentValues(this.ownerName);
            Uri downloadUri = this.resolver.insert(ProviderHelper.getContentUri(this.context), values);
            if (downloadUri == null) {
                return -1L;
            }
            long id = Long.parseLong(downloadUri.getLastPathSegment());
            if (TaskRequest.getParent(initialConfig) != null) {
                addTaskToGroup(id, TaskRequest.getParent(initialConfig));
            }
            return id;
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * Rejects negative ids, registers the network receiver, creates the id's list on first use,
     * and adds the listener only if the list does not already hold an equal one.
     */
    public synchronized void addTaskToGroup(long downId, TransferListener pathRequest) {
        if (downId < 0) {
            throw new IllegalArgumentException(StringDecoders.decodeString(""));
        }
        registerReceiver();
        if (!this.tasksByGroup.containsKey(Long.valueOf(downId))) {
            this.tasksByGroup.put(Long.valueOf(downId), new ArrayList());
        }
        if (!this.tasksByGroup.get(Long.valueOf(downId)).contains(pathRequest)) {
            this.tasksByGroup.get(Long.valueOf(downId)).add(pathRequest);
        }
    }

    /**
     * Shared by scheduleJob and the cancel in startDownloadService, so at most one such job is
     * pending at a time.
     */
    private static final int JOB_ID = 2097187;

    @TargetApi(24)
    public final void scheduleJob(Context context, boolean shouldOutputResult, int taskId) {
        JobScheduler schedulerService = (JobScheduler) context.getSystemService(StringDecoders.decodeString(""));
        if (schedulerService.getPendingJob(JOB_ID) != null) {
            return;
        }
        try {
            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putBoolean(StringDecoders.decodeString(""), shouldOutputResult);
            persistableBundle.putInt(StringDecoders.decodeString(""), taskId);
            ComponentName jobService = new ComponentName(context.getPackageName(), ReceiverClasses.getJobServiceClass().getName());
            JobInfo jobInfo = new JobInfo.Builder(JOB_ID, jobService).setMinimumLatency(0L).setOverrideDeadline(30000L).setRequiredNetworkType(0).setRequiresCharging(false).setRequiresDeviceIdle(false).setExtras(persistableBundle).build();
            schedulerService.schedule(jobInfo);
        } catch (Exception e) {
        }
    }

    /**
     * checkDownloads becomes startDownloadService's mobileAllowed and checkStorageSpace its
     * autoStart, with a buffer value of 0.
     */
    public void notifyService(boolean checkDownloads, boolean checkStorageSpace) {
        startDownloadService(checkDownloads, checkStorageSpace, 0);
    }

    /**
     * Rejects null, registers the network receiver, then adds the listener unless an equal one is
     * already present.
     */
    public synchronized void addTask(TransferListener downloadTask) {
        if (downloadTask == null) {
            throw new IllegalArgumentException(StringDecoders.decodeString(""));
        }
        registerReceiver();
        if (!this.tasks.contains(downloadTask)) {
            this.tasks.add(downloadTask);
        }
    }

    /**
     * Sets the flag before trying to register, so a registration that throws is not attempted
     * again by this manager.
     */
    public final void registerReceiver() {
        synchronized (TransferManager.class) {
            if (!this.receiverRegistered) {
                this.receiverRegistered = true;
                try {
                    this.context.registerReceiver(this.networkReceiver, this.networkReceiver.createFilter());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * hasActiveTasks treats a null value, a null notification or flags of -1 as no known
     * foreground work.
     */
    public ForegroundInfo info = null;
    public TransferCallback callback;
    /**
     * Holds the application context set by the constructor and is used for service starts, job
     * scheduling and receiver registration.
     */
    public Context context;
    public ContentResolver resolver;
    public String ownerName;

    public NotificationFactory getNotificationFactory() {
        return this.notificationFactory;
    }

}
