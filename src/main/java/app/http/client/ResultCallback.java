package app.http.client;

/**
 * Caller's callback of an API call: the result, or the error code and message.
 */
public abstract class ResultCallback<T> {

    public ResultCallback() {
    }

    public abstract void onResult(T result);

    public abstract void onError(T result, int code, String message);
}
