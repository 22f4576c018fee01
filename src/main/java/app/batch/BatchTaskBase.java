/*
 * Collects log entries on a private handler thread and either saves them to a per-subclass file or
 * groups them into batches of 100 that are uploaded over HTTP on a shared executor. Each message 1
 * carries one entry. Depending on network availability, the handler then queues message 3 (split
 * and upload after 500 ms) or message 2 (save pending after 1 s). Uploads go from the last batch
 * down to the first and stop at the first failure. Batches not uploaded move to the sent list and
 * are saved 200 ms later through message 10. The lists are synchronized because the handler thread
 * and the executor thread both touch them.
 */
package app.batch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didiglobal.booster.instrument.ShadowHandlerThread;
import com.didiglobal.booster.instrument.ShadowThread;

import data.log.model.LogEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.HttpLoader;
import app.api.LoadResult;
import app.cache.store2.BundleUtils;
import app.cache.store2.FileListStore;
import app.device2.AppContext;
import app.network.NetworkUtils;
import app.report.tracker.AppInitializer;
import app.report.tracker.StatsReporter;
import app.report.tracker.VersionInfoWrapper;
import app.request.LogUploadBody;
import app.request.SuccessResponseParser;
import app.strings.StringDecoders;
import app.startup.EventTracker;
import app.startup.ThreadPools;

public abstract class BatchTaskBase extends BatchWorker {

    /**
     * Entries received but not yet uploaded or saved; capped in enqueueItem and emptied by a
     * successful clearPending or by splitAndUpload.
     */
    public final List<LogEntry> pending = Collections.synchronizedList(new ArrayList<LogEntry>());
    /**
     * Chunks of at most 100 entries for the current upload; the upload callback clears it whether
     * the upload succeeded or failed.
     */
    public final List<List<LogEntry>> batches = Collections.synchronizedList(new ArrayList<List<LogEntry>>());
    /**
     * Entries from batches that failed or were never reached in an upload, held until clearSent
     * saves them to the same path as pending.
     */
    public final List<LogEntry> sent = Collections.synchronizedList(new ArrayList<LogEntry>());
    public Handler handler;
    /**
     * Set from uploadAll's start until its callback runs; while set, enqueueItem and handleRetry
     * schedule nothing and uploadAll refuses a second upload.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Bundle keys for the entry in message 1 and the payload string in message 11.
     */
    public final String itemKey = StringDecoders.decode("");
    public final String payloadKey = StringDecoders.decode("");

    public BatchTaskBase() {
        // The thread is named from getName() while the subclass's own fields are not yet
        // initialized, so overrides must not depend on them.
        ShadowHandlerThread thread = new ShadowHandlerThread(getName(), StringDecoders.decode(""));
        ShadowThread.setThreadName(thread, StringDecoders.decode(""));
        thread.start();
        // start() must come before getLooper(), which has no looper to return for a thread that is
        // not running.
        initHandler(thread.getLooper());
    }

    public final void clearPending() {
        // Pending is cleared only when the save reports success, so a failed write keeps the
        // entries in memory for a later attempt.
        boolean success = FileListStore.saveEntriesL(pending, getPath());
        if (success) {
            pending.clear();
        }
    }

    public final void initHandler(final Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // All message kinds run one at a time on this thread, so their list operations do
                // not interleave with one another; only the upload and its callback run elsewhere.
                switch (msg.what) {
                    case 10: {
                        clearSent();
                        break;
                    }
                    case 1: {
                        enqueueItem(msg);
                        break;
                    }
                    case 2: {
                        clearPending();
                        break;
                    }
                    case 11: {
                        handleRetry(msg);
                        break;
                    }
                    case 3: {
                        splitAndUpload();
                        break;
                    }
                }
            }
        };
    }

    public void scheduleDelayed(String data, long delayMs) {
        Message message = handler.obtainMessage();
        message.what = 11;
        // Removing a queued message 11 keeps only the latest payload, and its delay restarts from
        // this call.
        handler.removeMessages(11);
        Bundle bundle = new Bundle();
        bundle.putString(payloadKey, data);
        message.setData(bundle);
        handler.sendMessageDelayed(message, delayMs);
    }

    public final void enqueueItem(Message msg) {
        LogEntry data = (LogEntry) msg.getData().getSerializable(itemKey);
        if (data != null) {
            // Keep at most about 800 entries in memory, dropping the oldest
            if (pending.size() > 800) {
                // Size is checked before adding, so the list can reach 801 entries; index 0 is the
                // oldest.
                pending.remove(0);
            }
            pending.add(data);
        }
        // Nothing is scheduled when the reporter check fails, no tracker exists or an upload is
        // running; the entry just waits in pending.
        if (!AppInitializer.isReporterMissing(StringDecoders.decode(""))) {
            if (EventTracker.getInstance() == null) {
                return;
            }
            if (!running.get()) {
                // With a network, a split-and-upload is queued for 500 ms later; without one,
                // pending is saved to the file after 1 s.
                if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                    scheduleRetry(StringDecoders.decode(""));
                } else {
                    scheduleUpload();
                }
            }
        }
    }

    public final void handleRetry(Message msg) {
        if (!running.get()) {
            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                String payload = msg.getData().getString(payloadKey);
                // With the network available, a message 11 without a payload does nothing.
                if (payload != null) {
                    scheduleRetry(payload);
                }
            } else {
                scheduleUpload();
            }
        }
    }

    // Merges in-memory and stored entries into batches of 100 and uploads them
    public final void splitAndUpload() {
        List<LogEntry> allLogs = new ArrayList<LogEntry>();
        allLogs.addAll(pending);
        allLogs.addAll(FileListStore.readEntriesL(getPath()));
        // For 250 entries, ceil(2.5) = 3 batches: indexes 0 to 99, 100 to 199, then the last batch
        // takes the rest, 200 to 249.
        double ceil = Math.ceil((allLogs.size() * 1.0D) / 100.0);
        int batchCount = (int) ceil;
        for (int i = 0; i < batchCount; i++) {
            List<LogEntry> chunk;
            int j = i + 1;
            // Only the last batch runs to the end of the list and may hold fewer than 100 entries.
            if (j == batchCount) {
                chunk = new ArrayList<LogEntry>();
                int size = allLogs.size();
                for (int idx = i * 100; idx < size; idx++) {
                    chunk.add(allLogs.get(idx));
                }
            } else {
                chunk = new ArrayList<LogEntry>();
                int last = j * 100;
                for (int idx = i * 100; idx < last; idx++) {
                    chunk.add(allLogs.get(idx));
                }
            }
            batches.add(chunk);
        }
        allLogs.clear();
        // Pending is emptied because its entries are now in batches; with zero entries no batch is
        // made and uploadAll is not called.
        pending.clear();
        if (batches != null) {
            if (batches.size() > 0) {
                uploadAll(batches, EventTracker.getInstance().getSession(), getType());
            }
        }
    }

    // Uploads from the given batch downwards; on a failure the callback gets the failed index
    public final void uploadBatch(final List<List<LogEntry>> dataList, final int index,
                            final VersionInfoWrapper session, final int type, final ResultCallback callback) {
        // The first call passes the last index, so batches go from highest to lowest, each only
        // after the one above it succeeded.
        List<LogEntry> sub = dataList.get(index);
        if (sub != null) {
            if (sub.size() > 0) {
                Context context = AppContext.getContext();
                LogUploadBody body = new LogUploadBody(sub, getLabel(), "", 1, session);
                HttpLoader<?> loader = new HttpLoader<>(context, body,
                        new SuccessResponseParser(), false, null, StringDecoders.decode(""));
                LoadResult response2 = loader.execute();
                // Code 0 means success; any other code is reported under stat 4 with the code in a
                // bundle, and the callback gets that index.
                boolean resultCondition = response2.code == 0;
                BundleUtils.logResponse(response2.code, body.buildUrl());
                if (!resultCondition) {
                    int code = response2.code;
                    Bundle bundle = new Bundle();
                    bundle.putInt(StringDecoders.decode(""), code);
                    StatsReporter.reportWithExtras(4, bundle);
                } else if (index > 0) {
                    uploadBatch(dataList, index - 1, session, type, callback);
                    return;
                }
                callback.onResult(response2.code, index);
            }
        }
    }

    public interface ResultCallback {
        void onResult(int code, int index);
    }

    public void uploadAll(final List<List<LogEntry>> logBatches, final VersionInfoWrapper session, final int type) {
        // A call during an upload reports stat 33 and returns without touching the given batches.
        if (running.get()) {
            StatsReporter.reportInt(33);
            return;
        }
        running.set(true);
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The upload runs on the shared executor, off the handler thread, and the callback
                // runs there too.
                uploadBatch(logBatches, logBatches.size() - 1, session, type, new ResultCallback() {
                    @Override
                    public void onResult(int code, int lastIndex) {
                        if (code == 0) {
                            logBatches.clear();
                            running.set(false);
                        } else {
                            // Batches that were not uploaded are kept and persisted later
                            for (int i = 0; i <= lastIndex; i++) {
                                sent.addAll(logBatches.get(i));
                            }
                            logBatches.clear();
                            running.set(false);
                            schedulePostFlush();
                        }
                    }
                });
            }
        });
    }

    public final void schedulePostFlush() {
        Message message = handler.obtainMessage();
        message.what = 10;
        // Message 10 runs clearSent 200 ms later; a newer request replaces one still queued.
        handler.removeMessages(10);
        handler.sendMessageDelayed(message, 200);
    }

    public final void clearSent() {
        boolean success = FileListStore.saveEntriesL(sent, getPath());
        if (success) {
            sent.clear();
        }
    }

    /**
     * Queues message 2, so pending is saved to the file 1 s later; an earlier queued save is
     * replaced.
     */
    public final void scheduleUpload() {
        Message message = handler.obtainMessage();
        message.what = 2;
        handler.removeMessages(2);
        handler.sendMessageDelayed(message, 1000);
    }

    public final void scheduleRetry(String payload) {
        // Only one message 3 is queued at a time and each call restarts its 500 ms delay; the
        // message carries no data.
        handler.removeMessages(3);
        Message message = handler.obtainMessage();
        message.what = 3;
        handler.sendMessageDelayed(message, 500);
    }

    /**
     * Label passed into each LogUploadBody built for this worker's batches.
     */
    public abstract String getLabel();
}
