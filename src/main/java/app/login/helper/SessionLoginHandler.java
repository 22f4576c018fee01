/*
 * Logs in by username. login reads a username from the Bundle, sends it through a RequestSender
 * built on the host's context, and relays the request's progress to the LoginListener. The
 * listener gets onPrePrepare first, onPreLogin when the request starts, then onPrepareFinish
 * followed by onLoginSuccess or onLoginFailed. On success the returned AccountRecord is stored
 * before the listener hears of it. prepare does nothing.
 */
package app.login.helper;

import android.os.Bundle;
import app.sdk.base.core.login.BaseLoginHandler;
import app.sdk.base.core.login.BaseLoginHelper;
import app.sdk.base.core.login.LoginListener;
import app.net.request.AccountRecord;
import app.net.request.RequestSender;
import app.auth.wechat.core.request.LoginCallback;
import app.strings.StringDecoders;

public class SessionLoginHandler extends BaseLoginHandler {
    static {
        StringDecoders.decode("");
    }

    public SessionLoginHandler(BaseLoginHelper host, int type) {
        super(host, type);
    }

    @Override
    public void login(Bundle args, final LoginListener listener) {
        if (listener != null) {
            listener.onPrePrepare(type);
        }

        // With no arguments there is no username to send, so the prepare phase is closed and no
        // request is made.
        if (args == null) {
            if (listener != null) {
                listener.onPrepareFinish();
            }
            return;
        }

        String username = args.getString(StringDecoders.decode(""));

        RequestSender sender = new RequestSender(host.getContext());

        LoginCallback<AccountRecord> callback = new LoginCallback<AccountRecord>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onPreLogin(type);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (listener != null) {
                    listener.onPrepareFinish();
                    // The status code is dropped, so every failure reaches the listener as -101
                    // with the request's message.
                    listener.onLoginFailed(-101, msg);
                }
            }

            @Override
            public void onSuccess(AccountRecord record) {
                // Storing the record comes before the success callbacks, so it is stored even when
                // no listener is set.
                record.insert(host.getContext(), true);
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginSuccess(record);
                }
            }
        };
        sender.loginWithUsername(username, StringDecoders.decode(""), callback);
    }

    @Override
    public void prepare(LoginListener listener) {
        // do nothing
    }
}
