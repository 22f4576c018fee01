package app.cache.store2;

import android.os.Bundle;

import app.bundle.BundleValidator;
import app.strings.StringDecoders;

import java.util.ArrayList;
import java.util.Set;

/**
 * Bundle 工具类
 * <p>
 * 提供 Bundle 值的类型检查和经校验的拷贝功能。
 */
public class BundleUtils {

    // 类加载时解码以下字符串，结果不保留
    static {
        StringDecoders.decodeString("NB8=");
        StringDecoders.decodeString("NBc=");
        StringDecoders.decodeString("NBE=");
        StringDecoders.decodeString("NAA=");
        StringDecoders.decodeString("NABZ");
    }

    /**
     * 空实现，不做任何操作
     */
    public static void logResponse(int index, String message) {
    }

    /**
     * 将源 Bundle 的数据复制到目标 Bundle
     * <p>
     * 遍历源 Bundle 的所有键值对，逐个交给 BundleValidator 处理。
     *
     * @param target 目标 Bundle
     * @param source 源 Bundle
     */
    public static void copyValidated(Bundle target, Bundle source) {
        Set<String> keys = source.keySet();
        for (String key : keys) {
            BundleValidator.checkPair(key, source.get(key), target, source);
        }
    }

    /**
     * 检查对象是否为布尔类型
     */
    public static boolean isBoolean(Object obj) {
        return obj instanceof Boolean;
    }

    /**
     * 检查对象是否为浮点数类型（Double 或 Float）
     */
    public static boolean isFloating(Object obj) {
        return obj instanceof Double || obj instanceof Float;
    }

    /**
     * 检查对象是否为 ArrayList 类型
     */
    public static boolean isArrayList(Object obj) {
        return obj instanceof ArrayList;
    }

    /**
     * 检查对象是否为整数类型（Integer 或 Long）
     */
    public static boolean isIntegral(Object obj) {
        return obj instanceof Integer || obj instanceof Long;
    }

    /**
     * 检查对象是否为 String 类型
     */
    public static boolean isString(Object obj) {
        return obj instanceof String;
    }
}
