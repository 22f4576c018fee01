/*
 * Makes a crash report, its app label, icon, tag and versions, and both permission lists
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them.
 */
package app.info;

import android.os.Parcel;
import android.os.Parcelable;

import app.crash.DirectoryCrashReport;

/**
 * A crash report with the app facts the upload screen and service show and send.
 */
public class CrashReportInfo implements Parcelable {
    public String appLabel;
    public int appIcon;
    public String reportTag;
    public String versionName;
    public String versionCode;
    public String[] grantedPermissions;
    public String[] requiredPermissions;
    public DirectoryCrashReport report;

    public CrashReportInfo() {
    }

    protected CrashReportInfo(Parcel in) {
        appLabel = in.readString();
        appIcon = in.readInt();
        reportTag = in.readString();
        versionName = in.readString();
        versionCode = in.readString();
        grantedPermissions = in.createStringArray();
        requiredPermissions = in.createStringArray();
        // A leading int says whether a report follows. 0 means null; any other value reads a
        // DirectoryCrashReport from the rest of the parcel.
        report = in.readInt() != 0 ? DirectoryCrashReport.CREATOR.createFromParcel(in) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appLabel);
        dest.writeInt(appIcon);
        dest.writeString(reportTag);
        dest.writeString(versionName);
        dest.writeString(versionCode);
        // writeStringArray accepts a null array and createStringArray returns null for it, so
        // missing permission lists survive the round trip.
        dest.writeStringArray(grantedPermissions);
        dest.writeStringArray(requiredPermissions);
        // This flag goes before the report so the reader knows whether to read one. Any change to
        // the field order here must be mirrored in the Parcel constructor.
        dest.writeInt(report != null ? 1 : 0);
        if (report != null) {
            report.writeToParcel(dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CrashReportInfo> CREATOR = new Creator<CrashReportInfo>() {
        @Override
        public CrashReportInfo createFromParcel(Parcel in) {
            return new CrashReportInfo(in);
        }

        @Override
        public CrashReportInfo[] newArray(int size) {
            return new CrashReportInfo[size];
        }
    };
}
