package base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.auth.wechat.sdk.WeChatRegistrar;
import app.strings.StringDecoders;

/**
 * The screen WeChat answers to (the OpenSDK's event handler): an authorisation answer is
 * broadcast to {@code WeChatLogin} as its code (empty when the user cancelled or denied), then
 * the screen closes.
 */
public abstract class WeChatAnswerActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatRegistrar.appId, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null;
            // the action and extra WeChatLogin's receiver listens for
            Intent intent = new Intent(StringDecoders.decodeString(""));
            intent.putExtra(StringDecoders.decodeString(""), code);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        finish();
    }
}
