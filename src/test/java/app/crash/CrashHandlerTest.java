/*
 * Tests the crash path. CrashHandler.install makes the handler the default uncaught-exception
 * handler, and handleCrash weighs the plugins' votes. It then collects a DirectoryCrashReport
 * filled in by plugins and sends it inside a CrashReportInfo either to CrashRecoveryService or,
 * when configured, to the CrashUploadActivity screen. setUp and tearDown reset the static
 * initialized flag and instance and restore the saved default handler, so each test installs from
 * scratch. Other tests cover a repeat crash within ten seconds going to the previous handler, the
 * wrapped handler's filter, parcelling of a report, and the cached-files plugin without external
 * storage.
 */
package app.crash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Parcel;
import android.os.Process;
import android.widget.TextView;

import com.welravex.baccts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import app.config.CrashHandlerConfig;
import app.crash.report.ActivityTracker;
import app.crash.report.CachedReportUploader;
import app.crash.report.CrashFilterHandler;
import app.crash.report.CrashReport;
import app.crash2.CrashReporter;
import app.crash3.BaseCrashHandler;
import app.crash3.CrashListener;
import app.fileutil.FileUtils;
import app.info.CrashReportInfo;
import app.report.CrashFilter;
import app.report.CrashFilterFactory;
import app.strings.StringDecoders;
import org.crashrecovery.service.CrashRecoveryService;
import org.crashrecovery.service.CrashUploadActivity;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private Application app;
    private Thread.UncaughtExceptionHandler saved;
    /**
     * Collects the crashes that are handed on to the previous handler; recorder appends to it.
     */
    private final List<Throwable> previous = new ArrayList<>();
    /**
     * Stands in as the previous default handler wherever a test needs to see what was passed on.
     */
    private final Thread.UncaughtExceptionHandler recorder = (t, e) -> previous.add(e);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        saved = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler.initialized = false;
        CrashHandler.instance = null;
        shadowOf(app).clearStartedServices(); // the app's start starts the step service
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        CrashHandler.initialized = false;
        CrashHandler.instance = null;
    }

    private static CrashReportInfo reportInfo(Intent intent) {
        // the key CrashHandler.attachReport writes under
        return intent.getParcelableExtra(StringDecoders.decodeString(""));
    }

    @Test
    public void uncaughtCrashOnAThreadIsCollectedSavedAndSentToTheUploadService() throws Exception {
        CrashHandlerConfig config = new CrashHandlerConfig(app);
        config.getPlugins().add(new ActivityTracker(app));
        // Logs a screen name that the finished report must carry.
        ActivityTracker.appendLog("CrashedScreen", "");
        CrashHandler.install(config);
        // install registers the instance itself as the default uncaught-exception handler.
        assertSame(CrashHandler.instance, Thread.getDefaultUncaughtExceptionHandler());

        // A real thread lets the exception reach the default handler uncaught; the handler runs on
        // that thread before it ends, so join returns only after handling.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();

        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(CrashRecoveryService.class.getName(), intent.getComponent().getClassName());
        CrashReportInfo info = reportInfo(intent);
        // An uncaught crash is tagged with the package name plus "_crash"; the filtered crash
        // further down gets "_exception".
        assertEquals(app.getPackageName() + "_crash", info.reportTag);
        DirectoryCrashReport report = info.report;
        assertEquals("boom", report.error.getMessage());
        // the activity-log plugin's field
        assertTrue(report.memory.getProperty(ActivityTracker.activityLogKey).contains("CrashedScreen"));
        // saved under the files dir in a directory named like the report's
        assertTrue(new File(CacheDirs.getFilesSubdir(app, false), report.getDirectory().getName()).isDirectory());
        // The handler kills its own process; ShadowProcess records the kill instead of ending the
        // test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pluginVotesDecideTheCrash() {
        CrashHandlerConfig config = new CrashHandlerConfig(app);
        CrashFilterHandler filterPlugin = new CrashFilterHandler();
        // Set by onCrash so the test can see that the listener was told.
        final boolean[] heard = {false};
        filterPlugin.listener = new CrashListener() {
            @Override
            public boolean accept(Thread thread, Throwable ex) {
                // Accepting only IllegalStateException makes the filter plugin vote to ignore that
                // type, as the first assertion below shows.
                return ex instanceof IllegalStateException;
            }

            @Override
            public void onCrash() {
                heard[0] = true;
            }
        };
        config.getPlugins().add(filterPlugin);
        config.getPlugins().add(new BaseCrashHandler() {
            @Override
            public Result handleCrash(Thread thread, Throwable ex) {
                return null; // a plugin without a vote
            }
        });
        CrashHandler handler = new CrashHandler(app, config);
        // The reporter is assigned directly because this test builds the handler without install.
        handler.reporter = new CrashRecoveryManager(app, config);

        // The ignored crash is not counted, and no service is started for it.
        assertEquals(BaseCrashHandler.Result.IGNORE, handler.handleCrash(Thread.currentThread(), new IllegalStateException()));
        assertEquals(0, handler.exceptionCount);
        assertNull(shadowOf(app).getNextStartedService());

        // Any other exception gets no ignore vote, and the second plugin's null vote leaves the
        // outcome at KILL_DELAYED.
        assertEquals(BaseCrashHandler.Result.KILL_DELAYED,
                handler.handlePlugins(Thread.currentThread(), new RuntimeException()));
        // Collecting a report is what calls the filter plugin listener's onCrash.
        handler.collectReport(Thread.currentThread(), new RuntimeException());
        assertTrue(heard[0]);
    }

    @Test
    public void aSecondCrashWithinTenSecondsIsALoopAndGoesToThePreviousHandler() {
        CrashHandlerConfig config = new CrashHandlerConfig(app);
        CrashHandler handler = new CrashHandler(app, config);
        handler.reporter = new CrashRecoveryManager(app, config);
        // The previous handler is replaced by recorder so that a crash passed on can be checked.
        handler.defaultHandler = recorder;

        RuntimeException first = new RuntimeException("first");
        RuntimeException second = new RuntimeException("second");
        // The first crash is handled normally, with the kill delayed.
        assertEquals(BaseCrashHandler.Result.KILL_DELAYED, handler.handleCrash(Thread.currentThread(), first));
        // The second crash comes at once, well inside ten seconds, so it is treated as a loop: it
        // is ignored here and handed only to the previous handler.
        assertEquals(BaseCrashHandler.Result.IGNORE, handler.handleCrash(Thread.currentThread(), second));

        assertEquals(List.of(second), previous);
        // Only the first crash started the upload service; after its intent is taken, none is
        // left.
        shadowOf(app).getNextStartedService();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void wrappedHandlerSwallowsFilteredCrashesAndPassesForeignOnes() {
        CrashHandlerConfig config = new CrashHandlerConfig(app);
        CrashFilter filter = CrashFilterFactory.create();
        // The filter is loaded from a single line naming IllegalStateException, with "asset" as
        // the source label.
        filter.load(new ByteArrayInputStream("java.lang.IllegalStateException\n".getBytes(StandardCharsets.UTF_8)), "asset");
        config.wrapFilter = filter;
        CrashHandler.install(config);
        // recorder becomes the default after install, so wrapDefaultHandler wraps recorder in a
        // CrashReporter.
        Thread.setDefaultUncaughtExceptionHandler(recorder);
        CrashHandler.wrapDefaultHandler();
        Thread.UncaughtExceptionHandler wrapper = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(wrapper instanceof CrashReporter);

        RuntimeException foreign = new RuntimeException("foreign");
        // An exception with no filtered type in it is passed to the wrapped handler, and no report
        // is sent.
        wrapper.uncaughtException(Thread.currentThread(), foreign);
        assertEquals(List.of(foreign), previous);
        assertNull(shadowOf(app).getNextStartedService());

        SecurityManager before = System.getSecurityManager();
        // This SecurityManager turns System.exit into a SecurityException the test can catch
        // instead of letting it stop the JVM.
        System.setSecurityManager(new NoExit());
        try {
            // The filtered type is only the cause, so the filter looks into the cause chain to
            // match it.
            RuntimeException filtered = new RuntimeException(new IllegalStateException("known"));
            SecurityException exit = assertThrows(SecurityException.class,
                    () -> wrapper.uncaughtException(Thread.currentThread(), filtered));
            // After reporting a filtered crash the wrapper exits with status 0 and does not pass
            // the crash on, so previous still has one entry.
            assertEquals("exit 0", exit.getMessage());
            assertEquals(1, previous.size());
            CrashReportInfo info = reportInfo(shadowOf(app).getNextStartedService());
            assertSame(filtered, info.report.error);
            assertEquals(app.getPackageName() + "_exception", info.reportTag);
        } finally {
            // The original manager is restored even if an assertion failed.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void reportSurvivesBeingParcelled() throws Exception {
        // The report's directory and its separate data file both sit under the cache dir.
        File dir = new File(app.getCacheDir(), "report");
        DirectoryCrashReport report = new DirectoryCrashReport(dir, new File(app.getCacheDir(), "report.bin"),
                new IllegalStateException("kept"));
        report.getMemoryStore().putProperty("screen", "Main");
        report.memory.putBytes("log", new byte[]{1, 2, 3});
        report.setStrategy("log", CrashReport.Strategy.FALLBACK);
        CrashReportInfo info = new CrashReportInfo();
        info.reportTag = "tag";
        info.report = report;

        // Round trip through a Parcel; setDataPosition(0) rewinds so createFromParcel reads from
        // the start.
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CrashReportInfo back = CrashReportInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The tag, properties, byte entries, per-entry strategies, error message and directory all
        // survive the round trip.
        assertEquals("tag", back.reportTag);
        assertEquals("Main", back.report.memory.getProperty("screen"));
        assertArrayEquals(new byte[]{1, 2, 3}, back.report.getMemoryStore().getBytes("log"));
        assertEquals(CrashReport.Strategy.FALLBACK, back.report.strategies.get("log"));
        assertEquals("kept", back.report.error.getMessage());
        assertEquals(dir, back.report.getDirectory());
    }

    @Test
    public void withoutExternalStorageTheCachedFilesPluginAttachesNothing() {
        // getExternalCacheDir returns null when external storage is unavailable, which this
        // wrapper imitates.
        ContextWrapper unmounted = new ContextWrapper(app) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        DirectoryCrashReport report = new DirectoryCrashReport(new File(app.getCacheDir(), "report"),
                new File(app.getCacheDir(), "report.bin"), new IllegalStateException());
        new CachedReportUploader(unmounted).onReport(report, Thread.currentThread(), report.error);
        // The plugin added no memory entries to the report.
        assertTrue(report.memory.getEntries().isEmpty());
    }

    @Test
    public void withTheScreenConfiguredTheReportOpensTheUploadScreenWhichSendsIt() {
        CrashHandlerConfig config = new CrashHandlerConfig(app);
        // useActivity sends the report to CrashUploadActivity instead of straight to the service.
        config.useActivity = true;
        CrashHandler handler = new CrashHandler(app, config);
        handler.reporter = new CrashRecoveryManager(app, config);
        // collectReport accepts a null thread here.
        handler.sendReport(handler.collectReport(null, new RuntimeException()), FileUtils.UploadMode.CRASH);

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashUploadActivity.class.getName(), screen.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required because the screen is started from the application
        // context rather than from an activity.
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        CrashUploadActivity activity = Robolectric.buildActivity(CrashUploadActivity.class, screen).setup().get();
        TextView title = activity.findViewById(R.id.crash_upload_title);
        // The screen's title starts with the app label taken from the config.
        assertTrue(title.getText().toString().startsWith(config.getAppLabel()));

        // Pressing send starts the service with the same "_crash" report and finishes the screen.
        activity.findViewById(R.id.crash_upload_send).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CrashRecoveryService.class.getName(), service.getComponent().getClassName());
        assertEquals(app.getPackageName() + "_crash", reportInfo(service).reportTag);
        assertTrue(activity.isFinishing());
    }

    /**
     * Allows every permission check except exit, which throws with the status in its message.
     */
    static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }
}
