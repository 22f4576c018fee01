/*
 * Runs an account-and-password login. login keeps the caller's bundle, then hands off to the base
 * handler. prepare reads the account and password from that bundle and sends them through
 * RequestSender. The request callbacks are passed on to the LoginListener, and a successful record
 * is kept on the task.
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
import app.auth.wechat.net.SdkInstance;

public class PasswordLoginTask extends BaseLoginHandler {
    /**
     * Set by login; prepare reads the credentials from it, and while it is null no request is
     * sent.
     */
    public Bundle loginBundle;
    /**
     * Holds the record from the latest successful login; it stays null until onSuccess runs.
     */
    public AccountRecord accountRecord;

    // Touches the string decoder when the class is loaded
    static {
        StringDecoders.decodeString("");
    }

    public PasswordLoginTask(BaseLoginHelper helper, int loginType) {
        super(helper, loginType);
    }

    @Override
    public void login(Bundle bundle, LoginListener loginListener) {
        // Stored before delegating, so the bundle is in place for prepare to read.
        this.loginBundle = bundle;
        super.login(bundle, loginListener);
    }

    @Override
    public void prepare(final LoginListener loginListener) {
        if (loginListener != null) {
            loginListener.onPrePrepare(loginType);
        }
        // With no bundle, the listener gets onPrePrepare and then onPrepareFinish, and no login
        // callback follows.
        if (loginBundle == null) {
            if (loginListener != null) {
                loginListener.onPrepareFinish();
            }
            return;
        }

        String userAccount = loginBundle.getString(StringDecoders.decodeString(""));
        String accountPwd = loginBundle.getString(StringDecoders.decodeString(""));

        RequestSender sender = new RequestSender(this.helper.getContext());
        sender.loginWithPassword(userAccount, loginType, StringDecoders.decodeString(""), accountPwd, new LoginCallback<AccountRecord>() {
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
                if (loginListener != null) {
                    // Login type 7 with error 40004 keeps the prepare state open
                    if (!(loginType == 7
                            && errorCode == 40004)) {
                        loginListener.onPrepareFinish();
                    }
                    // Reported whenever a listener exists. For type 7 with error 40004,
                    // onLoginFailed is the only call made.
                    loginListener.onLoginFailed(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(AccountRecord record) {
                accountRecord = record;
                // The record is stored through insert only while the SDK instance reports enabled.
                if (SdkInstance.getInstance().isEnabled()) {
                    record.insert(helper.getContext(), true);
                }
                if (loginListener != null) {
                    // The prepare stage is closed before success is reported.
                    loginListener.onPrepareFinish();
                    loginListener.onLoginSuccess(record);
                }
            }
        });
    }
}
