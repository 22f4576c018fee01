package app.sdk.base.core.login;

import android.content.Context;
import android.os.Bundle;

import app.login.helper.LoginHelper;
import app.login.helper.SyncLoginHandler;
import app.login.helper.SessionLoginHandler;
import app.login.helper.TokenLoginHandler;
import app.net.api.core.error.CodedException;
import app.sdk.base.core.login.helper.UnionIdLoginHandler;
import app.sdk.base.core.login.helper.PasswordLoginTask;
import app.sdk.base.core.login.helper.PhoneNumberLoginHandler;
import app.sdk.base.core.login.helper.WeChatCodeLoginHandler;

/**
 * Runs a login of one type through the handler for that type.
 */
public class BaseLoginHelper {

    public final Context context;
    public final BaseLoginHandler handler;
    public LoginListener listener;

    public BaseLoginHelper(Context context, int loginType) throws CodedException {
        this.context = context;
        this.handler = TaskFactory.handlerFor(this, loginType);
    }

    public Context getContext() {
        return context;
    }

    public void start(Bundle bundle, LoginListener listener) {
        this.listener = listener;
        handler.login(bundle, listener);
    }

    /** A login that needs no input (the silent account sync). */
    public void execute(LoginListener listener) {
        start(null, listener);
    }

    /** The login failed before its handler could send anything (e.g. WeChat was cancelled). */
    public void onFailure(int code, String msg) {
        if (listener != null) {
            listener.onLoginFailed(code, msg);
        }
    }

    public static class TaskFactory {

        public static BaseLoginHelper create(Context context, int loginType) throws CodedException {
            return new BaseLoginHelper(context, loginType);
        }

        // 7 (account and password), 9 (WeChat code), 11 (silent sync) and 12 (unionId) are the
        // types the files name; the other numbers are this project's.
        public static BaseLoginHandler handlerFor(BaseLoginHelper helper, int loginType)
                throws CodedException {
            switch (loginType) {
                case 1:
                    return new LoginHelper(helper, loginType);
                case 2:
                    return new PhoneNumberLoginHandler(helper, loginType);
                case 3:
                case 7:
                case 14:
                    return new PasswordLoginTask(helper, loginType);
                case 4:
                    return new SessionLoginHandler(helper, loginType);
                case 5:
                    return new TokenLoginHandler(helper, loginType);
                case 9:
                    return new WeChatCodeLoginHandler(helper, loginType);
                case 11:
                    return new SyncLoginHandler(helper, loginType);
                case 12:
                    return new UnionIdLoginHandler(helper, loginType);
                default:
                    throw new CodedException(-101, "unknown login type " + loginType);
            }
        }
    }
}
