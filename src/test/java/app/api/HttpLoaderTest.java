/*
 * Tests HttpLoader and the upload result parser against a MockWebServer under Robolectric. A
 * helper builds a loader whose request spec points at the server's /register path and whose parser
 * returns the body text. The tests check that a synchronous call fails before any request is sent,
 * and how SuccessResponseParser reads a 200 reply and a 503 reply. They also check that an
 * error-status reply is closed so its connection goes back to the pool, and that a failed enqueue
 * is retried once when retry is on.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.parser.ResponseParser;
import app.api.request.RequestSpec;
import app.net.TestBackend;
import app.request.SuccessResponseParser;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HttpLoaderTest {
    /**
     * One server per test instance; JUnit 4 builds a new instance for each test, and tearDown
     * shuts this one down.
     */
    final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    HttpLoader<String> loader(boolean retry) {
        // The backend base set here is empty; the spec below takes its URL from the mock server,
        // not from this base.
        TestBackend.useServer("");
        RequestSpec spec = new RequestSpec() {
            @Override
            public HttpUrl url() {
                return server.url("/register");
            }
        };
        // If reading the body throws IOException, the result carries code -1, the reply's HTTP
        // status and the exception instead of data.
        ResponseParser<String> parser = new ResponseParser<String>() {
            @Override
            public LoadResult<String> parse(Response response) {
                try {
                    return new LoadResult<>(response.body().string());
                } catch (IOException e) {
                    return new LoadResult<>(-1, response.code(), e);
                }
            }
        };
        // The retry flag decides whether a failed enqueue is attempted again, as the last test
        // checks.
        return new HttpLoader<>(RuntimeEnvironment.getApplication(), spec, parser, retry, null);
    }

    // The device-id header's name is a hidden string, empty here: OkHttp refuses it, so no
    // request leaves and the call ends as an exception result.
    @Test
    public void executeEndsInExceptionResultBeforeSending() {
        LoadResult<String> result = loader(false).execute();
        assertEquals(-1, result.code);
        assertTrue(result.error instanceof IllegalArgumentException);
        // Zero recorded requests shows the failure happened while the call was being built, not on
        // the wire.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void uploadResultParserReadsStatusAndDrainsBody() throws IOException {
        OkHttpClient client = new OkHttpClient();
        // Replies are served in enqueue order, so the first call gets 200 with body "ok" and the
        // second gets 503.
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setResponseCode(503));
        LoadResult<Boolean> ok = new SuccessResponseParser().parse(
                client.newCall(new Request.Builder().url(server.url("/log/4")).build()).execute());
        LoadResult<Boolean> busy = new SuccessResponseParser().parse(
                client.newCall(new Request.Builder().url(server.url("/log/4")).build()).execute());
        // One list makes one assertion: code 0 for both replies, data true for the 200 reply and
        // false for the 503 one.
        assertEquals(List.of(0, true, 0, false), List.of(ok.code, ok.data, busy.code, busy.data));
    }

    @Test
    public void anErrorStatusResponseIsClosedAndItsConnectionFreed() throws IOException {
        OkHttpClient client = new OkHttpClient();
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        Response response = client.newCall(new Request.Builder().url(server.url("/register")).build()).execute();
        // parseResponse gets a null first argument and the 500 reply, and it yields code -2.
        assertEquals(-2, loader(false).parseResponse(null, response).code);
        // OkHttp returns a connection to the pool only once the response body is closed, so one
        // idle connection proves the loader closed it.
        assertEquals(1, client.connectionPool().idleConnectionCount());
    }

    @Test
    public void failedEnqueueIsRetriedOnceWhenRetryIsOn() throws Exception {
        HttpLoader<String> loader = loader(true);
        AtomicInteger retries = new AtomicInteger();
        // Counts each call of requestHook; with retry on, the test expects exactly one.
        loader.requestHook = retries::incrementAndGet;
        // The future holds whatever reaches the callback, null on success and the exception on
        // error, so the test thread can wait with a timeout.
        CompletableFuture<Exception> error = new CompletableFuture<>();
        loader.enqueue(new LoadCallback<String>() {
            @Override
            public void onSuccess(LoadResult<String> response) {
                error.complete(null);
            }

            @Override
            public void onError(Exception e) {
                error.complete(e);
            }
        });
        // A success would complete with null and fail the instanceof check, so this passes only if
        // onError delivers an IOException within ten seconds.
        assertTrue(error.get(10, TimeUnit.SECONDS) instanceof IOException);
        assertEquals(1, retries.get());
    }
}
