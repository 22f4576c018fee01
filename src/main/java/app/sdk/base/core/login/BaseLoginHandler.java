package app.sdk.base.core.login;

import android.os.Bundle;

/**
 * One login type's handler: {@link #login} starts it, which by default goes on to
 * {@link #prepare}.
 */
public abstract class BaseLoginHandler {

    public final BaseLoginHelper helper;
    public final int loginType;
    // the same two under the names the app.login.helper handlers use
    public final BaseLoginHelper host;
    public final int type;

    public BaseLoginHandler(BaseLoginHelper helper, int loginType) {
        this.helper = host = helper;
        this.loginType = type = loginType;
    }

    public void login(Bundle bundle, LoginListener listener) {
        prepare(listener);
    }

    public abstract void prepare(LoginListener listener);
}
