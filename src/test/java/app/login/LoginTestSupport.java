package app.login;

import java.util.ArrayList;
import java.util.List;

import app.net.request.AccountRecord;
import app.sdk.base.core.login.LoginListener;
import okhttp3.mockwebserver.MockResponse;

/** A LoginListener that notes what it is told, and the account server's JSON replies. */
public class LoginTestSupport implements LoginListener {
    public final List<String> events = new ArrayList<>();
    public AccountRecord account;

    // every hidden JSON key is "" at run time, so the account object and its fields sit under ""
    public static MockResponse accountReply() {
        return json("{\"\":{\"\":\"42\"}}");
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    public boolean done() {
        return events.stream().anyMatch(e -> e.startsWith("success") || e.startsWith("failed"));
    }

    public void onPrePrepare(int loginType) { events.add("prePrepare " + loginType); }
    public void onPrepareFinish() { events.add("prepareFinish"); }
    public void onPreLogin(int loginType) { events.add("preLogin " + loginType); }
    public void onLoginFailed(int code, String msg) { events.add("failed " + code); }
    public void onLoginSuccess(AccountRecord account) { this.account = account; events.add("success"); }
}
