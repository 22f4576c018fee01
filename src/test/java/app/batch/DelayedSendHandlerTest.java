/*
 * Checks the debounce in DelayedSendHandler. While the report switch is off, an ask queues
 * nothing. While it is on, each ask pushes the send back, so one report goes out five seconds
 * after the last ask. The test watches reports through an EventTracker listener and moves the
 * sender's looper clock by hand.
 */
package app.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.backup.DefaultReportTask;
import app.bootstrap.StatKey;
import app.cache.store2.ConfigFlags;
import app.device2.AppContext;
import app.report.tracker.AppReporter;
import app.startup.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class DelayedSendHandlerTest {

    @Test
    public void reportGoesOutOnceFiveSecondsAfterTheLastAskWhileReportingIsOn() throws Exception {
        AppContext.attach(RuntimeEnvironment.getApplication());
        ConfigFlags.loaded = false;
        EventTracker tracker = EventTracker.getInstance();
        tracker.start(AppReporter.class.getName());
        List<EventTracker.Event> seen = new ArrayList<>();
        // its own report: the stats command is the sender's type (3), not the app's (a failed upload of
        // the stats worker reports command 4)
        tracker.addListener(event -> { if (event.eventId == 67253109 && event.params.getInt("") == 3) seen.add(event); });
        DelayedSendHandler sender = DelayedSendHandler.create();

        StatKey.REPORT_SWITCH.setValue(0);
        // With the switch at 0 the ask is dropped, and no message 7 is queued.
        sender.sendDelayed(1);
        assertFalse(sender.handler.hasMessages(7));

        StatKey.REPORT_SWITCH.setValue(1);
        // Timeline: an ask at 0 s and another at 4 s, so at 8 s nothing has gone out; one more
        // second is 5 s after the last ask, and exactly one report goes out.
        sender.sendDelayed(1);
        shadowOf(sender.handler.getLooper()).idleFor(Duration.ofSeconds(4));
        sender.sendDelayed(2);
        shadowOf(sender.handler.getLooper()).idleFor(Duration.ofSeconds(4));
        // flush hands pending tracker events to the listener before each check.
        tracker.flush();
        assertTrue(seen.isEmpty());

        shadowOf(sender.handler.getLooper()).idleFor(Duration.ofSeconds(1));
        tracker.flush();
        assertEquals(1, seen.size());
        // the report, the asked type and the command share one hidden key: the command replaced them
        assertFalse(seen.get(0).params.containsKey(DefaultReportTask.KEY_TIME));
    }
}
