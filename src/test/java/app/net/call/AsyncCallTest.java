/*
 * Tests the asynchronous call path that a CallFactory produces. The first test shows the first
 * enqueue taking its base URL from Sdk's server URL into the shared ApiClient, and later
 * configurations being ignored. The other tests inject a Retrofit into an EnqueueCall to see how a
 * body, an HTTP error, a read timeout and a dropped connection reach a ResultCallback, and check
 * that ParamsInterceptor copies header params onto outgoing requests. tearDown resets the shared
 * client state so each test starts unconfigured.
 */
package app.net.call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.http.client.ApiClient;
import app.http.client.ClientConfig;
import app.http.client.ClientSetup;
import app.http.client.RequestConfig;
import app.http.client.ResultCallback;
import app.net.TestBackend;
import app.net.call.impl.EnqueueCall;
import app.net.call.impl.CallFactory;
import app.net.log.ParamsInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class AsyncCallTest {
    /**
     * Minimal Retrofit service: one GET on "echo", returned as a plain String through the scalars
     * converter.
     */
    interface Echo {
        @GET("echo")
        Call<String> get();
    }

    /**
     * Builds the Retrofit call; toAsyncCall, inherited from CallFactory, wraps it into the
     * AsyncCall under test.
     */
    static final class EchoCall extends CallFactory<String> {
        @Override
        public Call<String> createCall(Retrofit retrofit) {
            return retrofit.create(Echo.class).get();
        }
    }

    /**
     * A new server per test instance, shut down in tearDown.
     */
    final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Clearing the initialized flag and the instance lets the next test's first call configure
        // the shared client again.
        server.shutdown();
        ClientSetup.initialized.set(false);
        ApiClient.instance = null;
    }

    /**
     * Success completes the future with one element {body}, an error with three {body, code,
     * message}, so array length tells the two apart; CompletableFuture.complete ignores any second
     * completion.
     */
    static RequestConfig<String> config(CompletableFuture<Object[]> result) {
        RequestConfig<String> config = new RequestConfig<>(new RequestConfig.Builder());
        config.setCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String body) {
                result.complete(new Object[]{body});
            }

            @Override
            public void onError(String body, int code, String message) {
                result.complete(new Object[]{body, code, message});
            }
        });
        return config;
    }

    // The shared client is set up from Sdk's server URL on the first call. Building it then
    // fails: LoggingInterceptor's charset name is a hidden string, empty here.
    @Test
    public void firstCallConfiguresSharedClientFromSdk() {
        String url = server.url("/").toString();
        // Sdk's paste now answers getServerUrl with this server's URL, which the first call reads.
        TestBackend.useServer(url);
        AsyncCall<String> call = new EchoCall().toAsyncCall();
        assertThrows(ExceptionInInitializerError.class, () -> call.enqueue(config(new CompletableFuture<>())));
        // The base URL was recorded even though building the client threw.
        assertEquals(url, ApiClient.builder.getOrCreate().baseUrl);
        // applied once: a later configuration is ignored
        ClientSetup.applier.apply(ClientConfig.ClientConfigBuilder.INSTANCE.withUrl("http://localhost:1/").build());
        assertEquals(url, ApiClient.builder.getOrCreate().baseUrl);
    }

    /**
     * Runs one Echo call against the given OkHttp client and blocks up to 10 s for its callback; a
     * missing callback ends in a TimeoutException.
     */
    Object[] run(OkHttpClient client) throws Exception {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url("/")).client(client)
                .addConverterFactory(ScalarsConverterFactory.create()).build();
        // The cast relies on toAsyncCall returning an EnqueueCall, whose request field can be set.
        EnqueueCall<String> call = (EnqueueCall<String>) new EchoCall().toAsyncCall();
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        // the shared client cannot be built here (see above): the call gets its Retrofit directly
        call.request = retrofit;
        call.setCallback(config(result));
        call.start();
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void asyncCallReportsSuccessHttpErrorTimeoutAndFailure() throws Exception {
        // The 300 ms read timeout makes the NO_RESPONSE case below end quickly as a timeout.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS).build();
        server.enqueue(new MockResponse().setBody("steps"));
        assertArrayEquals(new Object[]{"steps"}, run(client));
        // Base URL "/" plus the relative path "echo" gives "/echo".
        assertEquals("/echo", server.takeRequest().getPath());

        server.enqueue(new MockResponse().setResponseCode(500));
        // A 500 with no body reports a null body, the code, and MockWebServer's default reason
        // phrase.
        assertArrayEquals(new Object[]{null, 500, "Server Error"}, run(client));

        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        // The server never answers, the 300 ms read timeout fires, and the error is reported with
        // code 3.
        assertEquals(3, run(client)[1]);

        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        // With connection-failure retry off, OkHttp surfaces the dropped connection at once,
        // reported with code -1000.
        assertEquals(-1000, run(client.newBuilder().retryOnConnectionFailure(false).build())[1]);
    }

    @Test
    public void paramsInterceptorSendsRequestParamsAsHeaders() throws Exception {
        RequestConfig<String> config = new RequestConfig<>(new RequestConfig.Builder()
                .setParams(new RequestConfig.RequestParams()));
        config.getParams().headerParams = new RequestConfig.HeaderParams();
        // The key is stored with surrounding spaces, yet the header arrives under the bare name
        // "X-Step".
        config.getParams().headerParams.map.put(" X-Step ", "9000");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ParamsInterceptor(config)).build();
        server.enqueue(new MockResponse());
        // close() releases the response so the connection is freed before the server-side check.
        client.newCall(new Request.Builder().url(server.url("/p")).build()).execute().close();
        assertEquals("9000", server.takeRequest().getHeader("X-Step"));
    }
}
