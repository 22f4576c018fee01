/*
 * Wraps the Bundle a ReportTask collects so it can travel as a Parcelable. build takes the task's
 * values once, writeToParcel writes only that Bundle, and CREATOR rebuilds a wrapper by reading
 * the Bundle back.
 */
package app.report;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.backup.ReportTask;

/** A report's values, taken from its task, that can travel in a Bundle. */
public class ReportBuilder implements Parcelable {
    private final Bundle values;

    private ReportBuilder(Bundle values) {
        this.values = values;
    }

    public static ReportBuilder build(ReportTask task) {
        return new ReportBuilder(task.collect());
    }

    public Bundle getValues() {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    public static final Creator<ReportBuilder> CREATOR = new Creator<ReportBuilder>() {
        @Override
        public ReportBuilder createFromParcel(Parcel in) {
            // The class's own loader is handed to readBundle so that values of app classes inside
            // the Bundle can be unparcelled when read.
            return new ReportBuilder(in.readBundle(ReportBuilder.class.getClassLoader()));
        }

        @Override
        public ReportBuilder[] newArray(int size) {
            return new ReportBuilder[size];
        }
    };
}
