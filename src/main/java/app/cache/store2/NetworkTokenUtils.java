/*
 * Gets the current network type from NetworkUtils and makes tokens. Each token hashes a decoded
 * string followed by the current time in milliseconds, so tokens made in different milliseconds
 * differ.
 */
package app.cache.store2;

import android.content.Context;

import app.carrier.Hashes;
import app.network.NetworkUtils;
import app.strings.StringDecoders;

/**
 * 网络类型检测和令牌生成工具类
 */
public class NetworkTokenUtils {

    /**
     * 获取当前网络类型
     * <p>
     * 调用 NetworkUtils 获取当前网络连接类型。
     */
    public static int getNetworkType(Context context) {
        return NetworkUtils.getCurrentNetworkType(context);
    }

    /**
     * 生成令牌
     * <p>
     * 对解码字符串拼接当前时间戳后计算哈希。
     */
    public static String generateToken(Context context) {
        return Hashes.hashString(StringDecoders.decodeString("") + System.currentTimeMillis());
    }

}
