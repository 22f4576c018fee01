/*
 * Wraps SharedPreferences obtained through PrefsFactory, with two stores: a default one named by a
 * decoded string, and a file store named by PREFS_FILE, which is the StoreFilePrefix prefix plus a
 * decoded suffix. Every accessor reopens its store through PrefsFactory on each call rather than
 * keeping an instance. Each setter opens a fresh editor, puts one value and calls apply(), which
 * reports no result.
 */
package app.cache.store2;

import android.content.SharedPreferences;

import app.device2.AppContext;
import app.strings.StringDecoders;

import app.platform.device.prefs.PrefsFactory;

/**
 * Android SharedPreferences 工具类
 * <p>
 * 提供对 SharedPreferences 的封装操作，包括读写各种类型的数据。
 * 支持默认配置和文件配置两种模式。
 */
public class PrefsStore {

    // 配置文件名（带前缀）
    public final static String PREFS_FILE = StoreFilePrefix.getPrefix() + StringDecoders.decodeString("");

    /**
     * 获取默认的 SharedPreferences 实例
     */
    public static SharedPreferences getPrefs() {
        return PrefsFactory.open(AppContext.getContext(),
                StringDecoders.decodeString(""));
    }

    /**
     * 获取默认的 SharedPreferences 编辑器
     */
    public static SharedPreferences.Editor getEditor() {
        return PrefsFactory.open(AppContext.getContext(),
                StringDecoders.decodeString("")).edit();
    }

    /**
     * 获取文件配置的 SharedPreferences 实例
     */
    public static SharedPreferences getFilePrefs() {
        // PREFS_FILE is fixed when the class initializes, so a prefix change made later is never
        // picked up.
        return PrefsFactory.open(AppContext.getContext(),
                PREFS_FILE);
    }

    /**
     * 获取文件配置的 SharedPreferences 编辑器
     */
    public static SharedPreferences.Editor getFileEditor() {
        return PrefsFactory.open(AppContext.getContext(),
                PREFS_FILE).edit();
    }

    // ======================== 默认配置的读写方法 ========================

    /**
     * 写入布尔值（默认配置）
     */
    public static void setBoolean(String key, boolean value) {
        // Each call writes and applies one key in its own editor.
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 读取布尔值（默认配置）
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    /**
     * 读取整数值（文件配置）
     */
    public static int getInt(String key, int defaultValue) {
        // Reads the file store, not the default store, so it pairs with setFileInt rather than
        // with setBoolean or setLong.
        return getFilePrefs().getInt(key, defaultValue);
    }

    /**
     * 写入长整数值（默认配置）
     */
    public static void setLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 读取长整数值（默认配置）
     */
    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    /**
     * 将整数值写入指定的编辑器
     */
    public static void putInt(String key, int value, SharedPreferences.Editor editor) {
        // Only stages the value; it is stored only when the caller applies or commits the editor
        // it passed in.
        editor.putInt(key, value);
    }

    // ======================== 文件配置的读写方法 ========================

    /**
     * 写入布尔值（文件配置）
     */
    public static void setFileBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getFileEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 读取布尔值（文件配置）
     */
    public static boolean getFileBoolean(String key, boolean defaultValue) {
        return getFilePrefs().getBoolean(key, defaultValue);
    }

    /**
     * 写入整数值（文件配置）
     */
    public static void setFileInt(String key, int value) {
        SharedPreferences.Editor editor = getFileEditor();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 写入长整数值（文件配置）
     */
    public static void setFileLong(String key, long value) {
        SharedPreferences.Editor editor = getFileEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 读取长整数值（文件配置）
     */
    public static long getFileLong(String key, long defaultValue) {
        return getFilePrefs().getLong(key, defaultValue);
    }

}
