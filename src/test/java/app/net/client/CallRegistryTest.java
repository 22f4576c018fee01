/*
 * Checks two request managers that take a CallHandle plus a ResultCallback. RequestManager
 * installs its own callback on each handle, forwards results and errors to the caller, and on
 * awaitResult cancels only handles that have not reported. SettingsStore answers a handle at once
 * from values stored earlier with callApi, looked up by the request's name and key. A local Handle
 * records the callback it is given and whether cancel ran, so results can be driven by hand.
 */
package app.net.client;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.base.CallHandle;
import app.http.client.RequestConfig;
import app.http.client.ResultCallback;
import app.net.client.core.call.requests.RequestManager;
import app.net.client.core.call.settings.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class CallRegistryTest {
    final List<String> seen = new ArrayList<>();

    /**
     * Inner class, so each handle belongs to one test instance; callback stays null until a
     * manager's enqueue sets it.
     */
    final class Handle implements CallHandle<String> {
        final RequestConfig<String> request = new RequestConfig<>(new RequestConfig.Builder());
        ResultCallback<String> callback;
        boolean canceled;

        public void cancel() { canceled = true; }
        public RequestConfig<String> getRequest() { return request; }
        public void setCallback(ResultCallback<String> callback) { this.callback = callback; }
    }

    /**
     * Records outcomes in arrival order as "result <value>" or "error <code>".
     */
    final ResultCallback<String> recorder = new ResultCallback<String>() {
        public void onResult(String result) { seen.add("result " + result); }
        public void onError(String result, int code, String message) { seen.add("error " + code); }
    };

    @Test
    public void registryForwardsResultsAndCancelsOnlyPendingCalls() {
        RequestManager manager = RequestManager.holder.getInstance();
        Handle done = new Handle();
        Handle failed = new Handle();
        Handle pending = new Handle();
        manager.enqueue(done, recorder);
        manager.enqueue(failed, recorder);
        manager.enqueue(pending, recorder);
        // Results are pushed by hand through the callback the manager installed; a null callback
        // here would mean enqueue did not set one.
        done.callback.onResult("ok");
        failed.callback.onError(null, 500, "down");
        // done and failed have already reported, so only pending should be cancelled; the recorder
        // sees no extra event for it.
        manager.awaitResult(null);
        assertEquals(List.of("result ok", "error 500"), seen);
        assertEquals(List.of(false, false, true), List.of(done.canceled, failed.canceled, pending.canceled));
    }

    @Test
    public void settingsStoreAnswersStoredValueForNamedKey() {
        SettingsStore store = SettingsStore.holder.getInstance(RuntimeEnvironment.getApplication());
        // Stores "8000" under name "steps" and key "goal".
        store.callApi("steps", "goal", "8000", null);
        Handle handle = new Handle();
        handle.request.getParams().name = "steps";
        handle.request.getParams().key = "goal";
        // The answer arrives during enqueue itself, since the assertion follows with no waiting.
        store.enqueue(handle, recorder);
        Handle noKey = new Handle();
        noKey.request.getParams().name = "steps";
        // With a name but no key the store answers a null result, not an error.
        store.enqueue(noKey, recorder);
        assertEquals(List.of("result 8000", "result null"), seen);
    }
}
