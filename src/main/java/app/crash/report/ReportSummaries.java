/*
 * Turns a ReportInfoProvider into two short key=value lines for the crash report: the channel,
 * session and start time, and the user id.
 */
package app.crash.report;

/**
 * One-line summaries of the app's run for the crash report.
 */
public final class ReportSummaries {

    public static String getRuntimeSummary(CrashReportCollector.ReportInfoProvider provider) {
        if (provider == null) {
            return "";
        }
        return "channel=" + provider.getChannelId() + " session=" + provider.getSessionId()
                + " start=" + provider.getStartTime();
    }

    public static String getCrashSummary(CrashReportCollector.ReportInfoProvider provider) {
        // A missing user id gives an empty string rather than "user=null".
        if (provider == null || provider.getUserId() == null) {
            return "";
        }
        return "user=" + provider.getUserId();
    }
}
