/*
 * Checks that the app's event loggers, the checked TaskDispatcher path, crash-loop recording,
 * switch-gated stats reports, persisted counters and activity tracking all turn into EventTracker
 * events with the expected id and bundle values. One listener on the EventTracker singleton
 * collects every flushed event into a static list, and each test reads back one id's events
 * through flushed. setUp drains the main looper, attaches the context, resets ConfigFlags.loaded,
 * turns REPORT_SWITCH on and discards events left by earlier work.
 */
package app.report.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.events.AppEventLogger;
import app.bootstrap.StatKey;
import app.bundle.BundleValidator;
import app.cache.store2.ConfigFlags;
import app.cache.store2.TaskDispatcher;
import app.crash.CrashHandler;
import app.device2.AppContext;
import app.startup.EventTracker;
import app.startup.ThreadPools;
import sdk.errors.ValueTooLongException;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /**
     * Static because the tracker singleton outlives each test instance; hooked keeps every later
     * test from adding the listener again.
     */
    private static final List<EventTracker.Event> seen = new ArrayList<>();
    private static boolean hooked;
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(Looper.getMainLooper()).idle(); // what the app's start posted runs first, as on a device
        AppContext.attach(application);
        ConfigFlags.loaded = false;
        // Reporting on by default; statsReportWaitsForItsSwitch turns it off on purpose.
        StatKey.REPORT_SWITCH.setValue(1);
        if (!hooked) {
            EventTracker.getInstance().addListener(seen::add);
            hooked = true;
        }
        // Flushing before clearing drops whatever was queued by start-up or a previous test.
        EventTracker.getInstance().flush();
        seen.clear();
    }

    /**
     * Flushes, then filters the whole of seen by id; seen is not cleared, so calling this twice
     * for one id returns earlier events again, which is why one call reads index 0 and a later one
     * index 1 for id 84030069.
     */
    private List<EventTracker.Event> flushed(int eventId) {
        EventTracker.getInstance().flush();
        List<EventTracker.Event> out = new ArrayList<>();
        for (EventTracker.Event e : seen) {
            if (e.eventId == eventId) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * Polls up to 500 × 10 ms, about 5 s, until completed tasks catch up with submitted ones; both
     * counts are approximate in ThreadPoolExecutor.
     */
    private static void awaitExecutor() throws InterruptedException {
        for (int i = 0; i < 500 && ThreadPools.EXECUTOR.getCompletedTaskCount() < ThreadPools.EXECUTOR.getTaskCount(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void eachLoggerReachesTheTrackerWithItsBundle() {
        AppEventLogger.logEvent("walk", "home");
        AppEventLogger.logEventWithValue("splash", null, null, null, null, null, null, null, null, null, null, null, null, null, 42L);
        AppEventLogger.logEventWithInteger("   ", null, null, null, null, null, null, null, null, null, null, null, 1, null, null, null, null);
        analytics.events.EventLogger.logEvent("tab", null, null, null, null, null, null, null, null, 3);
        app.logging.EventLogger.logMessage("retry");
        core.common.logic.EventLogger.logEvent("resume");
        core.common.logic.EventLogger.logExtendedEvent("pending");
        app.cache.storage.StatsReporter.reportSimpleEvent(application, 3, "v", "r", "cdn", "dns");

        // the hidden bundle keys are all "", so each bundle holds its last value
        List<EventTracker.Event> first = flushed(67240565);
        // The first and sixth loggers both land under this id, in call order.
        assertEquals(2, first.size());
        assertEquals("home", first.get(0).params.getString(""));
        assertEquals("resume", first.get(1).params.getString(""));
        assertEquals(42L, flushed(67244405).get(0).params.getLong(""));
        // No event is produced under this id.
        assertEquals(0, flushed(67262581).size());
        assertEquals(3, flushed(84030069).get(0).params.getInt(""));
        assertEquals("pending", flushed(84030069).get(1).params.getString(""));
        assertEquals("retry", flushed(67285621).get(0).params.getString(""));
        assertEquals("dns", flushed(67247477).get(0).params.getString(""));
    }

    @Test
    public void aCrashLoopIsLoggedToTheTracker() {
        // Records a crash with interval 3000 ms.
        CrashHandler.instance.recordCrash(3000L, true);
        // the process name and the interval share one hidden key
        assertEquals(3000L, flushed(67301749).get(0).params.getLong(""));
    }

    @Test
    public void statsReportWaitsForItsSwitch() {
        StatKey.REPORT_SWITCH.setValue(0);
        // With the switch off the report is dropped, not queued for later.
        StatsReporter.reportInt(7);
        assertEquals(0, flushed(67253109).size());

        StatKey.REPORT_SWITCH.setValue(1);
        StatsReporter.reportInt(7);
        StatsReporter.reportWithExtras(9, null);
        // Only reports made after the switch went back on are expected.
        List<EventTracker.Event> sent = flushed(67253109);
        sent.removeIf(e -> e.params.getInt("") == 4); // a failed upload of the stats worker, on its own time
        assertEquals(2, sent.size());
        assertEquals(7, sent.get(0).params.getInt(""));
        assertEquals(9, sent.get(1).params.getInt(""));
    }

    @Test
    public void checkedDispatchTruncatesLongStringsAndRefusesBadBundles() throws Exception {
        // A 2000-character value, far longer than what is kept.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 2000; i++) {
            longText.append('x');
        }
        Bundle ok = new Bundle();
        ok.putString("note", longText.toString());
        Bundle many = new Bundle();
        // 61 entries, one more than the dispatcher accepts.
        for (int i = 0; i < 61; i++) {
            many.putInt("k" + i, i);
        }
        // Only the first dispatch carries an acceptable bundle; the second has an empty one, the
        // third too many entries.
        TaskDispatcher.dispatch("t", 67240565, 0, null, null, ok, 1L, false, false, 0);
        TaskDispatcher.dispatch("t", 67240566, 0, null, null, new Bundle(), 1L, false, false, 0);
        TaskDispatcher.dispatch("t", 67244405, 0, null, null, many, 1L, false, false, 0);
        // Dispatch runs on ThreadPools.EXECUTOR, so events appear only after its tasks finish.
        awaitExecutor();

        List<EventTracker.Event> sent = flushed(67240565);
        assertEquals(1, sent.size());
        // The value is cut to its first 50 characters followed by the original length: 50 × 'x'
        // then "2000".
        assertEquals(longText.substring(0, 50) + "2000", sent.get(0).params.getString("note"));
        assertEquals(0, flushed(67240566).size());
        assertEquals(0, flushed(67244405).size());
        // The dispatches also produce three events under a separate id.
        assertEquals(3, flushed(67276405).size());

        Bundle longKey = new Bundle();
        // This key is 63 characters long.
        longKey.putString("key-of-more-than-sixty-characters-is-refused-by-the-validator-x", "v");
        try {
            BundleValidator.checkBundle(67240565, longKey);
            fail();
        } catch (ValueTooLongException expected) {
        }
    }

    @Test
    public void countersSurviveARestartAndFlushAsReports() {
        EventCounter.counts.clear(); // the app's start has already run the counter
        EventCounter.initialized = false;
        // init reads saved counts back and starts counting.
        EventCounter.init(application, Looper.getMainLooper());
        EventCounter.recordEvent("steps");
        EventCounter.recordEvent("steps");
        // Four seconds of main-looper time let the pending save of the two counts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // a new process: empty memory, the counts come back from the file
        EventCounter.counts.clear();
        EventCounter.initialized = false;
        EventCounter.init(application, Looper.getMainLooper());
        // Counts are kept as strings in a Properties, so two records come back as "2".
        assertEquals("2", EventCounter.counts.getProperty("steps"));

        // Four seconds later the flush sends one report carrying the count as an int and empties
        // counts.
        EventCounter.scheduleFlush();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        List<EventTracker.Event> reports = flushed(67297397);
        assertEquals(1, reports.size());
        assertEquals(2, reports.get(0).params.getInt(""));
        assertTrue(EventCounter.counts.isEmpty());
    }

    @Test
    public void sessionStartsAndPageDurationsInsideTheWindowAreReported() {
        // the tracker the app's start registers (once a process) is told of a started activity
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ActivityTracker tracker = new ActivityTracker();
        // firstLaunch set makes this start count as a session start.
        ActivityTracker.firstLaunch = true;
        tracker.onActivityStarted(activity);
        assertEquals(1, flushed(84019829).size());

        ConfigFlags.setEnabled(true); // the switch, not the prefs' shared hidden key
        long now = System.currentTimeMillis();
        // 100 ms ago is too short and 7 hours ago too long to be reported.
        tracker.sendActivityEvent(activity, String.valueOf(now - 100));
        tracker.sendActivityEvent(activity, String.valueOf(now - 7L * 3600 * 1000));
        assertEquals(0, flushed(84040821).size());
        // Five seconds ago falls inside the window and is reported.
        tracker.sendActivityEvent(activity, String.valueOf(now - 5000));
        List<EventTracker.Event> pages = flushed(84040821);
        assertEquals(1, pages.size());
        // The duration is measured against a later clock, so it is at least the 5000 ms elapsed.
        assertTrue(pages.get(0).params.getLong("") >= 5000);
    }
}
