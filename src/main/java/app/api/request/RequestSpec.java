package app.api.request;

import android.content.Context;

import java.io.IOException;

import app.api.HttpLoader;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import sdk.core.Sdk;

/**
 * What an {@link HttpLoader} call sends: its URL, method and body, and its headers.
 * It is also an interceptor of the loader's client.
 */
public abstract class RequestSpec implements Interceptor {
    public HttpLoader<?> loader;

    public void attach(HttpLoader<?> loader) {
        this.loader = loader;
    }

    public abstract HttpUrl url() throws IOException;

    /** {@code path} under the Sdk's server URL. */
    public static HttpUrl serverPath(String path) throws IOException {
        HttpUrl base = HttpUrl.parse(Sdk.instance.getServerUrl());
        if (base == null) {
            throw new IOException("no server url");
        }
        return base.newBuilder().addPathSegments(path).build();
    }

    /** Appended to the device-id header, or null. */
    public String getSuffix() {
        return null;
    }

    /** Sets the method and body; a GET by default. */
    public void applyTo(Request.Builder builder) {
    }

    public void beforeHeaders() {
    }

    public void addHeaders(Context context, Request.Builder builder) {
    }

    public void finish() {
    }

    public void prepare() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
