/*
 * Static helpers, keeping no state, that read app facts through the stored app-wide context or a
 * given one: the app's label, its file count, and its signatures as text and as a hash.
 */
package core.device;

import android.content.Context;
import android.content.pm.Signature;

import java.io.File;

import app.device2.AppContext;
import app.fileutil.FileUtils;

/**
 * App and device facts for the crash report.
 */
public final class DeviceUtils {

    public static String getAppName() {
        Context context = AppContext.getContext();
        if (context == null) {
            // Before a context has been attached, this gives an empty name instead of crashing.
            return "";
        }
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * Number of files directly in the app's files directory.
     */
    public static int countFiles(Context context) {
        String[] names = context.getFilesDir().list();
        // list() gives null when the directory can't be read, and that counts as 0.
        return names != null ? names.length : 0;
    }

    public static String getAppSignatureHash(String signatureText) {
        return FileUtils.hashString(signatureText);
    }

    public static String getSignatureText(Signature[] signatures) {
        StringBuilder sb = new StringBuilder();
        // Null signatures give empty text. Several are joined in array order with no separator.
        if (signatures != null) {
            for (Signature signature : signatures) {
                sb.append(signature.toCharsString());
            }
        }
        return sb.toString();
    }

    public static long getFileLength(File file) {
        return file.length();
    }
}
