/*
 * Runs a login from values carried in a Bundle and reports each stage to a LoginListener. login
 * stores the bundle, and prepare reads it: a non-empty token starts a token login, otherwise a
 * non-empty username starts a username login, and otherwise preparation just ends. Both login
 * paths send their request through a new RequestSender and translate its callbacks into listener
 * calls: onPreLogin first, then onPrepareFinish, then onLoginSuccess or onLoginFailed. Only the
 * username path may persist the returned AccountRecord, and only the token path keeps it in the
 * account field.
 */
package app.login.helper;

import android.os.Bundle;
import android.text.TextUtils;

import app.strings.StringDecoders;
import app.sdk.base.core.login.BaseLoginHandler;
import app.sdk.base.core.login.BaseLoginHelper;
import app.sdk.base.core.login.LoginListener;
import app.net.request.AccountRecord;
import app.net.request.RequestSender;
import app.auth.wechat.core.request.LoginCallback;

public class LoginHelper extends BaseLoginHandler {

    /**
     * Stays null until login runs, and while it is null prepare ends without sending any request.
     */
    public Bundle bundle;
    /**
     * Only a successful token login assigns this field, so after a username login it keeps its
     * earlier value.
     */
    public AccountRecord account;

    static {
        // Result unused; the call is kept for its side effects
        StringDecoders.decodeString("");
    }

    public LoginHelper(BaseLoginHelper host, int type) {
        super(host, type);
    }

    @Override
    public void login(Bundle bundle, LoginListener listener) {
        // The bundle is stored before delegating, so any later prepare call reads this bundle
        // rather than an older one.
        this.bundle = bundle;
        super.login(bundle, listener);
    }

    @Override
    public void prepare(final LoginListener listener) {

        if (listener != null) {
            listener.onPrePrepare(type);
        }

        // With no bundle the listener gets onPrepareFinish only, with no login or failure
        // callback.
        if (bundle == null) {
            if (listener != null) {
                listener.onPrepareFinish();
            }
            return;
        }

        // Prefer the token login; otherwise fall back to the cached account
        String token = bundle.getString(
                StringDecoders.decodeString(""));
        String refreshToken = bundle.getString(
                StringDecoders.decodeString(""));
        // A non-empty token wins even when a username is also present; the refresh token may be
        // null and is passed on as is.
        if (!TextUtils.isEmpty(token)) {
            loginWithToken(token, refreshToken, listener);
            return;
        }

        String username = bundle.getString(
                StringDecoders.decodeString(""));
        // getBoolean gives false when the key is absent, so by default a successful login is
        // saved.
        boolean skipSave = bundle.getBoolean(
                StringDecoders.decodeString(""));

        // When neither a token nor a username is present, only onPrepareFinish is sent.
        if (!TextUtils.isEmpty(username)) {
            loginWithCachedAccount(username, skipSave, listener);
        } else if (listener != null) {
            listener.onPrepareFinish();
        }
    }

    /**
     * prepare passes the bundle's refresh token in as passwordHash, and it is forwarded unchanged
     * to the request.
     */
    public final void loginWithToken(String token, String passwordHash, final LoginListener listener) {
        // A new sender is built for each call from the host helper's context, so no request state
        // is shared between logins.
        RequestSender requestSender = new RequestSender(this.helper.getContext());
        requestSender.loginWithToken(token, type,
                StringDecoders.decodeString(""),
                passwordHash,
                new LoginCallback<AccountRecord>() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onPreLogin(type);
                        }
                    }

                    // Nothing happens here; completion is reported only through onSuccess or
                    // onFailure.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // With a null listener a failure is dropped silently; otherwise
                        // preparation is closed before the failure code and message are delivered.
                        if (listener != null) {
                            listener.onPrepareFinish();
                            listener.onLoginFailed(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(AccountRecord account) {
                        // The field is set before the listener is notified, so the account is
                        // already readable from onLoginSuccess.
                        LoginHelper.this.account = account;
                        if (listener != null) {
                            listener.onPrepareFinish();
                            listener.onLoginSuccess(account);
                        }
                    }
                });
    }

    public final void loginWithCachedAccount(final String username, final boolean skipSave,
                                             final LoginListener listener) {
        RequestSender requestSender = new RequestSender(this.helper.getContext());
        requestSender.loginWithUsername(username, skipSave, type,
                StringDecoders.decodeString(""),
                new LoginCallback<AccountRecord>() {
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
                    public void onFailure(int code, String msg) {
                        if (listener != null) {
                            listener.onPrepareFinish();
                            listener.onLoginFailed(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(AccountRecord account) {
                        // The returned account is stored only when skipSave was false; the result
                        // of insert is not checked, so a failed save still reports success.
                        if (!skipSave) {
                            account.insert(helper.getContext(), true);
                        }
                        if (listener != null) {
                            listener.onPrepareFinish();
                            listener.onLoginSuccess(account);
                        }
                    }
                });
    }
}
