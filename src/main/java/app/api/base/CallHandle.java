package app.api.base;

import app.http.client.RequestConfig;
import app.http.client.ResultCallback;

/**
 * A started or startable API call.
 */
public interface CallHandle<T> {
    void cancel();

    RequestConfig<T> getRequest();

    /** Sets the caller's callback and starts the call. */
    void setCallback(ResultCallback<T> callback);
}
