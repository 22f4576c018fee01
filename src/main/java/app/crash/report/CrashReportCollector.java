/*
 * Crash handler that fills the report's in-memory field store with package, install, signature,
 * device and runtime details, along with the stack trace of the throwable and its cause chain.
 * onReport does most of the work in one pass and gives each risky lookup its own try, so one
 * failure does not drop the fields after it. It then calls addDeviceInfo, addPackageInfo and
 * addRuntimeInfo. While doing this, it builds a one-line message from the app name, crash summary,
 * user id, version code and signature hash, and logs it at error level.
 */
package app.crash.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.TimeZone;

import app.carrier.DeviceIdHelper;
import app.crash3.BaseCrashHandler;
import app.crash.report.CrashReport;
import app.crash.report.ReportSummaries;
import core.device.DeviceUtils;
import app.crash.CrashHandler;
import app.crash.PrefsHelper;
import app.strings.StringDecoders;

public class CrashReportCollector extends BaseCrashHandler {

    /**
     * Supplies the session values read while a report is built. addRuntimeInfo parses getStartTime
     * as a long to derive an elapsed value.
     */
    public interface ReportInfoProvider {
        String getChannelId();

        String getSessionId();

        String getStartTime();

        String getUserId();
    }
    
    public Context context;
    /**
     * Key under which the rendered stack trace is stored. If rendering fails, the trace of that
     * failure is stored here instead, with a prefix.
     */
    public static final String stackTraceKey = StringDecoders.decodeString("");
    public ReportInfoProvider infoProvider;

    public CrashReportCollector(Context context, ReportInfoProvider infoProvider) {
        this.context = context;
        this.infoProvider = infoProvider;
    }

    /**
     * Parses each signature's bytes into a certificate and appends its issuer name plus a
     * separator, then trims the result. Any failure returns null rather than a partial string,
     * including a null array or a certificate that cannot be cast to X509Certificate.
     */
    public final String getSignatureIssuers(Signature[] signatures) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance(StringDecoders.decodeString(""));
            StringBuilder stringBuilder = new StringBuilder();
            int length = signatures.length;
            for (int i = 0; i < length; i++) {
                stringBuilder.append(((X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(signatures[i].toByteArray()))).getIssuerDN().toString());
                stringBuilder.append(StringDecoders.decodeString(""));
            }
            return stringBuilder.toString().trim();
        } catch (Throwable unused) {
            return null;
        }
    }

    @Override
    public void onReport(CrashReport report, Thread thread, Throwable throwable) {
        String text;
        CrashReport crashReport = report;
        Throwable th = throwable;
        CrashReport.ReportFields fields = report.getMemoryStore();
        // The 400 is only an initial capacity, and the buffer grows past it as needed.
        StringBuilder crashMessage = new StringBuilder(400);
        String packageName = this.context.getPackageName();
        fields.putProperty(StringDecoders.decodeString(""), packageName);
        fields.putProperty(StringDecoders.decodeString(""), ReportSummaries.getRuntimeSummary(infoProvider));
        fields.putProperty(StringDecoders.decodeString(""), this.context.getApplicationInfo().dataDir);
        fields.putProperty(StringDecoders.decodeString(""), TimeZone.getDefault().getDisplayName());
        fields.putProperty(StringDecoders.decodeString(""), DeviceUtils.getAppName());
        fields.putProperty(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        // Stores a saved string and a saved int joined by a separator. The int falls back to -1
        // when nothing is stored.
        fields.putProperty(StringDecoders.decodeString(""), PrefsHelper.getPrefString(this.context, StringDecoders.decodeString(""))
                + StringDecoders.decodeString("")
                + PrefsHelper.getPrefInt(this.context, StringDecoders.decodeString(""), -1));
        fields.putProperty(StringDecoders.decodeString(""), DeviceUtils.getAppName());
        crashMessage.append(StringDecoders.decodeString("") + DeviceUtils.getAppName());
        fields.putProperty(StringDecoders.decodeString(""), String.valueOf(PrefsHelper.getLaunchCount(this.context)));
        // The Android ID lookup has its own try, so if it throws, only this field is left out.
        try {
            text = StringDecoders.decodeString("");
            fields.putProperty(text, DeviceIdHelper.getAndroidId(this.context));
        } catch (Throwable unused) {
        }
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            th.printStackTrace(printWriter);
            // printStackTrace already prints the causes. This loop then prints each cause again on
            // its own, so for A caused by B, B's trace appears inside A's output and once more
            // after it.
            while (th.getCause() != null) {
                th = th.getCause();
                th.printStackTrace(printWriter);
            }
            text = stringWriter.toString();
            printWriter.close();
            fields.putProperty(stackTraceKey, text);
        } catch (Throwable th2) {
            StringWriter stringWriter2 = new StringWriter();
            PrintWriter printWriter2 = new PrintWriter(stringWriter2);
            th2.printStackTrace(printWriter2);
            fields.putProperty(stackTraceKey, StringDecoders.decodeString("") + stringWriter2.toString());
            printWriter2.close();
        }
        fields.putProperty(StringDecoders.decodeString(""), String.valueOf(DeviceUtils.countFiles(this.context)));
        // The crash summary is stored only when it is non-empty, but it is appended to the log
        // message even when it is null or empty.
        text = ReportSummaries.getCrashSummary(this.infoProvider);
        if (!TextUtils.isEmpty(text)) {
            fields.putProperty(StringDecoders.decodeString(""), text);
        }
        fields.putProperty(StringDecoders.decodeString(""), this.infoProvider.getUserId());
        crashMessage.append(StringDecoders.decodeString("") + text);
        crashMessage.append(StringDecoders.decodeString("") + this.infoProvider.getUserId());
        try {
            PackageManager packageManager = this.context.getPackageManager();
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures for the
            // hash and issuer lookups below.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
            text = StringDecoders.decodeString("");
            fields.putProperty(text, packageManager.getInstallerPackageName(packageName));
            if (packageInfo != null) {
                fields.putProperty(StringDecoders.decodeString(""), String.valueOf(packageInfo.versionCode));
                crashMessage.append(StringDecoders.decodeString("") + packageInfo.versionCode);
                // Bit 1 of applicationInfo.flags is ApplicationInfo.FLAG_SYSTEM. For example,
                // flags 0x3 gives true and 0x2 gives false.
                boolean isSystemApp = (packageInfo.applicationInfo.flags & 1) == 1;
                fields.putProperty(StringDecoders.decodeString(""), String.valueOf(isSystemApp));
                try {
                    text = DeviceUtils.getAppSignatureHash(DeviceUtils.getSignatureText(packageInfo.signatures));
                    fields.putProperty(StringDecoders.decodeString(""), text);
                    crashMessage.append(StringDecoders.decodeString("") + text);
                } catch (Throwable unused2) {
                }
                try {
                    // String.valueOf turns a null issuer result into the text "null" before
                    // URL-encoding, so the field is still written when getSignatureIssuers fails.
                    fields.putProperty(StringDecoders.decodeString(""), URLEncoder.encode(String.valueOf(getSignatureIssuers(packageInfo.signatures)), StringDecoders.decodeString("")));
                } catch (Throwable unused3) {
                }
                // The APK size is recorded only when the public source path names a readable
                // regular file. An empty path and an unreadable file both store a fixed fallback
                // under the same key.
                if (TextUtils.isEmpty(packageInfo.applicationInfo.publicSourceDir)) {
                    fields.putProperty(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
                } else {
                    File file = new File(packageInfo.applicationInfo.publicSourceDir);
                    if (file.isFile() && file.canRead()) {
                        fields.putProperty(StringDecoders.decodeString(""), String.valueOf(DeviceUtils.getFileLength(file)));
                    } else {
                        fields.putProperty(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
                    }
                }
            }
        } catch (Throwable unused4) {
        }
        // These run after the main fields. Each catches its own errors, so a failure in one leaves
        // the fields already written intact.
        addDeviceInfo(crashReport);
        addPackageInfo(report.getMemoryStore());
        addRuntimeInfo(crashReport);
        Log.e(StringDecoders.decodeString(""), crashMessage.toString());
    }

    /**
     * Looks up two other packages by name and stores each as versionName, separator, versionCode.
     * The first lookup has its own catch, so a missing first package does not stop the second. A
     * missing second package ends the method quietly.
     */
    public final void addPackageInfo(CrashReport.ReportFields fields) {
        String str;
        try {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo firstInfo = pm.getPackageInfo(StringDecoders.decodeString(""), 0);
                str = firstInfo.versionName + StringDecoders.decodeString("") + firstInfo.versionCode;
                fields.putProperty(StringDecoders.decodeString(""), str);
            } catch (Throwable unused) {
            }
            PackageInfo pInfo = pm.getPackageInfo(StringDecoders.decodeString(""), 0);
            str = pInfo.versionName + StringDecoders.decodeString("") + pInfo.versionCode;
            fields.putProperty(StringDecoders.decodeString(""), str);
        } catch (Throwable unused2) {
        }
    }

    public final void addRuntimeInfo(CrashReport crashReport) {
        String startTime;
        String key;
        try {
            CrashReport.ReportFields fields = crashReport.getMemoryStore();
            startTime = infoProvider.getStartTime();
            key = StringDecoders.decodeString("");
            fields.putProperty(key, startTime);

            key = StringDecoders.decodeString("");
            fields.putProperty(key, String.valueOf(CrashHandler.startTime));

            key = StringDecoders.decodeString("");
            fields.putProperty(key, String.valueOf(CrashHandler.startUptime));

            key = StringDecoders.decodeString("");
            // Stores one of two decoded strings, chosen by whether CrashHandler.ready is set.
            fields.putProperty(key, String.valueOf(StringDecoders.decodeString(CrashHandler.ready ? "" : "")));

            key = StringDecoders.decodeString("");
            // The stored time is divided by 1000, so a millisecond value becomes whole seconds;
            // for example, 1500 becomes 1.
            fields.putProperty(key, String.valueOf(PrefsHelper.getStoredTime(context) / 1000L));

            // -2 when the start time is not a number, -1 when either time is unknown
            long deviceElapsed = -2;
            try {
                long startTimeLong = Long.parseLong(startTime);
                // The difference is taken only when both times exceed 1. For example, a provider
                // time of 5000 and a handler start of 3000 give 2000, while 0 or 1 on either side
                // gives -1.
                deviceElapsed = startTimeLong > 1 && CrashHandler.startTime > 1 ? startTimeLong - CrashHandler.startTime : -1;
            } catch (NumberFormatException e) {
            }
            key = StringDecoders.decodeString("");
            fields.putProperty(key, String.valueOf(deviceElapsed));
        } catch (Throwable unused) {
        }
    }

    /**
     * Records the SDK level, model, manufacturer and Build.CPU_ABI, which names a single ABI. Any
     * error stops the remaining fields but is otherwise ignored.
     */
    public final void addDeviceInfo(CrashReport crashReport) {
        String key;
        try {
            CrashReport.ReportFields fields = crashReport.getMemoryStore();

            fields.putProperty(StringDecoders.decodeString(""), String.valueOf(Build.VERSION.SDK_INT));

            key = StringDecoders.decodeString("");
            fields.putProperty(key, Build.MODEL);

            key = StringDecoders.decodeString("");
            fields.putProperty(key, String.valueOf(Build.MANUFACTURER));

            key = StringDecoders.decodeString("");
            fields.putProperty(key, Build.CPU_ABI);
        } catch (Throwable unused) {
        }
    }
}
