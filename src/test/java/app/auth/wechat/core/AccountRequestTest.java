package app.auth.wechat.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import app.auth.wechat.core.request.LoginCallback;
import app.auth.wechat.core.request.RequestBuilder;
import app.auth.wechat.core.request.Transformer;
import app.auth.wechat.net.SdkInstance;
import app.net.TestBackend;
import app.net.api.core.request.FormRequestFactory;
import app.net.api.core.request.SessionParser;
import app.net.request.ApiItem;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AccountRequestTest {
    final MockWebServer server = new MockWebServer();
    final List<String> events = new ArrayList<>();

    @After
    public void tearDown() throws IOException {
        server.shutdown();
        SdkInstance.setListener(null);
    }

    // A transformer that tags the request and notes the reply's status.
    final Transformer<Request, Response> tagger = new Transformer<Request, Response>() {
        @Override
        public Response parseResponse(Response response) {
            events.add("reply " + response.code());
            return null;
        }

        @Override
        public Request interceptRequest(Request request) {
            return request.newBuilder().header("X-Tag", "signed").build();
        }
    };

    RecordedRequest send(MockResponse reply) throws Exception {
        server.enqueue(reply);
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.useServer(server.url("/account/login").toString());
        RequestBuilder builder = RequestSenderFactory.create(context).getRequestBuilder();
        builder.setRequest(FormRequestFactory.getServerUrl(context));
        builder.setType(17);
        builder.setScope(FormRequestFactory.buildFullForm(context, 9, null, "wx-code", null, null, null, null, false));
        builder.setCallback(new LoginCallback<ApiItem>() {
            public void onStart() { events.add("start"); }
            public void onFinish() { events.add("finish"); }
            public void onSuccess(ApiItem item) { events.add("success " + item.value + " " + item.count); }
            public void onFailure(int code, String msg) { events.add("failure " + code); }
        });
        builder.setTransformer(tagger);
        builder.setFetcher(new SessionParser(context));
        builder.build().execute();
        TestBackend.await(() -> events.contains("finish"));
        return server.takeRequest();
    }

    @Test
    public void formPostReachesServerAndItsItemReachesCallback() throws Exception {
        // every hidden JSON key is empty here, so the item sits under "" and so do its fields
        RecordedRequest request = send(new MockResponse().setBody("{\"\":{\"\":\"42\"}}"));
        assertEquals("POST", request.getMethod());
        assertEquals("/account/login", request.getPath());
        assertEquals("api_code=9&force=0&login_id=wx-code", request.getBody().readUtf8());
        assertEquals("signed", request.getHeader("X-Tag"));
        assertEquals(List.of("start", "reply 200", "success 42 42", "finish"), events);
    }

    @Test
    public void httpErrorPageAndServerErrorCodeReachOnFailure() throws Exception {
        send(new MockResponse().setResponseCode(502).setBody("<html>bad gateway</html>"));
        assertEquals(List.of("start", "reply 502", "failure -4115", "finish"), events);

        events.clear();
        List<Integer> told = new ArrayList<>();
        SdkInstance.setListener((context, code, msg) -> told.add(code));
        send(new MockResponse().setBody("{\"\":7}"));
        assertEquals(List.of("start", "reply 200", "failure 7", "finish"), events);
        assertEquals(List.of(7), told);
        assertNotNull(server);
    }
}
