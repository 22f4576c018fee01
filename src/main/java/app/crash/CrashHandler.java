package app.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.config.CrashHandlerConfig;
import app.fileutil.FileUtils;
import app.handlers.UncaughtHandlerWrapper;
import app.info.CrashReportInfo;
import app.strings.StringDecoders;
import app.crash3.BaseCrashHandler;
import extensions.crash.plugin.PermissionChecker;
import analytics.events.EventLogger;
import org.crashrecovery.service.CrashRecoveryService;
import org.crashrecovery.service.CrashUploadActivity;
import tasks.TaskCallback;
import tasks.TaskRunner;

/**
 * Uncaught exception handler that coordinates plugin notification, report collection and persisting.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Application context.
     */
    public final Context context;

    /**
     * Configuration settings.
     */
    public CrashHandlerConfig config;

    /**
     * @see #wrapDefaultHandler()
     */
    @VisibleForTesting
    public static CrashHandler instance;

    /**
     * Schedules and records report checks.
     */
    public CrashRecoveryManager reporter;

    /**
     * Flag to prevent double installation.
     */
    public static boolean initialized;
    /**
     * Result of the version check on start; caches are cleared only when set.
     */
    public static boolean ready;

    /**
     * Number of uncaught exceptions after installation.
     */
    @VisibleForTesting
    public int exceptionCount = 0;

    /**
     * Unix time in seconds when the handler was installed.
     */
    public static long startTime = -1L;

    /**
     * Uptime in seconds when the handler was installed.
     */
    public static long startUptime = -1L;

    /**
     * Active plugins.
     */
    public List<BaseCrashHandler> plugins;

    /**
     * Default handler that was set before this one was installed.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context, CrashHandlerConfig config) {
        this.context = context;
        this.config = config;
        plugins = config.getPlugins();
    }

    /**
     * Builds the report info passed to the upload activity or service.
     */
    public static CrashReportInfo createReportInfo(FileUtils.UploadMode mode, DirectoryCrashReport report,
            CrashHandlerConfig config) {
        CrashReportInfo info = new CrashReportInfo();
        info.appLabel = config.getAppLabel();
        info.appIcon = config.getAppIcon();
        info.reportTag = FileUtils.getReportTag(config.getAppPackageName(), mode);
        info.versionName = config.getVersionName();
        info.versionCode = String.valueOf(config.getVersionCode());
        info.grantedPermissions = PermissionChecker.getGrantedPermissions(config);
        info.requiredPermissions = PermissionChecker.getRequiredPermissions(config);
        info.report = report;
        return info;
    }

    /**
     * Puts the report info into the intent.
     */
    public static void attachReport(Intent intent, FileUtils.UploadMode mode, DirectoryCrashReport report,
            CrashHandlerConfig config) {
        CrashReportInfo info = createReportInfo(mode, report, config);
        intent.putExtra(StringDecoders.decodeString(""), info);
        // writes the intent to a parcel and reads its size; the value is not used
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.dataSize();
        parcel.recycle();
    }

    /**
     * Installs the handler once, only on the main thread.
     */
    public static void install(CrashHandlerConfig config) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        instance = new CrashHandler(config.getApplication(), config);
        instance.initialize();
    }

    /**
     * Checks whether the given process name, or the current one if null, matches the expected name.
     */
    public static boolean isCurrentProcess(@Nullable String processName) {
        if (processName == null) {
            processName = FileUtils.getProcessName();
        }
        return !TextUtils.isEmpty(processName)
                && StringDecoders.decodeString("").equals(processName);
    }

    /**
     * Reports a handled exception.
     */
    public static void reportException(Throwable t) {
        instance.onException(t);
    }

    /**
     * Installs the handler unless the configured process name matches {@link #isCurrentProcess(String)}.
     */
    public static void installIfNeeded(CrashHandlerConfig config) {
        if (isCurrentProcess(config.getProcessName())) {
            return;
        }
        install(config);
    }

    /**
     * Intentionally does nothing.
     */
    public static void ignoreError(Throwable e) {}

    /**
     * Wraps the current default handler using the installed instance's config.
     */
    public static void wrapDefaultHandler() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler == null) {
            Log.w(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
            return;
        }

        if (instance != null &&
                instance.config != null) {
            String className = handler.getClass().getName();
            if (className.contains(StringDecoders.decodeString(""))) {

                Log.w(StringDecoders.decodeString(""), StringDecoders.decodeString("") + className);
            } else {
                Log.w(StringDecoders.decodeString(""), StringDecoders.decodeString("") + className);
            }
            Thread.setDefaultUncaughtExceptionHandler(
                    UncaughtHandlerWrapper.wrapHandler(handler, instance.config));
        } else {
            Log.w(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
            if (!isCurrentProcess(null)) {
                throw new AssertionError(StringDecoders.decodeString(""));
            }
        }
    }

    /**
     * Main entry callback from system for uncaught exceptions.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        Log.e(StringDecoders.decodeString(""), thread != null ? StringDecoders.decodeString("") + thread.getId() : StringDecoders.decodeString(""), ex);
        BaseCrashHandler.Result lastResort = BaseCrashHandler.Result.KILL;
        try {
            lastResort = handleCrash(thread, ex);
        } catch (Throwable e) {
            if (config.isLoggingEnabled()) {
                try {
                    Bundle params = new Bundle();
                    params.putString(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
                    params.putString(StringDecoders.decodeString(""), FileUtils.getProcessName());
                    params.putString(StringDecoders.decodeString(""), e.getClass().getName());
                    EventLogger.logEvent(67247477, params);
                } catch (Throwable de) {
                    // ignored
                }
            }
        }
        Log.e(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        switch (lastResort) {
            case KILL:
                break;
            case KILL_DELAYED:
                try {
                    // wait before killing the process
                    Thread.sleep(3000);
                } catch (Throwable e) {
                    // ignored
                }
                break;
            case IGNORE:
                // leave the process running
            default:
                return;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Handles uncaught exception by plugins, report collection and persisting.
     */
    @VisibleForTesting
    public BaseCrashHandler.Result handleCrash(@Nullable Thread thread, @Nullable Throwable ex) {
        //
        // Check for a crash loop first.
        //
        long timeOfLastCrash = System.currentTimeMillis();
        long lastDeathMs = PrefsHelper.getPrefLong(context, StringDecoders.decodeString(""), 0);
        PrefsHelper.storeExpiryTime(context, timeOfLastCrash);

        long diff = timeOfLastCrash - lastDeathMs;
        final boolean loopDetected;
        // a crash within 10 seconds of the previous one counts as a crash loop
        final int timeout = 10 * 1000;
        loopDetected = diff <= timeout;
        recordCrash(diff, loopDetected);

        boolean ignoreCrash = false;

        BaseCrashHandler.Result toPluginsWith = handlePlugins(thread, ex);
        switch (toPluginsWith) {
            case IGNORE:
                ignoreCrash = true;
                break;
        }
        if (ignoreCrash) {
            return BaseCrashHandler.Result.IGNORE;
        }

        ++exceptionCount;

        if (ex != null && !loopDetected) {
            final DirectoryCrashReport report = collectReport(thread, ex);
            sendReport(report, FileUtils.UploadMode.CRASH);
            saveReport(report);
            afterCrash();
            return BaseCrashHandler.Result.KILL_DELAYED;
        } else if (exceptionCount == 1) {
            // first exception after installation: kill at once
            return BaseCrashHandler.Result.KILL;
        } else if (defaultHandler != null) {
            // pass later exceptions on to the previous handler, unless it is one of ours
            if (!(defaultHandler instanceof CrashHandler)) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
        return BaseCrashHandler.Result.IGNORE;
    }

    /**
     * Loads an optional backend class by reflection and invokes its init method, if present.
     */
    public final void loadBackend() {
        try {
            Class hbeClass = Class.forName(StringDecoders.decodeString(""));
            Method loadMethod = hbeClass.getDeclaredMethod(StringDecoders.decodeString(""),
                    Context.class, String.class, String.class);
            loadMethod.invoke(
                    hbeClass,
                    context,
                    CacheDirs.getLegacyDir(context).getAbsolutePath(),
                    FileUtils.getProcessName()
            );
        } catch (ClassNotFoundException e) {
            // do nothing
        } catch (Throwable e) {
            ignoreError(e);
        }
    }

    @VisibleForTesting
    public void recordCrash(long interval, boolean rapidLoop) {
        String process = FileUtils.getProcessName();
        String key = StringDecoders.decodeString("") + process;
        int count = PrefsHelper.getPrefInt(context, key, 0);
        count = rapidLoop ? (count + 1) : 0;
        PrefsHelper.setPrefInt(context, key, count);

        int maxEvents = 10;
        // log only while the count stays within the limit
        if (count <= maxEvents) {
            try {
                Bundle params = new Bundle();
                params.putString(StringDecoders.decodeString(""), process);
                params.putLong(StringDecoders.decodeString(""), interval);
                EventLogger.logEvent(67301749, params);
            } catch (Throwable ex) {
                // do nothing
            }
        }
    }

    public final void onException(final Throwable ex) {
        final boolean isCPL = ex.getClass().getName().startsWith(StringDecoders.decodeString(""));
        if (isCPL) {
            DirectoryCrashReport report = collectReport(Thread.currentThread(), ex);
            sendReport(report, FileUtils.UploadMode.EXCEPTION);
            return;
        }

        if (!PrefsHelper.isSupported(context)) {
            return;
        }
        TaskRunner.submit(new Callable<Void>() {
            @Override
            public Void call() {
                DirectoryCrashReport report = collectReport(null, ex);
                sendReport(report, FileUtils.UploadMode.SILENT);
                reporter.scheduleCheck(20000L);
                return null;
            }
        });
    }

    /**
     * Writes the report's stack bytes and serialized data into its own directory under the files dir.
     */
    public final void saveReport(DirectoryCrashReport report) {
        try {
            String reportName = report.getDirectory().getName();
            File dir = new File(CacheDirs.getFilesSubdir(context, true), reportName);
            if (dir.exists() || dir.mkdir()) {
                try {
                    byte[] data = report.getMemoryStore().getBytes(StringDecoders.decodeString(""));
                    if (data != null) {
                        FileUtils.writeBytes(data, new File(dir, StringDecoders.decodeString("")));
                    }
                } catch (Throwable arrivedStack) {
                    // ignored
                }
                String json = new String(((DirectoryCrashReport.MemoryStore) report.getMemoryStore()).serialize());
                FileUtils.writeString(json, new File(dir, StringDecoders.decodeString("")));
            }
        } catch (Throwable ignored) {
            // ignored
        }
    }

    /**
     * Request UI module to send report.
     *
     * @param report awaiting to be sent, never null.
     * @param mode   silent mode always uses the service.
     */
    public final void sendReport(DirectoryCrashReport report, FileUtils.UploadMode mode) {
        Intent jobIntent;
        if (!config.shouldUseActivity() || mode == FileUtils.UploadMode.SILENT) {
            jobIntent = new Intent(context, CrashRecoveryService.class);
            attachReport(jobIntent, mode, report, config);
            try {
                context.startService(jobIntent);
            } catch (Throwable e) {
                return;
            }
        } else {
            jobIntent = new Intent(context, CrashUploadActivity.class);
            jobIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            attachReport(jobIntent, mode, report, config);
            try {
                context.startActivity(jobIntent);
            } catch (Throwable e) {
                return;
            }
        }
        try {
            reporter.recordCheckTime();
        } catch (Throwable e) {
            // do nothing
        }
    }

    /**
     * @param thread can be null, moving thread or thread that fails.
     * @param ex     can be null, initiator of bad event
     * @return carrier, never null
     */
    @VisibleForTesting
    public DirectoryCrashReport collectReport(@Nullable final Thread thread,
                               @Nullable final Throwable ex) {
        DirectoryCrashReport report = CrashReportFactory.createReport(context, ex);
        // let each plugin add its data to the report
        for (BaseCrashHandler plugin : plugins) {
            try {
                plugin.onReport(report, thread, ex);
            } catch (Throwable e) {
                // ignored
            }
        }
        return report;
    }

    public final void initialize() {
        startTime = System.currentTimeMillis() / 1000;
        startUptime = SystemClock.uptimeMillis() / 1000;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(
                config.isWrapEnabled() ?
                        UncaughtHandlerWrapper.wrapHandler(this, config.getWrapFilter()) : this
        );
        reporter = new CrashRecoveryManager(context, config);
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        int currentVersion = config.getVersionCode();
                        ready = PrefsHelper.saveIfChanged(
                                context, config.getVersionName(), currentVersion);

                        if (!ready) {
                            reporter.scheduleCheck(5000);
                        } else {
                            PrefsHelper.storeLastCleanTime(context, System.currentTimeMillis());
                        }
                        TaskRunner.submit(new Callable<Void>() {
                            @Override
                            public Void call() {
                                instance.loadBackend();
                                return null;
                            }
                        });
                        TaskRunner.delay(TimeUnit.SECONDS.toMillis(30))
                                .then(new TaskCallback<Void>() {
                                    @Override
                                    public Void onComplete(TaskRunner<Void> task) {
                                        try {
                                            CacheDirs.deleteExpiredEntries(context);
                                            if (ready) {
                                                CacheDirs.clearAllCaches(context);
                                            }
                                        } catch (Throwable ignore) {
                                            // ignored
                                        }
                                        return null;
                                    }
                                });
                    }
                });
    }

    /**
     * Lets each plugin decide how the crash is handled.
     *
     * @param thread maybe null
     * @param ex     maybe null
     */
    public final BaseCrashHandler.Result handlePlugins(@Nullable Thread thread,
                                                      @Nullable Throwable ex) {
        boolean ignore = false;
        boolean kill = false;
        BaseCrashHandler.Result rpi;
        for (BaseCrashHandler plugin : plugins) {
            rpi = BaseCrashHandler.Result.KILL_DELAYED;
            try {
                BaseCrashHandler.Result vote = plugin.handleCrash(thread, ex);
                rpi = vote != null ? vote : rpi;
            } catch (Throwable e) {
                // ignored
            }
            switch (rpi) {
                case KILL:
                    kill = true;
                case KILL_DELAYED:
                    break;
                case IGNORE:
                    ignore = true;
                    break;
            }
        }
        if (kill) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return ignore ? BaseCrashHandler.Result.IGNORE
                : BaseCrashHandler.Result.KILL_DELAYED;
    }

    /**
     * Notifies plugins that the crash was handled.
     */
    public final void afterCrash() {
        for (BaseCrashHandler plugin : plugins) {
            try {
                plugin.onAfterCrash();
            } catch (Throwable e) {
                // ignored
            }
        }
    }
}
