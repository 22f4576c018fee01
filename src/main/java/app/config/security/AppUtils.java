package app.config.security;

import android.database.Cursor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Small helpers of the account code: the codes (login types) switched on for this app, and
 * closing cursors.
 */
public class AppUtils {

    public static final Set<Integer> codes = new CopyOnWriteArraySet<>();

    public static boolean containsCode(int code) {
        return codes.contains(code);
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
