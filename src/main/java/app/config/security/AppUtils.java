package app.config.security;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.carrier.Hashes;

/**
 * Small helpers of the account code: signed queries, the codes (login types) switched on for this
 * app, and closing cursors.
 */
public class AppUtils {

    public static final Set<Integer> codes = new CopyOnWriteArraySet<>();

    /** The bundle's values as a query sorted by key, with the hash of that query appended. */
    public static String buildSignedQuery(Context context, Bundle input) {
        List<String> keys = new ArrayList<>(input.keySet());
        Collections.sort(keys);
        Uri.Builder query = new Uri.Builder();
        for (String key : keys) {
            Object value = input.get(key);
            query.appendQueryParameter(key, value == null ? "" : String.valueOf(value));
        }
        String text = query.build().getEncodedQuery();
        text = text == null ? "" : text;
        return query.appendQueryParameter("sign", Hashes.hash(text)).build().getEncodedQuery();
    }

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
