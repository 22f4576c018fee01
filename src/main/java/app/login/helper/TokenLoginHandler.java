package app.login.helper;

import android.os.Bundle;
import app.sdk.core.account.login.BaseLoginHandler;
import app.sdk.core.account.login.BaseLoginHelper;
import app.sdk.core.account.login.LoginListener;
import app.net.request.AccountRecord;
import app.auth.wechat.core.request.LoginCallback;
import app.strings.StringDecoders;

public class TokenLoginHandler extends BaseLoginHandler {
    static {
        StringDecoders.decode("");
    }

    public TokenLoginHandler(BaseLoginHelper host, int type) {
        super(host, type);
    }

    @Override
    public void login(Bundle args, final LoginListener listener) {
        if (listener != null)
            listener.onPrePrepare(type);

        if (args == null) {
            if (listener != null)
                listener.onPrepareFinish();
            return;
        }

        String username = args.getString(StringDecoders.decode(""));
        RequestSender sender = new RequestSender(host.getContext());

        LoginCallback<AccountRecord> callback = new LoginCallback<AccountRecord>() {
            @Override
            public void onStart() {
                if (listener != null)
                    listener.onPreLogin(type);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (listener != null)
                    listener.onLoginFailed(-101, msg);
            }

            @Override
            public void onSuccess(AccountRecord record) {
                record.insert2(host.getContext(), true);
                if (listener != null)
                    listener.onLoginSuccess(record);
            }
        };
        sender.sendText(username, StringDecoders.decode(""), callback);
    }

    @Override
    public void prepare(LoginListener listener) {
        // do nothing
    }
}
