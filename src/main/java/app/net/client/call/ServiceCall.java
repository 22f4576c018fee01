package app.net.client.call;

import app.api.base.CallHandle;
import app.http.client.ResultCallback;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * A place API calls go to: the remote API or the local preferences.
 */
public interface ServiceCall {
    Object callApi(String name, String key, Object value, Continuation<? super Unit> continuation);

    Object awaitResult(Continuation<? super Unit> continuation);

    <T> void enqueue(CallHandle<T> handle, ResultCallback<T> callback);
}
