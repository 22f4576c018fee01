package app.sdk.base.core.login;

import app.net.request.AccountRecord;

/**
 * Told how a login goes: its prepare state opens and closes, the request starts, then it
 * fails or gives the account.
 */
public interface LoginListener {
    void onPrePrepare(int loginType);

    void onPrepareFinish();

    void onPreLogin(int loginType);

    void onLoginFailed(int code, String msg);

    void onLoginSuccess(AccountRecord account);
}
