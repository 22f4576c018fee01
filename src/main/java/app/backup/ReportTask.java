package app.backup;

import android.os.Bundle;

/** One report to send: its values, taken when the send is asked for. */
public interface ReportTask {
    Bundle collect();
}
