/*
 * Tests the login tasks that BaseLoginHelper.TaskFactory makes for each numeric login type, run
 * against a MockWebServer. For each type it checks the form posted, the listener events fired,
 * whether the account is stored and the failure codes reported. setUp redirects the backend to the
 * server, seeds the session headers whose value becomes the account's open id and token, and
 * resets DbProvider.accountStored. tearDown stops the server and restores the SDK's enabled flag
 * and the AppUtils code set. Further tests cover account sync, fetching a token for a stored
 * account that has none, and status updates.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.n.account.core.data.DbProvider;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.db.AccountStore;
import app.auth.wechat.core.ApiException;
import app.auth.wechat.core.request.LoginCallback;
import app.auth.wechat.net.SdkInstance;
import app.config.security.AppUtils;
import app.net.TestBackend;
import app.net.api.core.error.CodedException;
import app.net.api.core.request.ResultEnricher;
import app.net.api.core.request.SessionStore;
import app.net.request.AccountRecord;
import app.sdk.base.core.login.BaseLoginHelper;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LoginHandlersTest {
    final MockWebServer server = new MockWebServer();
    /**
     * Robolectric's application, used for the content resolver and for creating the login tasks.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.useServer(server.url("/account").toString());
        // the signed header an earlier reply left: open id, login time and token (all one key "")
        SessionStore.getInstance().setHeaders(Map.of("", "1700"));
        // Reset here and in clearStore so that no account state from a previous test carries over.
        DbProvider.accountStored = null;
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
        // The password-login test switches enabled off, so it is restored for the other tests.
        SdkInstance.getInstance().enabled = true;
        // The sync test adds code 11, so it is cleared to keep sync off elsewhere.
        AppUtils.codes.clear();
    }

    /**
     * Starts a login of the given type and blocks in TestBackend.await until the listener reports
     * done, so the event list is complete when read.
     */
    LoginTestSupport login(int type, Bundle bundle) throws Exception {
        LoginTestSupport listener = new LoginTestSupport();
        BaseLoginHelper.TaskFactory.create(context, type).start(bundle, listener);
        TestBackend.await(listener::done);
        return listener;
    }

    static Bundle bundle(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("", value);
        return bundle;
    }

    void clearStore() {
        // A null selection deletes every row behind the account URI.
        context.getContentResolver().delete(DbProvider.getContentUri(context), null, null);
        DbProvider.accountStored = null;
    }

    @Test
    public void eachLoginTypeSendsItsRequestAndStoresTheAccount() throws Exception {
        // The store is cleared each round so that one type's stored account cannot make the next
        // type's check pass.
        for (int type : new int[]{2, 3, 4, 5, 7, 9, 11, 12}) {
            clearStore();
            server.enqueue(LoginTestSupport.accountReply());
            LoginTestSupport listener = login(type, bundle("v" + type));
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            String form = request.getBody().readUtf8();
            // Every type posts a form that starts with api_code.
            assertTrue(type + ": " + form, form.startsWith("api_code="));
            assertEquals(type + ": " + listener.events, "success", listener.events.get(listener.events.size() - 1));
            assertTrue(listener.events.contains("prepareFinish"));
            // Status 4 comes from the reply, and the open id 1700 from the header seeded in setUp.
            assertEquals(4, listener.account.status);
            assertEquals("1700", listener.account.openId);
            assertTrue(AccountStore.hasAccount(context));
            assertEquals("1700", AccountStore.findAccount(context).token);
        }
    }

    @Test
    public void wechatCodeLoginSendsTheCodeUnderItsType() throws Exception {
        server.enqueue(LoginTestSupport.accountReply());
        login(9, bundle("wx-code"));
        // The exact form: the type as api_code, force=0, and the bundle's value as id.
        assertEquals("api_code=9&force=0&id=wx-code", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void tokenRestoreLogsInWithoutStoringAndAnEmptyBundleClosesThePrepareState() throws Exception {
        clearStore();
        server.enqueue(LoginTestSupport.accountReply());
        LoginTestSupport listener = login(1, bundle("tok"));
        // Type 1 restores from a token: it succeeds but stores no account.
        assertEquals(List.of("prePrepare 1", "preLogin 1", "prepareFinish", "success"), listener.events);
        assertNull(AccountStore.findAccount(context));

        // neither token nor username: the caller is not left waiting
        LoginTestSupport empty = new LoginTestSupport();
        BaseLoginHelper.TaskFactory.create(context, 1).start(new Bundle(), empty);
        // With an empty bundle the task ends right after prePrepare with prepareFinish and sends
        // no request.
        assertEquals(List.of("prePrepare 1", "prepareFinish"), empty.events);
    }

    @Test
    public void failedLoginsReachOnLoginFailedAndStoreNothing() throws Exception {
        clearStore();
        // A reply carrying code 5; the WeChat code login passes that 5 on as its failure code.
        server.enqueue(LoginTestSupport.json("{\"\":5}"));
        LoginTestSupport sms = login(9, bundle("wx-code"));
        assertEquals(List.of("prePrepare 9", "preLogin 9", "prepareFinish", "failed 5"), sms.events);

        server.enqueue(LoginTestSupport.json("{\"\":5}"));
        assertEquals("failed -101", last(login(4, bundle("user"))));   // session login reports -101
        server.enqueue(LoginTestSupport.json("{\"\":5}"));
        LoginTestSupport token = login(5, bundle("user"));
        // Token login also reports -101; subList(2, 4) skips the two leading pre events.
        assertEquals(List.of("prepareFinish", "failed -101"), token.events.subList(2, 4));
        server.enqueue(LoginTestSupport.json("{\"\":5}"));
        LoginTestSupport phone = login(2, bundle("139"));
        // Phone login reports -1 instead.
        assertEquals(List.of("prepareFinish", "failed -1"), phone.events.subList(2, 4));

        // a reply without the account's open id is not an account
        SessionStore.getInstance().setHeaders(null);
        server.enqueue(LoginTestSupport.accountReply());
        // Without the header value the reply has no open id, and the login fails with -4115.
        assertEquals("failed -4115", last(login(9, bundle("wx-code"))));
        assertNull(AccountStore.findAccount(context));
        assertEquals(false, AccountStore.hasAccount(context));
    }

    @Test
    public void aReplyWithoutCharsetOrContentTypeIsReadAsUtf8() throws Exception {
        clearStore();
        // The first reply has a content type without a charset and the second has no content type;
        // both decode to a success.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"\":{\"\":\"42\"}}"));
        assertEquals("success", last(login(9, bundle("wx-code"))));
        server.enqueue(new MockResponse().setBody("{\"\":{\"\":\"42\"}}"));
        assertEquals("success", last(login(9, bundle("wx-code"))));
    }

    @Test
    public void passwordLoginKeepsPrepareOpenOn40004AndStoresOnlyWhenEnabled() throws Exception {
        server.enqueue(LoginTestSupport.json("{\"\":40004}"));
        // A 40004 reply fails with no prepareFinish event, so the prepare state stays open.
        assertEquals(List.of("prePrepare 7", "preLogin 7", "failed 40004"), login(7, bundle("a")).events);

        clearStore();
        // With enabled off the login still succeeds but stores nothing.
        SdkInstance.getInstance().enabled = false;
        server.enqueue(LoginTestSupport.accountReply());
        assertEquals("success", last(login(7, bundle("a"))));
        assertNull(AccountStore.findAccount(context));
    }

    @Test
    public void unknownLoginTypeIsRefused() {
        try {
            BaseLoginHelper.TaskFactory.create(context, 99);
            fail();
        } catch (CodedException e) {
            // Type 99 has no task, so create throws a CodedException carrying -101.
            assertEquals(-101, e.getCode());
        }
    }

    @Test
    public void syncRunsOnlyWhenSwitchedOnAndNoAccountIsStored() throws Exception {
        clearStore();
        LoginTestSupport listener = new LoginTestSupport();
        AccountStore.scheduleSync(context, listener);
        // Code 11 is not in AppUtils.codes yet, so scheduleSync sends nothing and fires no event.
        assertTrue(listener.events.isEmpty());

        AppUtils.codes.add(11);
        server.enqueue(LoginTestSupport.accountReply());
        AccountStore.scheduleSync(context, listener);
        TestBackend.await(listener::done);
        assertEquals("success", last(listener));
        // One sync request was sent, and it succeeded.
        assertEquals(1, server.getRequestCount());

        AccountStore.scheduleSync(context, new LoginTestSupport());
        // The successful sync stored an account, so a further sync sends no request.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void fetchIfMissingAsksForTheTokenOnlyWhenTheStoredAccountHasNone() throws Exception {
        clearStore();
        // The stored account has no token; the reply's header then supplies tok9 as the token.
        new AccountRecord().insert(context, true);
        SessionStore.getInstance().setHeaders(Map.of("GwBe", "tok9"));
        server.enqueue(LoginTestSupport.json("{}"));
        String[] token = new String[1];
        boolean[] finished = new boolean[1];
        AccountStore.fetchIfMissing(context, new LoginCallback<AccountRecord>() {
            public void onStart() { }
            public void onFinish() { finished[0] = true; }
            public void onSuccess(AccountRecord record) { token[0] = record.token; }
            public void onFailure(int code, String msg) { token[0] = "failed " + code; }
        });
        TestBackend.await(() -> finished[0]);
        assertEquals("tok9", token[0]);
        assertEquals(1, server.getRequestCount());

        clearStore();
        AccountRecord withToken = new AccountRecord();
        withToken.token = "have";
        withToken.insert(context, true);
        // With a token already stored, no request is sent and a null callback is accepted.
        AccountStore.fetchIfMissing(context, null);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void statusUpdateReportsItsRowAndTheTokenFetchNeedsAStoredAccount() {
        clearStore();
        // With no stored account, parseData fails with -4115.
        ApiException noAccount = assertThrows(ApiException.class, () -> new ResultEnricher(context).parseData("{}"));
        assertEquals(-4115, noAccount.getCode());
        AccountRecord record = new AccountRecord();
        record.insert(context, true);
        // updateStatus returns true for the row just inserted.
        assertTrue(record.updateStatus(context, 4, -1));
    }

    static String last(LoginTestSupport listener) {
        return listener.events.get(listener.events.size() - 1);
    }
}
