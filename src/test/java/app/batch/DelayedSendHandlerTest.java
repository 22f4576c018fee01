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
        tracker.addListener(event -> { if (event.eventId == 67253109) seen.add(event); }); // not the app start's own events
        DelayedSendHandler sender = DelayedSendHandler.create();

        StatKey.REPORT_SWITCH.setValue(0);
        sender.sendDelayed(1);
        assertFalse(sender.handler.hasMessages(7));

        StatKey.REPORT_SWITCH.setValue(1);
        sender.sendDelayed(1);
        shadowOf(sender.handler.getLooper()).idleFor(Duration.ofSeconds(4));
        sender.sendDelayed(2);
        shadowOf(sender.handler.getLooper()).idleFor(Duration.ofSeconds(4));
        tracker.flush();
        assertTrue(seen.isEmpty());

        shadowOf(sender.handler.getLooper()).idleFor(Duration.ofSeconds(1));
        tracker.flush();
        assertEquals(1, seen.size());
        assertEquals(67253109, seen.get(0).eventId);
        // the stats command is the sender's type (3); it shares the hidden key with the asked type
        assertEquals(3, seen.get(0).params.getInt(""));
        // the report and the asked type share one hidden key too: the type replaced the report
        assertFalse(seen.get(0).params.containsKey(DefaultReportTask.KEY_TIME));
    }
}
