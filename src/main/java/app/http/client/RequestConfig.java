/*
 * Holds one API request. A Builder collects the parameters, dispatcher and body, the constructor
 * fixes them, and the caller then sets a ResultCallback. onSuccess and onError forward to that
 * callback only while it is set and the request is not canceled. So cancel() silences any later
 * result but does not stop the work. RequestParams gathers the query map, signature, headers,
 * config values and a value holder, plus the preference name and key that build() passes on.
 */
package app.http.client;

import android.util.ArrayMap;

import java.util.Map;

/**
 * One API request: its parameters and hooks, and the caller's callback that its result reaches.
 */
public class RequestConfig<T> {
    public final RequestParams params;
    public final Dispatcher request;
    public final RequestBody requestBody;
    /**
     * The builder does not set this. Until setCallback is called, results are dropped.
     */
    public ResultCallback<T> callback;
    /**
     * Set only by cancel() and never cleared, so a canceled config drops every later result.
     */
    public boolean canceled;

    public RequestConfig(Builder builder) {
        // A builder without parameters still gets an empty RequestParams, so getParams() never
        // returns null.
        params = builder.params != null ? builder.params : new RequestParams();
        request = builder.request;
        requestBody = builder.requestBody;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public void onSuccess(T result) {
        if (!canceled && callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * The callback gets the result object along with the error code and message.
     */
    public void onError(T result, int code, String message) {
        if (!canceled && callback != null) {
            callback.onError(result, code, message);
        }
    }

    public void cancel() {
        canceled = true;
    }

    /**
     * Each setter returns the builder for chaining. Fields left unset stay null, and the
     * constructor replaces only a null params.
     */
    public static class Builder {
        public RequestParams params;
        public Dispatcher request;
        public RequestBody requestBody;

        public Builder setParams(RequestParams params) {
            this.params = params;
            return this;
        }

        public Builder setRequest(Dispatcher request) {
            this.request = request;
            return this;
        }

        public Builder setRequestBody(RequestBody requestBody) {
            this.requestBody = requestBody;
            return this;
        }
    }

    /**
     * The parameters of a request: the query map, its signature, the headers to send and, for a
     * stored value, the preference name and key.
     */
    public static class RequestParams {
        public final ArrayMap<String, Object> params = new ArrayMap<>();
        public final ArrayMap<String, String> signature = new ArrayMap<>();
        public String cachedId;
        // true: the common parameters are added to this request
        public boolean commonParams = true;
        public ConfigParams configParams;
        public HeaderParams headerParams;
        /**
         * Created with the params and never replaced. setValue stores a value but does not set
         * available.
         */
        public final ValueHolder<Object> value = new ValueHolder<>();
        public String name;
        public String key;

        public ArrayMap<String, Object> getParams() {
            return params;
        }

        public ArrayMap<String, String> getSignature() {
            return signature;
        }

        public String getCachedId() {
            return cachedId;
        }

        public void setCachedId(String cachedId) {
            this.cachedId = cachedId;
        }

        public boolean addsCommonParams() {
            return commonParams;
        }

        public ConfigParams getConfigParams() {
            return configParams;
        }

        public HeaderParams getHeaderParams() {
            return headerParams;
        }

        public ValueHolder<Object> getValue() {
            return value;
        }

        /**
         * Passes only the preference name and key into the network layer's RequestParams; the maps
         * here are not carried over.
         */
        public app.net.http.callback.request.RequestParams build() {
            return new app.net.http.callback.request.RequestParams(name, key);
        }
    }

    public static class ConfigParams {
        /**
         * toMap returns this same map, so values are added by writing to the returned map.
         */
        public final Map<String, String> map = new ArrayMap<>();

        public Map<String, String> toMap() {
            return map;
        }
    }

    /** Values sent as request headers. */
    public static class HeaderParams {
        public final Map<String, String> map = new ArrayMap<>();

        public Map<String, String> toMap() {
            return map;
        }
    }

    /** Keeps the last result when it is made available. */
    public static class ValueHolder<V> {
        public boolean available;
        public V value;

        public boolean isAvailable() {
            return available;
        }

        public V getValue() {
            return value;
        }

        public void setValue(V value) {
            this.value = value;
        }
    }

    public static class Dispatcher {
    }

    public static class RequestBody {
    }
}
