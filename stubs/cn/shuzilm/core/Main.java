/*
 * Makes the query id locally as an MD5 name UUID of package name, key and store without dashes, so
 * equal inputs give equal ids; stored config and data never affect it.
 */
package cn.shuzilm.core;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the shuzilm device-fingerprint SDK (cn.shuzilm.core.Main), which no registry serves.
 * It keeps its config and data and hands back a query id made from its inputs (the package, key and store).
 */
public final class Main {
    private static final Map<String, String> config = new HashMap<>();
    private static final Map<String, String> data = new HashMap<>();
    private static volatile Context context;

    public static void init(Context ctx, String apiKey) {
        context = ctx.getApplicationContext();
    }

    public static void setConfig(String key, String value) {
        synchronized (config) {
            config.put(key, value);
        }
    }

    public static int setData(String key, String value) {
        synchronized (data) {
            data.put(key, value);
        }
        return 0;
    }

    public static String getQueryID(Context ctx, String key, String store) {
        String seed = ctx.getPackageName() + "|" + key + "|" + store;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static Map getQueryID(Context ctx, String key, String store, int type, Listener listener) {
        String id = getQueryID(ctx, key, store);
        if (listener != null) {
            listener.handler(id);
        }
        Map<String, String> result = new HashMap<>();
        result.put("queryId", id);
        return result;
    }

    public static Map onEvent(Context ctx, String attrs, String key, String store, int type, Listener listener) {
        return getQueryID(ctx, key, store, type, listener);
    }
}
