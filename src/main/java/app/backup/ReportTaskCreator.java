package app.backup;

import android.os.Bundle;

import app.batch.BatchWorker;
import app.report.ReportBuilder;
import app.report.tracker.StatsReporter;

/** Sends a report handed over in a message: its values and the message's numbers, under the sender's type. */
public class ReportTaskCreator {

    @SuppressWarnings("deprecation")
    public void process(Bundle data, BatchWorker owner) {
        Bundle params = new Bundle();
        for (String key : data.keySet()) {
            Object value = data.get(key);
            if (value instanceof ReportBuilder) {
                params.putAll(((ReportBuilder) value).getValues());
            } else if (value instanceof Integer) {
                params.putInt(key, (Integer) value);
            }
        }
        StatsReporter.reportWithExtras(owner.getType(), params);
    }
}
