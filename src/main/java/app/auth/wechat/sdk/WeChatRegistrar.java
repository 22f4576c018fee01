/*
 * Stores the WeChat app id statically and registers it with the SDK, and WeChatLogin later reads
 * appId to build its API.
 */
package app.auth.wechat.sdk;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatRegistrar {

    public static String appId;

    /**
     * 向微信注册 AppId，需在发起登录授权前调用
     * appId 微信授权id
     */
    public static void register(Context context, String appId) {
        WeChatRegistrar.appId = appId;
        WXAPIFactory.createWXAPI(context, null, false).registerApp(appId);
    }
}
