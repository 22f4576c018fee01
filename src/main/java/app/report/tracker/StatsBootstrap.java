package app.report.tracker;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.batch.BatchTaskBase;
import app.batch.BatchTaskZero;
import app.startup.EventTracker;
import data.log.model.LogEntry;

/**
 * What runs once the tracker has started: page and session tracking, the event counters, and the
 * batch worker that uploads the tracked events of its type.
 */
public final class StatsBootstrap {

    public static BatchTaskBase worker;

    public static void init(Application application) {
        ActivityTracker.register(application);
        EventCounter.init(application, Looper.getMainLooper());
        if (worker == null) {
            worker = BatchTaskZero.create();
            EventTracker.getInstance().addListener(StatsBootstrap::hand);
        }
    }

    /** An event of the worker's type goes to it as one log entry: id, time and values. */
    @SuppressWarnings("deprecation")
    static void hand(EventTracker.Event event) {
        if (event.priority != worker.getType()) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        for (String key : event.params.keySet()) {
            values.put(key, event.params.get(key));
        }
        Map<String, Object> entry = new HashMap<>();
        entry.put("en", event.eventId);
        entry.put("et", event.timestamp);
        entry.put("ev", new JSONObject(values));
        Bundle data = new Bundle();
        data.putSerializable(worker.itemKey, new LogEntry(new JSONObject(entry)));
        Message message = worker.handler.obtainMessage(1);
        message.setData(data);
        message.sendToTarget();
    }
}
