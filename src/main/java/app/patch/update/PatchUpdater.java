/*
 * Drives patch updates: it reads the offered patch URL and hash for the current user, decides
 * whether an update is needed, downloads the file if it is not already on disk, and hands a
 * verified file to TinkerInstaller. Message handling runs on one background HandlerThread created
 * by the singleton's constructor, and message codes order the work: 1 sets identifiers and starts
 * the periodic check, 2 to 4 run checkAndDownload, and 5 sends a startup broadcast. Code 2 comes
 * from the throttled scheduleCheck, 3 from PatchConfigReceiver and 4 from onFileReady once a
 * download passes its hash check, so the next check finds the file on disk.
 */
package app.patch.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowHandlerThread;
import com.didiglobal.booster.instrument.ShadowThread;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import app.device2.AppContext;
import app.carrier.Hashes;
import app.common.device.carrier.LogDispatcher;
import app.patch.update.api.PatchInfo;
import app.patch.update.api.UpdateController;
import app.strings.StringDecoders;

public final class PatchUpdater implements Handler.Callback, UpdateController<ApplicationLike> {
    /**
     * The holder class is loaded only on the first getInstance call, so the handler thread is
     * started then, and only once.
     */
    public static final class Holder {
        public static final PatchUpdater INSTANCE = new PatchUpdater();
    }

    /** Hands the report lines of the log sink to {@link PatchLogger}. */
    public static final class LogSink implements LogDispatcher.LogSink {
        public LogSink(PatchUpdater updater) {
        }

        @Override
        public final void onLog(String str) {
            PatchLogger.log(str);
        }
    }

    /**
     * Snapshot of one offered patch: its URL and hash, the version TinkerApplicationHelper reports
     * as loaded, and the needsUpdate decision taken at construction.
     */
    public static final class UpdateInfo implements PatchInfo {
        public final String currentVersion;
        public final boolean needsUpdate;
        public final String url;
        public String versionName;

        public UpdateInfo(ApplicationLike applicationLike, String url, String hash, String versionName) {
            this.url = url;
            this.hash = hash;
            this.currentVersion = TinkerApplicationHelper.getCurrentVersion(applicationLike);
            this.versionName = versionName;
            // An update is needed only when the offered hash differs from both the loaded version and the known version.
            boolean needed = true;
            // Example: url and hash set, loaded version "a", hash "b", versionName null gives
            // needsUpdate true; if the loaded version or versionName were "b", it would be false,
            // and an empty url or hash always gives false.
            if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(hash))) {
                if (TextUtils.isEmpty(this.currentVersion) || !this.currentVersion.equals(this.hash)) {
                    if (!TextUtils.isEmpty(this.versionName) && this.versionName.equals(this.hash)) {
                        needed = false;
                    }
                    this.needsUpdate = needed;
                    return;
                }
            }
            // Reached when url or hash is empty, or when the loaded version already equals the
            // offered hash.
            needed = false;
            this.needsUpdate = needed;
        }

        public final String hash;

        @Override
        public final String getUrl() {
            return this.url;
        }

        @Override
        public final String getHash() {
            return this.hash;
        }

        @Override
        public final String toString() {
            return "";
        }
    }

    /**
     * Registers PatchConfigReceiver, whose matching result posts message 3 and so triggers a
     * check.
     */
    public static void registerConfigReceiver() {
        AppContext.register(new PatchConfigReceiver(), StringDecoders.decodeString(""));
    }

    public static File getPatchDir(Context context) {
        File file = new File(context.getFilesDir(), StringDecoders.decodeString(""));
        // A failed mkdirs is reported, but the File is still returned, so later writes into it can
        // fail.
        if (!file.exists() && !file.mkdirs()) {
            EventReporter.sendSimpleReport(StringDecoders.decodeString(""), null);
        }
        return file;
    }

    public static void registerLifecycle() {
        BackgroundMonitor.registerLifecycleCallbacks();
    }

    public static PatchUpdater getInstance() {
        return Holder.INSTANCE;
    }

    public final Handler handler;
    public ApplicationLike applicationLike;
    public String cachedVersion;
    public String cachedUserId;
    public long lastScheduleTime;
    public String versionName;

    public PatchUpdater() {
        ShadowHandlerThread thread = new ShadowHandlerThread(StringDecoders.decodeString(""),
                StringDecoders.decodeString(""));
        ShadowThread.setThreadName(thread, StringDecoders.decodeString(""));
        thread.start();
        // The Handler is bound to the new thread's looper, so handleMessage and everything it
        // calls run one message at a time, off the calling thread.
        this.handler = new Handler(thread.getLooper(), this);
        LogDispatcher.setSink(new LogSink(this));
    }

    @Override
    public final void scheduleCheck() {
        // While AppContext.isEnabled is false, no check is scheduled at all.
        if (AppContext.isEnabled()) {
            long millis = TimeUnit.MINUTES.toMillis(10);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Limits scheduling to once per 10 minutes: after a call at 60000 ms elapsed, a call
            // at 120000 ms is ignored since 60000 < 600000, while one at 660000 ms schedules
            // again; a lastScheduleTime of 0 always passes.
            if (this.lastScheduleTime <= 0 || elapsedRealtime - this.lastScheduleTime >= millis) {
                this.lastScheduleTime = elapsedRealtime;
                // Removing a pending message 2 first keeps at most one delayed check queued; it
                // fires 5 seconds later.
                this.handler.removeMessages(2);
                this.handler.sendEmptyMessageDelayed(2, 5000);
            }
        }
    }

    @Override
    public final void onFileReady(File file) {
        // Called from the download worker thread; posting message 4 moves the follow-up onto the
        // handler thread, where checkAndDownload looks at the now-written file again.
        EventReporter.sendSimpleReport(StringDecoders.decodeString(""), PatchFiles.readPatchTag(file));
        this.handler.sendMessage(this.handler.obtainMessage(4));
    }

    @Override
    public final boolean handleMessage(@NonNull Message message) {
        switch (message.what) {
            case 1:
                String userId = loadUserId();
                // The loaded version is read once and kept, so later messages 1 reuse it.
                if (this.cachedVersion == null) {
                    this.cachedVersion = PatchFiles.getLoadedVersion(this.applicationLike);
                }
                EventReporter.setIdentifiers(userId, this.cachedVersion);
                if (AppContext.isEnabled()) {
                    BackgroundMonitor.startMonitorThread();
                    scheduleCheck();
                    break;
                }
                break;
            case 2:
            case 3:
            case 4:
                checkAndDownload();
                break;
            case 5:
                BackgroundMonitor.sendStartupBroadcast();
                break;
            default:
                // Unknown codes throw UnsupportedOperationException with the code appended to the
                // message.
                StringBuilder sb = new StringBuilder(StringDecoders.decodeString(""));
                sb.append(message.what);
                throw new UnsupportedOperationException(sb.toString());
        }
        return true;
    }

    public final UpdateInfo buildInfo() {
        String userId = loadUserId();
        // Both values are looked up under keys built from the user id, so each id has its own URL
        // and hash; a missing or empty one yields null, and no check follows.
        String url = AppContext.readValue(StringDecoders.decodeString(""), userId + StringDecoders.decodeString(""), null);
        String hash = AppContext.readValue(StringDecoders.decodeString(""), userId + StringDecoders.decodeString(""), null);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(hash)) {
            return null;
        }
        return new UpdateInfo(this.applicationLike, url, hash, this.versionName);
    }

    public final void installPatch(@NonNull File file) {
        if (PatchFiles.shouldSkip()) {
            // Resetting the throttle lets the next scheduleCheck pass at once instead of waiting
            // out the 10 minutes.
            this.lastScheduleTime = 0;
            return;
        }
        Properties properties = PatchFiles.readProperties(file);
        EventReporter.sendSimpleReport(StringDecoders.decodeString(""), properties != null ? properties.toString() : null);
        // Installation itself is left to TinkerInstaller, given the file's absolute path.
        TinkerInstaller.onReceiveUpgradePatch(AppContext.getContext(), file.getAbsolutePath());
    }

    public final void checkAndDownload() {
        UpdateInfo info = buildInfo();
        if (info != null) {
            // Every check with an offer is reported, including ones where no update is needed,
            // before anything is acted on.
            EventReporter.sendReport(StringDecoders.decodeString(""), String.valueOf(info.needsUpdate), info.url + StringDecoders.decodeString("") + info.hash + StringDecoders.decodeString("") + info.currentVersion + StringDecoders.decodeString("") + info.versionName);
        }
        if (info != null && info.needsUpdate) {
            Context context = AppContext.getContext();
            // The file name is a hash of the URL, so the same URL always maps to the same file,
            // and an earlier download can be reused.
            File file = new File(getPatchDir(context), Hashes.hashString(info.url));
            if (PatchFiles.verifyFile(file, info)) {
                installPatch(file);
            } else {
                // This updater is the listener, so a successful download returns through
                // onFileReady; with the default downloader the report below runs at once, since
                // the download is submitted to another thread.
                PatchDownloader.download(info, file, this);
                EventReporter.sendSimpleReport(StringDecoders.decodeString(""), info.hash);
            }
        }
    }

    @Nullable
    public final String loadUserId() {
        if (this.cachedUserId != null) {
            return this.cachedUserId;
        }
        this.cachedUserId = PatchFiles.loadUserId();
        return this.cachedUserId;
    }
}
