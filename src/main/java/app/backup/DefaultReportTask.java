package app.backup;

import android.os.Bundle;

/** The default report: when it was asked for (the send itself waits and may be put off). */
public class DefaultReportTask implements ReportTask {
    public static final String KEY_TIME = "time";

    @Override
    public Bundle collect() {
        Bundle values = new Bundle();
        values.putLong(KEY_TIME, System.currentTimeMillis());
        return values;
    }
}
