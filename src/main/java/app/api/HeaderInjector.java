/*
 * Copies every key and value from the map IdMapBuilder builds for the context onto an OkHttp
 * request builder as headers.
 */
package app.api;

import android.content.Context;

import app.device2.IdMapBuilder;

import java.util.Map;

import okhttp3.Request;

public class HeaderInjector {
    public static void addHeaders(Context context, Request.Builder builder) {
        Map<String, String> idMap = IdMapBuilder.buildIdMap(context);
        for (Map.Entry<String, String> entry : idMap.entrySet()) {
            // addHeader appends, so a header of the same name already on the builder is kept
            // rather than replaced.
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }
}
