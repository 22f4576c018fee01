package app.startup;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.report.tracker.Trackers;
import app.report.tracker.VersionInfoWrapper;

/**
 * The event tracker every logger ends in: events arrive from the navigators (or checked, through
 * {@code TaskDispatcher.dispatch}), are stamped with the current extras and handed to the
 * listeners; queued ones wait for {@link #flush()}, the others go at once.
 */
public final class EventTracker {

    /** One tracked event. */
    public static final class Event {
        public final String tracker;
        public final int eventId;
        public final Bundle params;
        /** The event's type: 1 when raised to the realtime type, else 0. */
        public final int priority;
        public final long timestamp;

        Event(String tracker, int eventId, Bundle params, int priority, long timestamp) {
            this.tracker = tracker;
            this.eventId = eventId;
            this.params = params;
            this.priority = priority;
            this.timestamp = timestamp;
        }
    }

    private static EventTracker instance;

    private final List<Trackers.Hook> listeners = new CopyOnWriteArrayList<>();
    private final List<Event> queue = new ArrayList<>();
    private final Bundle extras = new Bundle();
    private VersionInfoWrapper session;
    private volatile boolean running;
    private int visibleCount;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /** Starts the tracker with the host's configuration class (a {@code VersionProvider}). */
    public synchronized void start(String reporterClassName) throws Exception {
        session = new VersionInfoWrapper(reporterClassName);
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public VersionInfoWrapper getSession() {
        return session;
    }

    public void addListener(Trackers.Hook listener) {
        listeners.add(listener);
    }

    /** State values put on every later event (e.g. that the app went to the background). */
    public synchronized void fillExtras(Bundle values) {
        extras.putAll(values);
    }

    /** The app is visible again: the background state ends. */
    public synchronized void stop() {
        extras.clear();
    }

    /** A lifecycle code (foreground, background, exit) goes out as an event of its own. */
    public void sendCode(int code) {
        deliver(new Event(null, code, new Bundle(), 0, System.currentTimeMillis()));
    }

    /** Records how many activities the process shows; 0 means none is visible. */
    public synchronized int addCounter(int pid, int count) {
        visibleCount = count;
        return visibleCount;
    }

    public void sendEventWithPrefix(String tracker, int eventId, Bundle params, int priority, int group,
                                    long timestamp, boolean flag1, boolean flag2, String type, String subtype) {
        deliver(new Event(tracker, eventId, stamp(params), priority, timestamp));
    }

    public void enqueueEvent(String tracker, int eventId, Bundle params, int priority, int group,
                             long timestamp, boolean flag1, boolean flag2, String type, String subtype) {
        Event event = new Event(tracker, eventId, stamp(params), priority, timestamp);
        synchronized (this) {
            queue.add(event);
        }
    }

    /** Hands the queued events on. */
    public void flush() {
        List<Event> events;
        synchronized (this) {
            events = new ArrayList<>(queue);
            queue.clear();
        }
        for (Event event : events) {
            deliver(event);
        }
    }

    private synchronized Bundle stamp(Bundle params) {
        Bundle b = params == null ? new Bundle() : new Bundle(params);
        for (String key : extras.keySet()) {
            if (!b.containsKey(key)) {
                b.putInt(key, extras.getInt(key));
            }
        }
        return b;
    }

    private void deliver(Event event) {
        for (Trackers.Hook listener : listeners) {
            listener.onEvent(event);
        }
    }
}
