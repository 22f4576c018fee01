// Stand-in for Tencent MMKV: the served library's native part does not load on the JVM.
// Keeps each store's values in memory for the life of the process.
package com.tencent.mmkv;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each store's values only in an in-memory map for the process's life, unlike MMKV, which
 * writes them to memory-mapped files under the root directory; defaultMMKV ignores mode and
 * cryptKey, so nothing is shared across processes or encrypted.
 */
public class MMKV {
    private static final Map<String, MMKV> stores = new HashMap<>();
    private static String rootDir;
    private final Map<String, Object> values = new HashMap<>();

    public static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV(int mode, String cryptKey) {
        if (rootDir == null) {
            throw new IllegalStateException("MMKV.initialize was not called");
        }
        MMKV store = stores.get("mmkv.default");
        if (store == null) {
            store = new MMKV();
            stores.put("mmkv.default", store);
        }
        return store;
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    private synchronized <T> T get(String key, T fallback, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    public boolean decodeBool(String key, boolean fallback) { return get(key, fallback, Boolean.class); }

    public float decodeFloat(String key, float fallback) { return get(key, fallback, Float.class); }

    public int decodeInt(String key, int fallback) { return get(key, fallback, Integer.class); }

    public long decodeLong(String key, long fallback) { return get(key, fallback, Long.class); }

    public String decodeString(String key, String fallback) { return get(key, fallback, String.class); }

    public synchronized int getValueSize(String key) {
        Object value = values.get(key);
        if (value == null) return 0;
        if (value instanceof String) return ((String) value).getBytes().length;
        if (value instanceof Long) return 8;
        if (value instanceof Boolean) return 1;
        return 4;
    }

    private synchronized boolean put(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public boolean encode(String key, boolean value) { return put(key, value); }

    public boolean encode(String key, float value) { return put(key, value); }

    public boolean encode(String key, int value) { return put(key, value); }

    public boolean encode(String key, long value) { return put(key, value); }

    public boolean encode(String key, String value) { return put(key, value); }
}
