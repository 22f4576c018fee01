package app.cache.storage;

import android.content.Context;
import app.strings.StringDecoders;

/** Intent actions of the download notifications, per package. */
public class DownloadConfig {

    // click on a completed download
    public static String buildOpenAction(String pkg) {
        return pkg + StringDecoders.decodeString("");
    }

    // click on a running or failed download
    public static String buildListAction(String pkg) {
        return pkg + StringDecoders.decodeString("");
    }

    // a download notification was dismissed
    public static String buildDeleteAction(String pkg) {
        return pkg + StringDecoders.decodeString("");
    }

    /** The percentage of devices whose playback stats are sent: all of them. */
    public static int getStatsSamplePercent(Context context) {
        return 100;
    }
}
