/*
 * Sends account requests over OkHttp. getRequestBuilder returns a Builder whose setters collect
 * the URL, the form body, the transformers, the fetcher and the callback. build turns that Builder
 * into a Task, and execute enqueues the call. OkHttp then reports back through onFailure or
 * onResponse, and both end in finish, which posts the outcome to the main thread. Every instance
 * shares one lazily built OkHttpClient.
 */
package app.auth.wechat.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.auth.wechat.core.request.LoginCallback;
import app.auth.wechat.core.request.RequestBuilder;
import app.auth.wechat.core.request.TokenFetcher;
import app.auth.wechat.core.request.Transformer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The account request client: POSTs a request's form to its URL on OkHttp, runs its
 * transformers on the request and the response, hands the body to its fetcher and tells
 * its callback (the outcome on the main thread).
 */
public class FormRequestClient extends BaseRequestClient<String> {
    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * This field stays null until getClient first builds the client, and from then on every
     * FormRequestClient shares that one instance.
     */
    public static OkHttpClient client;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Context context;

    public FormRequestClient(Context context) {
        // Only the application context is kept, so the client does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The method is synchronized so that two threads calling it at once cannot each build a
     * client.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .dns(new SystemDns())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    @Override
    public RequestBuilder<String> getRequestBuilder() {
        return new Builder(this);
    }

    public static class Builder extends BaseRequestBuilder<String> {
        public String scope;

        public Builder(FormRequestClient client) {
            super(client);
            transformers = new ArrayList<>();
        }

        @Override
        public app.auth.wechat.core.request.RequestTask build() {
            return new Task(this);
        }

        @Override
        public RequestBuilder setType(int type) {
            this.type = type;
            return this;
        }

        @Override
        public RequestBuilder setRequest(String url) {
            this.url = url;
            return this;
        }

        @Override
        public RequestBuilder setScope(String scope) {
            this.scope = scope;
            return this;
        }

        @Override
        public RequestBuilder setCallback(LoginCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public RequestBuilder setTransformer(Transformer transformer) {
            // Each call appends to the list, and the transformers later run in the order they were
            // added.
            transformers.add(transformer);
            return this;
        }

        @Override
        public RequestBuilder setFetcher(TokenFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }
    }

    public static class Task implements app.auth.wechat.core.request.RequestTask<String>, Callback {
        public final Builder builder;

        public Task(Builder builder) {
            this.builder = builder;
        }

        @Override
        public RequestBuilder<String> getRequestBuilder() {
            return builder;
        }

        @Override
        public void execute() {
            // onStart runs on the thread that calls execute, while every later callback is posted
            // to the main thread.
            if (builder.callback != null) {
                builder.callback.onStart();
            }
            try {
                Request.Builder requestBuilder = new Request.Builder().url(builder.url);
                // With no scope the builder keeps OkHttp's default GET. When there is a scope, its
                // text is sent as the form body as it stands, with no encoding.
                if (builder.scope != null) {
                    requestBuilder.post(RequestBody.create(builder.scope, FORM));
                }
                Request request = requestBuilder.build();
                // Each transformer receives the request as the previous one left it, and a null
                // return keeps that request unchanged.
                for (Transformer transformer : builder.transformers) {
                    Request changed = (Request) transformer.interceptRequest(request);
                    if (changed != null) {
                        request = changed;
                    }
                }
                // enqueue returns at once, and the result comes back on an OkHttp thread through
                // onFailure or onResponse.
                getClient().newCall(request).enqueue(this);
            } catch (Exception e) {
                // An error here, such as a malformed URL, ends the call as a failure with code -1.
                // String.valueOf turns a null message into "null".
                finish(false, null, -1, String.valueOf(e.getMessage()));
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            finish(false, null, -1, String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                // The transformers see the response before its body is read.
                for (Transformer transformer : builder.transformers) {
                    transformer.parseResponse(response);
                }
                String body = response.body() != null ? response.body().string() : null;
                // Without a fetcher, the raw body text is the result, so a non-2xx status is still
                // reported as success. A fetcher gets the success flag and can throw ApiException
                // to turn the response into a failure.
                Object result = builder.fetcher != null
                        ? builder.fetcher.fetch(response.isSuccessful(), body) : body;
                finish(true, result, 0, null);
            } catch (ApiException e) {
                // An ApiException passes its own code to the callback, and any other exception is
                // reported as -1.
                finish(false, null, e.getCode(), e.getMessage());
            } catch (Exception e) {
                finish(false, null, -1, String.valueOf(e.getMessage()));
            } finally {
                // The response is closed on every path, including after the body has been read.
                response.close();
            }
        }

        public void finish(boolean success, Object result, int code, String msg) {
            // The callback is read when the posted Runnable runs on the main thread, and a null
            // callback makes the whole outcome a no-op.
            post(() -> {
                LoginCallback callback = builder.callback;
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(code, msg);
                }
                // onFinish follows either onSuccess or onFailure.
                callback.onFinish();
            });
        }

        public static void post(Runnable runnable) {
            mainHandler.post(runnable);
        }
    }
}
