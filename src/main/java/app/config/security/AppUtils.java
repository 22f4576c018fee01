package app.config.security;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.carrier.Hashes;

public class AppUtils {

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
}
