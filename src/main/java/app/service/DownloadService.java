/*
 * Each start command runs one worker thread that reads the queued rows once and downloads them in
 * id order, then asks to stop the service. The only place a row's progress is written is
 * setStatus: it sets the status and timestamp, writes them with path and byte counts to the
 * provider row, and passes the row to the notifier. A row gets 192 before its request and ends
 * with 200 on success. A 4xx or 5xx HTTP code is stored as the status, any other unsuccessful
 * response as 494, and an exception as its StatusException status or 495.
 */
package app.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import androidx.collection.LongSparseArray;

import com.didiglobal.booster.instrument.ShadowThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.cache.storage.CacheStorage;
import app.cache.storage.DownloadNotifier;
import app.cache.storage.DownloadProvider;
import app.cache.storage.MediaScanHelper;
import app.cache.storage.NotificationDismisser;
import app.cache.storage.ScanRequest;
import app.cache.storage.StatusException;
import app.cache.storage.TransferManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the waiting rows of the download table with OkHttp, one after the other, keeping
 * each row's status and sizes and its notification up to date, and hands each finished file to the
 * media scanner. Paused rows (control 1) wait.
 */
public class DownloadService extends Service implements NotificationDismisser {
    /**
     * One client is shared by every download of this service instance.
     */
    public OkHttpClient client = new OkHttpClient();
    public DownloadNotifier notifier;
    /**
     * Rows reach the scanner only after their status 200 has been written.
     */
    public final MediaScanHelper scanner = new MediaScanHelper(this);
    /**
     * This is replaced on each start command, so it holds only the most recent worker.
     */
    public Thread worker;

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is passed twice: once as the context, and once as an object that implements
        // NotificationDismisser.
        notifier = new DownloadNotifier(this, this, TransferManager.getInstance(this).getInfo());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The network and file work must stay off the main thread, where onStartCommand is called.
        worker = new ShadowThread(new Runnable() {
            @Override
            public void run() {
                // The queue is read once when the worker starts, so rows added later wait for the
                // next start command.
                for (ScanRequest row : pendingRows()) {
                    download(row);
                }
                // stopSelf(startId) stops the service only if no later start command has arrived
                // since this one.
                stopSelf(startId);
            }
        }, "DownloadService");
        worker.start();
        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * The row id is cast to int, which keeps its low 32 bits, so it matches the notification id
     * that DownloadReceiver cancels.
     */
    @Override
    public void dismiss(long id) {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) id);
    }

    /**
     * Selects rows with status 190 and control 0, ordered by id, so the oldest queued row
     * downloads first. Each column is looked up with getColumnIndexOrThrow, so a missing column
     * throws IllegalArgumentException.
     */
    public final List<ScanRequest> pendingRows() {
        List<ScanRequest> rows = new ArrayList<>();
        Cursor cursor = getContentResolver().query(DownloadProvider.getContentUri(this), null,
                DownloadProvider.COLUMN_STATUS + " = ? AND " + DownloadProvider.COLUMN_CONTROL + " = ?",
                new String[]{"190", "0"}, DownloadProvider.COLUMN_ID);
        // A null cursor yields an empty list, and the worker stops without downloading anything.
        if (cursor == null) {
            return rows;
        }
        while (cursor.moveToNext()) {
            ScanRequest row = new ScanRequest();
            row.id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadProvider.COLUMN_ID));
            row.title = cursor.getString(cursor.getColumnIndexOrThrow(DownloadProvider.COLUMN_TITLE));
            row.path = cursor.getString(cursor.getColumnIndexOrThrow(DownloadProvider.COLUMN_DATA));
            row.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(DownloadProvider.COLUMN_MIME_TYPE));
            row.visibility = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadProvider.COLUMN_VISIBILITY));
            row.totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadProvider.COLUMN_TOTAL_BYTES));
            row.url = cursor.getString(cursor.getColumnIndexOrThrow(DownloadProvider.COLUMN_URI));
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    /**
     * Example: an HTTP 404 gives status 404, while a 304 (outside both 2xx and 4xx–5xx) gives 494.
     */
    public final void download(ScanRequest row) {
        String url = row.url;
        // Writing 192 before the request lets the table and the notification show the row as
        // running.
        setStatus(row, 192);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                setStatus(row, response.code() >= 400 && response.code() < 600 ? response.code() : 494);
                return;
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the length is unknown, and in that case sizeText stays
            // null.
            row.totalBytes = body.contentLength();
            row.sizeText = row.totalBytes > 0 ? Long.toString(row.totalBytes) : null;
            if (row.path == null) {
                row.path = new File(getFilesDir(), Uri.parse(url).getLastPathSegment() + "-" + row.id).getAbsolutePath();
            }
            // An unknown length (-1) checks for 0 bytes. Anything this throws lands in the catch
            // below, which keeps a StatusException's own status.
            CacheStorage.getInstance(this).checkSpace(0, row.path, Math.max(row.totalBytes, 0));
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(row.path)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    // currentBytes grows here, but it reaches the table only at the next setStatus
                    // call.
                    row.currentBytes += read;
                }
            }
            // When the length was unknown, the row's finished size becomes the number of bytes
            // actually written.
            if (row.totalBytes < 0) {
                row.totalBytes = row.currentBytes;
            }
            setStatus(row, 200);
            scanner.queueScan(row);
        } catch (Exception e) {
            // Network, file and other failures all end here. A StatusException keeps its own
            // status; anything else becomes 495.
            setStatus(row, e instanceof StatusException ? ((StatusException) e).status : 495);
        }
    }

    // writes the row's state to its table row and shows it in its notification
    public final void setStatus(ScanRequest row, int status) {
        // Every call also refreshes lastModified, so the last status write sets the row's final
        // time.
        row.status = status;
        row.lastModified = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(DownloadProvider.COLUMN_STATUS, status);
        values.put(DownloadProvider.COLUMN_DATA, row.path);
        values.put(DownloadProvider.COLUMN_TOTAL_BYTES, row.totalBytes);
        values.put(DownloadProvider.COLUMN_CURRENT_BYTES, row.currentBytes);
        values.put(DownloadProvider.COLUMN_LAST_MODIFIED, row.lastModified);
        getContentResolver().update(ContentUris.withAppendedId(DownloadProvider.getContentUri(this), row.id), values, null, null);
        LongSparseArray<ScanRequest> update = new LongSparseArray<>();
        update.put(row.id, row);
        // The notifier gets a single-entry array keyed by the row id.
        notifier.updateAll(update);
    }
}
