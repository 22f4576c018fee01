/*
 * Hands files to the platform media scanner and records the outcome in the app's own content
 * provider. queueScan stores a PendingScan keyed by path and starts the scan at once when
 * connected, otherwise it connects, and onMediaScannerConnected then starts every scan still in
 * the map. pendingScans is shared by these callbacks and guarded by the connection's monitor.
 * Entries leave the map only in onScanCompleted.
 */
package app.cache.storage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.didiglobal.booster.instrument.ShadowThread;

import java.util.HashMap;
import java.util.Iterator;

import app.strings.StringDecoders;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {
    public final Context context;
    public final MediaScannerConnection connection;

    public HashMap<String, MediaScanHelper.PendingScan> pendingScans = new HashMap<>();

    public MediaScanHelper(Context context) {
        this.context = context;
        this.connection = new MediaScannerConnection(context, this);
    }

    @Override
    public void onMediaScannerConnected() {
        synchronized (this.connection) {
            Iterator<PendingScan> iterator = this.pendingScans.values().iterator();

            while (iterator.hasNext()) {
                PendingScan entry = iterator.next();
                // Entries stay queued until their scan completes, so every connection callback
                // starts all of them again, including ones already started.
                entry.startScan(this.connection);
            }

        }
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        // Provider update and delete run on a new thread, not on the callback's thread.
        Thread thread = new ShadowThread(new Runnable() {
            @Override
            public void run() {
                MediaScanHelper.PendingScan pendingScan;
                synchronized (MediaScanHelper.this.connection) {
                    pendingScan = MediaScanHelper.this.pendingScans.remove(path);
                }

                // An unknown or already handled path only logs a warning.
                if (pendingScan == null) {
                    Log.w(StringDecoders.decode(""), StringDecoders.decode("") + path);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoders.decode(""), Integer.valueOf(1));
                    if (uri != null) {
                        values.put(StringDecoders.decode(""), uri.toString());
                    }
                    ContentResolver contentResolver = MediaScanHelper.this.context.getContentResolver();
                    // The app's row is addressed by the queued media id appended to
                    // ProviderHelper's content URI.
                    Uri mediaUri = ContentUris.withAppendedId(ProviderHelper.getContentUri(MediaScanHelper.this.context), pendingScan.mediaId);
                    // If no app row was updated and the scanner returned a URI, the scanner's new
                    // media entry is deleted.
                    if (contentResolver.update(mediaUri, values, null, null) == 0 && uri != null) {
                        contentResolver.delete(uri, null, null);
                    }
                }
            }
        }, StringDecoders.decode(""));
        ShadowThread.setThreadName(thread, StringDecoders.decode(""));
        thread.start();
    }

    public void disconnect() {
        // Pending scans stay in the map after disconnecting.
        this.connection.disconnect();
    }

    public void queueScan(ScanRequest request) {
        synchronized (this.connection) {
            MediaScanHelper.PendingScan pendingScan = new MediaScanHelper.PendingScan(request.id, request.path, request.mimeType);
            // Queuing the same path again replaces the earlier entry, so only the latest media id
            // is updated when that path completes.
            this.pendingScans.put(pendingScan.path, pendingScan);
            if (this.connection.isConnected()) {
                pendingScan.startScan(this.connection);
            } else {
                this.connection.connect();
            }

        }
    }

    public static class PendingScan {
        public final long mediaId;
        public final String path;
        public final String mimeType;

        public PendingScan(long mediaId, String path, String mimeType) {
            this.mediaId = mediaId;
            this.path = path;
            this.mimeType = mimeType;
            SystemClock.elapsedRealtime();
        }

        public void startScan(MediaScannerConnection connection) {
            connection.scanFile(this.path, this.mimeType);
        }
    }
}
