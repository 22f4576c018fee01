/*
 * Logs in with one sync request. prepare notifies the listener and sends the request through
 * RequestSender. On success it stores the returned AccountRecord and reports success; on failure
 * it reports the status code and message. login only defers to the base handler.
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

public class SyncLoginHandler extends BaseLoginHandler {
    static {
        StringDecoders.decode("");
    }

    public SyncLoginHandler(BaseLoginHelper host, int type) {
        super(host, type);
    }

    @Override
    public void login(Bundle args, LoginListener listener) {
        super.login(args, listener);
    }

    /**
     * 准备工作，网络请求等
     *
     * @param listener 准备完成监听回调
     */
    @Override
    public void prepare(final LoginListener listener) {
        // Every listener call is guarded, so with a null listener the request still runs and a
        // returned record is still stored.
        if (listener != null) {
            listener.onPrePrepare(type);
        }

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
                if (listener != null) {
                    // onPrepareFinish comes before the outcome on both the failure and the success
                    // path.
                    listener.onPrepareFinish();
                    listener.onLoginFailed(statusCode, msg);
                }
            }

            @Override
            public void onSuccess(AccountRecord record) {
                // The record is stored before the listener is told, so it is in place when
                // onLoginSuccess runs.
                record.insert(host.getContext(), true);
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginSuccess(record);
                }
            }
        };
        sender.syncLogin(StringDecoders.decode(""), callback);
    }
}
