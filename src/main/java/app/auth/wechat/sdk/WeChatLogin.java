/*
 * Starts a WeChat authorization and routes the code that comes back. login() registers
 * resultReceiver once, creates the IWXAPI from WeChatRegistrar.appId if needed, and sends a
 * SendAuth request. When a broadcast with the matching action arrives, the receiver reads the
 * code. In mode 1024 it passes the code to a type-9 login helper that reports to loginListener. In
 * mode 1025, which login(callback) sets, it sends a type-9 request whose result goes to callback.
 * An empty code reports -100 to each of listener, helper and callback that is set.
 */
package app.auth.wechat.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.auth.wechat.core.request.LoginCallback;
import app.net.request.ApiItem;
import app.net.request.RequestSender;
import app.net.api.core.error.CodedException;
import app.sdk.base.core.login.BaseLoginHelper;
import app.sdk.base.core.login.LoginListener;
import app.strings.StringDecoders;

public class WeChatLogin {

    /**
     * 本实例的拉起微信时的 activity 引用
     */
    public Activity activity;
    /**
     * 微信 Api 实例对象
     */
    public IWXAPI wxApi;
    /**
     * 授权登录的handler对象，用于授权成功之后和服务器交流
     *
     */
    public LoginListener loginListener;

    public BaseLoginHelper codeLoginHelper;
    public long startTime = 0;
    public LoginCallback<ApiItem> callback;

    /**
     * Chooses how a received code is used: login(callback) sets 1025, while 1024 is never assigned
     * in this class.
     */
    public int loginMode;

    /**
     * 微信广播返回消息接收
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The action is compared with the same decoded action used for the filter in
                // login().
                if (intent.getAction()
                        .equals(StringDecoders.decodeString(""))) {
                    String code = intent.getStringExtra(StringDecoders.decodeString(""));

                    // If loginMode keeps its default of 0, a non-empty code matches neither branch
                    // and nothing is called.
                    if (!TextUtils.isEmpty(code)) {
                        // 1024：授权码交给登录任务；1025：用授权码直接发请求
                        if (loginMode == 1024) {
                            sendCodeToServer(code);
                        } else if (loginMode == 1025) {
                            requestUserInfo(code);
                        }
                    } else {
                        if (loginListener != null)
                            loginListener.onLoginFailed(-100, StringDecoders.decodeString(""));
                        if (codeLoginHelper != null) {
                            codeLoginHelper.onFailure(-100, StringDecoders.decodeString(""));
                        }
                        if (callback != null) {
                            callback.onFailure(-100, StringDecoders.decodeString(""));
                        }
                    }
                }
            }
        }
    };

    public final void login() {
        // receiverRegistered makes repeated login() calls reuse one registration instead of
        // registering the receiver again.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(StringDecoders.decodeString(""));
            // Android 13 and later accept an export flag, and RECEIVER_NOT_EXPORTED stops other
            // apps from delivering to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(resultReceiver, intentFilter);
            }
            receiverRegistered = true;
        }
        // appId is read only when the API object is first created, so WeChatRegistrar.register
        // must run before the first login().
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, WeChatRegistrar.appId, false);
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = StringDecoders.decodeString("");
        req.state = StringDecoders.decodeString("");
        wxApi.sendReq(req);
    }

    public WeChatLogin(Activity activity) {
        this.activity = activity;
    }

    /**
     * Becomes true after the first registration and is never reset in this class.
     */
    public boolean receiverRegistered;

    /**
     * 发起微信授权，拿到授权码后请求用户信息
     *
     * @param callback 请求结果回调
     */
    public void login(final LoginCallback<ApiItem> callback) {
        // The receiver reads the callback and mode later, so they are stored before login() sends
        // the request.
        this.callback = callback;
        this.loginMode = 1025;
        login();
    }

    /**
     * 发送授权码给服务器
     *
     * @param authCode 授权码
     */
    public final void sendCodeToServer(String authCode) {
        try {
            // A new helper is made for each code and kept, so a later empty-code broadcast also
            // reports failure to it.
            codeLoginHelper = BaseLoginHelper.TaskFactory.create(activity, 9);
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoders.decodeString(""), authCode);
            codeLoginHelper.start(bundle, loginListener);
        } catch (CodedException e) {
            e.printStackTrace();
            if (loginListener != null)
                loginListener.onLoginFailed(e.getCode(), e.getMessage());
        }
    }

    public final void requestUserInfo(String code) {
        RequestSender sender = new RequestSender(activity);

        // Only the code and the stored callback are passed, and the ApiItem result or error
        // reaches callback.
        sender.sendRequest(9, null, code, null, null, null, null,
                callback);

    }
}
