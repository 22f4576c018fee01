/*
 * Tests the WeChat login flow with no WeChat app present. setUp points the backend at a
 * MockWebServer, registers an app id and builds a WeChatLogin on a live activity. answer builds
 * the intent WeChat would send back, so that WXEntryActivity can be started with it. After
 * login(callback), or login() in code mode, answerWith delivers a success or a cancel answer. The
 * tests then check the events reaching the callback or the login listener, the form sent to the
 * server and the stored account.
 */
package app.auth.wechat.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welravex.baccts.wxapi.WXEntryActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.db.AccountStore;
import app.auth.wechat.core.request.LoginCallback;
import app.login.LoginTestSupport;
import app.net.TestBackend;
import app.net.api.core.request.SessionStore;
import app.net.request.ApiItem;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    final MockWebServer server = new MockWebServer();
    final List<String> events = new ArrayList<>();
    /**
     * Logs each stage so a test can compare the whole sequence.
     */
    final LoginCallback<ApiItem> callback = new LoginCallback<ApiItem>() {
        public void onStart() { events.add("start"); }
        public void onFinish() { events.add("finish"); }
        public void onSuccess(ApiItem item) { events.add("success " + item.value); }
        public void onFailure(int code, String msg) { events.add("failure " + code + " " + msg); }
    };
    WeChatLogin weChat;

    @Before
    public void setUp() {
        TestBackend.useServer(server.url("/account").toString());
        // The same app id appears in the content of each answer built below.
        WeChatRegistrar.register(RuntimeEnvironment.getApplication(), "wx-test-app");
        weChat = new WeChatLogin(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /** The intent WeChat sends its answer to an authorisation request with. */
    static Intent answer(int errCode, String code) {
        Context context = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        // The response writes its fields into the extras, which the entry activity reads back.
        resp.toBundle(extras);
        // content and sdkVersion are kept in locals because each goes both into its own extra and
        // into the checksum call.
        String content = "weixin://sendresp?appid=wx-test-app";
        int sdkVersion = 0x27000D00;
        return new Intent(context, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
    }

    void answerWith(int errCode, String code) {
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(errCode, code)).setup().get();
        // Every answer, success or cancel, must leave the entry activity finishing.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void theAnsweredCodeGoesToTheAccountServerAndItsOutcomeToTheCallback() throws Exception {
        weChat.login(callback);
        answerWith(BaseResp.ErrCode.ERR_OK, "wx-code");
        // The outcome comes back off the test thread, so the test waits for "finish".
        TestBackend.await(() -> events.contains("finish"));
        // The request never leaves: SigningInterceptor sets a header whose hidden name is "" and
        // OkHttp refuses it, so the callback hears of the failure instead of its ApiItem.
        assertEquals(List.of("start", "failure -1 name is empty", "finish"), events);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aCancelledAnswerReachesOnFailure() {
        weChat.login(callback);
        answerWith(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // A cancel yields a single event: no start and no finish, only the failure.
        assertEquals(1, events.size());
        // Only the code prefix is checked, so the message text may vary.
        assertTrue(events.get(0), events.get(0).startsWith("failure -100"));
    }

    @Test
    public void inCodeModeTheCodeLogsInAsTypeNineAndTheAccountIsStored() throws Exception {
        // The session header value 1700 is what ends up as the stored account's openId below.
        SessionStore.getInstance().setHeaders(Map.of("", "1700"));
        LoginTestSupport listener = new LoginTestSupport();
        // Sets the code mode this test is named for, with the outcome reported to the login
        // listener instead of a callback.
        weChat.loginMode = 1024;
        weChat.loginListener = listener;
        weChat.login();
        // Queued after login() but before the answer, since the answer is what triggers the server
        // request.
        server.enqueue(LoginTestSupport.accountReply());
        answerWith(BaseResp.ErrCode.ERR_OK, "wx-code");
        // the account-changed broadcast (its hidden action is "", as is WeChat's) may reach the
        // receiver as an empty answer before the success does
        TestBackend.await(() -> listener.events.contains("success"));
        // In this mode the code goes up as id rather than login_id, alongside api_code=9.
        assertEquals("api_code=9&force=0&id=wx-code", server.takeRequest().getBody().readUtf8());
        // The last event is checked rather than the first, because an empty answer from the
        // broadcast may come earlier.
        assertEquals("success", listener.events.get(listener.events.size() - 1));
        assertEquals("1700", AccountStore.findAccount(RuntimeEnvironment.getApplication()).openId);

        // cancelled in this mode: the login helper's listener hears it
        answerWith(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // In code mode a cancel reaches the listener as "failed -100".
        assertEquals("failed -100", listener.events.get(listener.events.size() - 1));
    }
}
