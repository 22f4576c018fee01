/*
 * Logs a user in with a phone number read from the Bundle. login opens the prepare state, sends
 * the number through RequestSender.loginWithPhone, and on the reply closes the prepare state
 * before reporting the failure or the account. It overrides the base login, so the empty prepare
 * is never reached from it, and every listener call is skipped when the listener is null.
 */
package app.sdk.base.core.login.helper;

import android.os.Bundle;
import app.strings.StringDecoders;
import app.net.request.AccountRecord;
import app.net.request.RequestSender;
import app.auth.wechat.core.request.LoginCallback;
import app.sdk.base.core.login.BaseLoginHandler;
import app.sdk.base.core.login.BaseLoginHelper;
import app.sdk.base.core.login.LoginListener;

public class PhoneNumberLoginHandler extends BaseLoginHandler {

    // Touches the string decoder when the class is loaded
    static {
        StringDecoders.decodeString("");
    }

    public PhoneNumberLoginHandler(BaseLoginHelper helper, int loginType) {
        super(helper, loginType);
    }

    @Override
    public void prepare(LoginListener loginListener) {

    }

    @Override
    public void login(Bundle bundle, final LoginListener loginListener) {
        if (loginListener != null) {
            loginListener.onPrePrepare(loginType);
        }
        // Without a Bundle the prepare state is closed at once and no request goes out, so the
        // listener hears neither failure nor success.
        if (bundle == null) {
            if (loginListener != null) {
                loginListener.onPrepareFinish();
            }
            return;
        }

        String phoneNumber = bundle.getString(StringDecoders.decodeString(""));
        RequestSender sender = new RequestSender(this.helper.getContext());
        sender.loginWithPhone(phoneNumber, StringDecoders.decodeString(""), new LoginCallback<AccountRecord>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
                if (loginListener != null) {
                    loginListener.onPreLogin(loginType);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The server's code and message are not passed on: the listener always gets -1 and
                // a fixed StringDecoders string.
                if (loginListener != null) {
                    loginListener.onPrepareFinish();
                    loginListener.onLoginFailed(-1, StringDecoders.decodeString(""));
                }

            }

            @Override
            public void onSuccess(AccountRecord record) {
                // record.insert runs before the listener is told, and runs even when the listener
                // is null.
                record.insert(helper.getContext(), true);
                if (loginListener != null) {
                    loginListener.onPrepareFinish();
                    loginListener.onLoginSuccess(record);
                }
            }
        });
    }
}
