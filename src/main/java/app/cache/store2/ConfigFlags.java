/*
 * Holds an on/off switch cached in static fields and backed by the default store, plus int and
 * long values kept in the file store, all through PrefsStore. isEnabled loads the stored switch
 * only once, defaulting to true, and then serves the cached copy. setEnabled updates the cache and
 * marks it loaded. Both lock on the class, so the value and the loaded flag change together.
 */
package app.cache.store2;

import app.device2.AppContext;
import app.strings.StringDecoders;

/**
 * 配置标志管理器
 * <p>
 * 管理配置相关的布尔和数值标志。
 * 提供内存缓存和持久化存储。
 */
public class ConfigFlags {

    // 是否启用配置（内存缓存）
    public static boolean enabled = true;

    // 配置是否已加载
    public static boolean loaded;

    /**
     * 读取整数值
     */
    public static int readInt() {
        return PrefsStore.getInt(StringDecoders.decodeString(""), 0);
    }

    /**
     * 写入整数值
     */
    public static void writeInt(int value) {
        PrefsStore.setFileInt(StringDecoders.decodeString(""), value);
    }

    /**
     * 写入长整数值
     */
    public static void writeLong(long value) {
        PrefsStore.setFileLong(StringDecoders.decodeString(""), value);
    }

    /**
     * 读取长整数值
     */
    public static long readLong() {
        return PrefsStore.getFileLong(StringDecoders.decodeString(""), 0L);
    }

    /**
     * 读取长整数值
     */
    public static long readLongAlt() {
        return PrefsStore.getFileLong(StringDecoders.decodeString(""), 0L);
    }

    public static void saveLong(long value) {
        PrefsStore.setFileLong(StringDecoders.decodeString(""), value);
    }

    /**
     * 设置配置启用状态
     * <p>
     * 同时更新内存缓存和持久化存储。
     */
    public synchronized static void setEnabled(boolean enable) {
        // Without an initialized context the new value is only cached. Setting loaded still stops
        // isEnabled from replacing it with the stored value, but nothing is persisted.
        if (AppContext.isInitialized()) {
            PrefsStore.setBoolean(StringDecoders.decodeString(""), enable);
        }
        enabled = enable;
        loaded = true;
    }

    /**
     * 检查配置是否启用
     * <p>
     * 如果内存中未加载，则从持久化存储中读取。
     */
    public synchronized static boolean isEnabled() {
        if (!loaded) {
            enabled = PrefsStore.getBoolean(StringDecoders.decodeString(""), true);
            loaded = true;
        }
        return enabled;
    }
}
