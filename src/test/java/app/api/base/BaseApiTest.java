/*
 * Tests how BaseApi dispatches a call through ApiClient. StepApi captures the RequestConfig its
 * AsyncCall would enqueue instead of sending it, so the test can inspect the parameters and drive
 * the outcome by hand. A ParamBinder on the shared ApiClient records each success value and error
 * code it sees. Its return value decides whether the outcome also reaches the api's
 * ResultCallback.
 */
package app.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device2.AppContext;
import app.http.client.ApiClient;
import app.http.client.ParamBinder;
import app.http.client.RequestConfig;
import app.http.client.ResultCallback;
import app.net.TestBackend;
import app.net.call.AsyncCall;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {
    /**
     * Binder and callback calls in the order they happen, compared whole at the end.
     */
    final List<String> seen = new ArrayList<>();

    static final class StepApi extends BaseApi<String> {
        /**
         * Set when the api enqueues its call; it stays null if the api never does.
         */
        RequestConfig<String> sent;

        @Override
        public AsyncCall<String> createApiCall() {
            return new AsyncCall<String>() {
                // Keeps the config instead of sending it, so no network is touched.
                public void enqueue(RequestConfig<String> config) { sent = config; }
                public void cancel() { }
            };
        }

        @Override
        public RequestConfig.RequestParams createConfig() {
            RequestConfig.RequestParams params = new RequestConfig.RequestParams();
            // The one api-specific parameter; the common parameters are added next to it.
            params.params.put("steps", 9000);
            return params;
        }
    }

    @After
    public void tearDown() {
        // ApiClient.instance is static; without this reset the binder set in one test would stay
        // for the next.
        ApiClient.instance = null;
    }

    @Test
    public void callIsSignedAndItsOutcomePassesTheBinderHook() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.attach(context);
        TestBackend.useServer("");
        ApiClient.builder.getOrCreate().setBinder(new ParamBinder() {
            public <T> boolean bindField(RequestConfig<T> request, int code, String message) {
                seen.add("hook error " + code);
                // Returning true marks the error as handled, so 401 stops here and any other code
                // goes on to onError.
                return code == 401;
            }

            public <T> boolean bindValue(RequestConfig<T> request, T value,
                                         Function3<? super T, ? super Integer, ? super String, Unit> onError) {
                seen.add("hook " + value);
                // Returning false lets every success value go on to onResult.
                return false;
            }
        });
        StepApi api = new StepApi();
        api.setCallback(new ResultCallback<String>() {
            public void onResult(String result) { seen.add("result " + result); }
            public void onError(String result, int code, String message) { seen.add("error " + code); }
        });
        // the common parameters' names are hidden strings, all empty here: they share one key
        assertEquals(9000, api.sent.getParams().params.get("steps"));
        // The two entries are "steps" and the single key that all common parameters fell onto.
        assertEquals(2, api.sent.getParams().params.size());
        // signed by the app's account module; with no account stored the signer gives none
        assertNull(api.sent.getParams().signature.get(""));

        api.sent.onSuccess("done");
        api.sent.onError(null, 401, "login");
        api.sent.onError(null, 500, "down");
        // The binder runs before the callback each time, and there is no "error 401" because the
        // binder consumed that one.
        assertEquals(List.of("hook done", "result done", "hook error 401", "hook error 500", "error 500"), seen);
    }

    @Test
    public void cancelBeforeTheCallIsDispatchedIsHarmless() {
        StepApi api = new StepApi();
        // Cancelling before any call was created must not throw, and must not create or enqueue a
        // call.
        api.cancel();
        assertNull(api.sent);
    }
}
