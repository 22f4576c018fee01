/*
 * Runs one HTTP request described by a RequestSpec through OkHttp and turns the response into a
 * LoadResult through a ResponseParser, either synchronously with execute or asynchronously with
 * enqueue. The constructor links spec, parser and loader, then picks one of two lazily built
 * static base clients by its token argument. From that base it derives a per-loader client that
 * adds the spec as an interceptor, an event listener factory and, when the app cache time is more
 * than 20 seconds old, a DNS that falls back to cached addresses. Both paths check the canceled
 * flag between steps and build the request through buildRequest. Both treat status codes of 400
 * and above as errors with code -2. Asynchronous failures may be retried once by RetryCallback.
 */
package app.api;

import android.content.Context;

import androidx.annotation.WorkerThread;

import device.info.DeviceIdGenerator;
import app.api.parser.ResponseParser;
import app.api.request.RequestSpec;
import app.net.api.core.error.ApiException;
import app.device2.AppContext;
import app.network.NetworkUtils;
import app.strings.StringDecoders;
import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;
import common.threads.ThreadFactories;
import netmonitor.core.DnsCache;
import netmonitor.core.SslFactoryRegistry;
import netmonitor.event.NetworkEventListenerFactory;
import netmonitor.event.NetworkMonitor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpLoader<T> {

    /**
     * Resolves through the system resolver and records each successful answer in DnsCache; on
     * UnknownHostException it returns the cached list for the host instead, and rethrows the
     * original exception when that list is null or empty.
     */
    public static class FallbackDns implements Dns {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            try {
                return DnsCache.cacheResult(hostname, hostname, Dns.SYSTEM.lookup(hostname));
            } catch (UnknownHostException e) {
                List<InetAddress> fallback = DnsCache.getCached(hostname);
                if (fallback == null || fallback.isEmpty()) {
                    throw e;
                }
                return fallback;
            }
        }
    }
    /**
     * Once true, the next checkCanceled call on either path throws CancelException.
     */
    public boolean canceled;

    public final Context context;

    /**
     * Shared base clients, built by the first constructor that needs one and reused by later
     * loaders; per-loader clients come from newBuilder, so they share its dispatcher and
     * connection pool.
     */
    public static OkHttpClient defaultClient;

    public static OkHttpClient fallbackClient;
    public RequestSpec request;
    public ResponseParser<T> parser;
    public OkHttpClient client;
    public boolean retryEnabled;
    /**
     * Set by enqueue to the RetryCallback of the most recent asynchronous run.
     */
    public RetryCallback callback;

    /**
     * Handed to each RetryCallback, which calls onRetry just before a retry.
     */
    public RetryListener requestHook;

    /**
     * Delegates with retry disabled and no configurer.
     */
    public  HttpLoader(Context context, RequestSpec build, ResponseParser<T> parser) {
        this(context,build,parser, false,null);
    }

    public HttpLoader(Context context, RequestSpec build, ResponseParser<T> parser, boolean retry, ClientConfigurer configurer) {
        this(context,build,parser, retry, configurer, "");
    }

    public HttpLoader(Context context, RequestSpec build, ResponseParser<T> parser, boolean retry, ClientConfigurer configurer, String token) {
        this.context = context;
        this.retryEnabled = retry;
        this.parser = parser;
        this.request = build;
        // The parser receives the spec and the spec receives this loader before any client exists,
        // so each can reach the other later.
        parser.setRequest(build);
        build.attach(this);
        // Initialize default client if needed
        if (StringDecoders.decodeString("").equals(token)) {
            if (defaultClient == null) {
                // The executor has no core threads, up to 20 threads and a SynchronousQueue that
                // hands each task straight to a thread; idle threads end after 10 seconds. The
                // dispatcher caps running calls at 64 overall and 16 per host.
                Dispatcher dispatcher = new Dispatcher(new ShadowThreadPoolExecutor(0, 20, 10, TimeUnit.SECONDS, new SynchronousQueue(),
                        ThreadFactories.newFactory(StringDecoders.decodeString(""), false), StringDecoders.decodeString(""), true));
                dispatcher.setMaxRequests(64);
                dispatcher.setMaxRequestsPerHost(16);

                // Keeps at most one idle connection for one second, allows 60 seconds for each
                // connect, read and write, and checks hostnames with the platform's default
                // HttpsURLConnection verifier.
                OkHttpClient.Builder defaultBuilder = new OkHttpClient.Builder()
                        .followRedirects(true)
                        .dispatcher(dispatcher)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .connectionPool(new ConnectionPool(1, 1, TimeUnit.SECONDS))
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String s, SSLSession sslSession) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                            }
                        })
                        .retryOnConnectionFailure(true);

                // If build throws AssertionError, the same builder is rebuilt with only the
                // cleartext ConnectionSpec, so the static client is still assigned.
                try {
                    defaultClient = defaultBuilder.build();
                } catch (AssertionError ae) {
                    defaultBuilder.connectionSpecs(Collections.unmodifiableList(Collections.singletonList(ConnectionSpec.CLEARTEXT)));
                    defaultClient = defaultBuilder.build();
                }
            }
            // The per-loader client is derived from the shared one, so interceptor, DNS and
            // configurer changes apply to this loader's client only.
            this.client = buildDefaultClient(request, configurer);
            // Returns before the SSL socket factory is registered when the app cache time is at
            // most 20 000 ms old; for example, a cache time set 15 000 ms ago returns here, while
            // one set 25 000 ms ago goes on to the registration below.
            if (System.currentTimeMillis() - AppContext.getCacheTime() <= 20000) {
                return;
            }
        } else {
            // Fallback client
            if (fallbackClient == null) {
                // Built the same way as defaultClient but with its own dispatcher and thread pool,
                // so loaders on the two clients do not share running-call limits.
                Dispatcher fallbackDispatcher = new Dispatcher(new ShadowThreadPoolExecutor(0, 20, 10, TimeUnit.SECONDS, new SynchronousQueue(),
                        ThreadFactories.newFactory(StringDecoders.decodeString(""), false), StringDecoders.decodeString(""), true));
                fallbackDispatcher.setMaxRequests(64);
                fallbackDispatcher.setMaxRequestsPerHost(16);

                OkHttpClient.Builder fallbackBuilder = new OkHttpClient.Builder()
                        .followRedirects(true)
                        .dispatcher(fallbackDispatcher)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .connectionPool(new ConnectionPool(1, 1, TimeUnit.SECONDS))
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String s, SSLSession sslSession) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                            }
                        })
                        .retryOnConnectionFailure(true);

                try {
                    fallbackClient = fallbackBuilder.build();
                } catch (AssertionError ae) {
                    fallbackBuilder.connectionSpecs(Collections.unmodifiableList(Collections.singletonList(ConnectionSpec.CLEARTEXT)));
                    fallbackClient = fallbackBuilder.build();
                }
            }

            this.client = buildFallbackClient(request, configurer);
            // Same 20-second rule as on the default branch.
            if (System.currentTimeMillis() - AppContext.getCacheTime() <= 20000) {
                return;
            }
        }

        // Share the client's SSL socket factory
        SslFactoryRegistry.register(client.sslSocketFactory());
    }



    /**
     * Adds the spec as an application interceptor and a NetworkEventListenerFactory, and installs
     * FallbackDns only when the cache time is more than 20 000 ms old. The configurer runs last,
     * so its settings win over these. fallbackClient must already exist, as the constructor
     * ensures.
     */
    public static OkHttpClient buildFallbackClient(RequestSpec request, ClientConfigurer configurer) {
        OkHttpClient.Builder builder = fallbackClient.newBuilder()
                .addInterceptor(request).eventListenerFactory(new NetworkEventListenerFactory(true));
        if (System.currentTimeMillis() - AppContext.getCacheTime() > 20000) {
            builder.dns(new FallbackDns());
        }
        if (configurer != null) {
            configurer.configure(builder);
        }
        return builder.build();
    }

    /**
     * Same steps as buildFallbackClient, starting from defaultClient, which must already exist.
     */
    public static OkHttpClient buildDefaultClient(RequestSpec request, ClientConfigurer configurer) {
        OkHttpClient.Builder builder = defaultClient.newBuilder()
                .addInterceptor(request).eventListenerFactory(new NetworkEventListenerFactory(true));
        if (System.currentTimeMillis() - AppContext.getCacheTime() > 20000) {
            builder.dns(new FallbackDns());
        }
        if (configurer != null) {
            configurer.configure(builder);
        }
        return builder.build();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Builds a network-only request for the spec's URL, removes one header, and adds an identifier
     * header whose value is the generated device id. When the suffix is not null it is appended
     * after a separator, so id "abc" and suffix "7" give "abc", then the separator, then "7".
     */
    public final Request buildRequest(RequestSpec req) throws IOException {
        HttpUrl url = req.url();
        Request.Builder requestBuilder =new Request.Builder()
                .url(url)
                .cacheControl(CacheControl.FORCE_NETWORK)  .removeHeader(StringDecoders.decodeString(""));
        String i=DeviceIdGenerator.generateId(getContext());
        String s = req.getSuffix();
        if (null != s) {
            i += (StringDecoders.decodeString("") + s);
        }
        requestBuilder.addHeader(StringDecoders.decodeString(""), i);
        // 将特定实现类的设置应用到构建器
        req.applyTo(requestBuilder);
        // The spec's hooks run in this order: applyTo, beforeHeaders, addHeaders with the context,
        // then finish. Only after all four is the request built, so anything the spec sets in
        // these steps is part of the returned request.
        req.beforeHeaders();
        req.addHeaders(context,requestBuilder);
        req.finish();
        return requestBuilder.build();
    }

    public static void setMetricsCallback(MetricsCallback metricsCallback) {
        // The callback is handed to NetworkMonitor, so it applies globally rather than to this
        // loader.
        NetworkMonitor.setMetricsCallback(metricsCallback);
    }



    /**
     * Checks cancellation before reading, before the status check and before parsing. A status of
     * 400 or more closes the response, returns LoadResult(-2, status) and reports an ApiException
     * whose message ends with the status. Otherwise the parser's result gets the status in
     * httpStatus and is passed to onSuccess, even when it is null. With a null callback, only the
     * return value carries the outcome.
     */
    public LoadResult<T> parseResponse(LoadCallback<T> loadCallback, Response response) {
        checkCanceled();
        ResponseBody body = response.body();
        if (body != null) {
            body.contentLength();
        }

        checkCanceled();
        int responseCode = response.code();
        if (isErrorCode(responseCode)) {
            LoadResult<T> result = new LoadResult<>(-2, responseCode);
            response.close();
            if (loadCallback != null) {
                loadCallback.onError(new ApiException(StringDecoders.decodeString("") + responseCode));
            }
            return result;
        }

        checkCanceled();

        LoadResult<T> result = parser.parse(response);
        if (result!=null) {
            result.httpStatus = responseCode;
        }
        if (loadCallback != null) {
            loadCallback.onSuccess(result);
        }
        return result;
    }

    public final void checkCanceled() {
        // CancelException is a checked IOException, but sneakyThrow lets this method throw it
        // without declaring it.
        if (canceled) {
            throw sneakyThrow(new CancelException());
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at run time, so the original exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (E) thrown;
    }

    public final void observeResponse(Response response) {
    }


    /**
     * Static forwarders that RetryCallback uses to reach the outer loader's members.
     */
    public static RequestSpec requestOf(HttpLoader<?> loader) {
        return loader.request;
    }

    public static void ensureNotCanceled(HttpLoader<?> loader) {
        loader.checkCanceled();
    }

    public static void notifyResponse(HttpLoader<?> loader, Response response) {
        loader.observeResponse(response);
    }

    public static Request prepareRequest(HttpLoader<?> loader, RequestSpec req) throws IOException {
        return loader.buildRequest(req);
    }

    public static boolean isErrorCode(int code) {
        // Any status from 400 up counts as an error, covering 4xx and 5xx; 3xx does not, and the
        // client follows redirects itself.
        return code >= 400;
    }

    /**
     * Holds the state of one asynchronous run and is its own OkHttp Callback, so a retry re-enters
     * start and enqueues a new call with this same object.
     */
    public class RetryCallback implements Callback {
        public Call call;
        public LoadCallback<T> callback;
        public OkHttpClient client;
        public boolean retryOnFailure;
        /**
         * Counts retries already made; onFailure allows only one, so a request is sent at most
         * twice.
         */
        public int retryCount;
        public Context context;
        public RequestSpec requestSpec;
        public RetryListener hook;

        public RetryCallback(Context context, RequestSpec request, RetryListener hook, OkHttpClient client, LoadCallback<T> callback, boolean retryOnFailure) {
            this.callback = callback;
            this.client = client;
            this.retryOnFailure = retryOnFailure;
            this.context = context;
            this.requestSpec = request;
            this.hook=hook;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Retries only when retry is on, no retry has happened yet, the network is available
            // and the failure is not a CancelException. For example, a first failure sets
            // retryCount to 1 and calls start again, and a second failure goes to onError.
            if (retryOnFailure && retryCount < 1 && NetworkUtils.isNetworkAvailable(context) && !(e instanceof CancelException)) {
                retryCount++;
                if(null!=this.hook){
                    hook.onRetry();
                }
                start();
            }
            else if (callback != null) {
                callback.onError(e);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            notifyResponse(HttpLoader.this, response);
            try {
                parseResponse(callback, response);
            } catch (Exception e) {
                // A cancellation found while parsing is routed to onFailure, which never retries a
                // CancelException, so the callback gets onError; any other exception is rethrown
                // to OkHttp.
                if (e instanceof CancelException) {
                    onFailure(call, (CancelException) e);
                } else {
                    throw e;
                }
            }
        }


        /**
         * Re-checks cancellation, lets the spec prepare, builds the request and checks again just
         * before enqueueing. Any exception here is wrapped in a new IOException and passed to
         * onFailure with a null call, so it follows the same retry rule as a network failure.
         */
        public void start() {
            try {
                ensureNotCanceled(HttpLoader.this);
                requestOf(HttpLoader.this).prepare();
                Request request=prepareRequest(HttpLoader.this, requestSpec);
                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    requestBody.contentLength();
                }
                ensureNotCanceled(HttpLoader.this);
                call = client.newCall(request);
                call.enqueue(this);
            } catch (Exception e) {
                onFailure(null, new IOException(e));
            }
        }
    }

    public void enqueue(LoadCallback<T> callback) {
        // Replaces any earlier RetryCallback, so the callback field always refers to the latest
        // run.
        this.callback=new RetryCallback(context,request,this.requestHook, client, callback, retryEnabled);
        this.callback.start();
    }

    @WorkerThread
    public LoadResult<T> execute() {
        LoadResult<T> result = null;
        Response execResponse = null;

        try {
            checkCanceled();
            request.prepare();
            Request req = prepareRequest(this,request);
            checkCanceled();
            execResponse = client.newCall(req).execute();

            // Error statuses are closed and returned here before parseResponse, so no callback is
            // involved on this path.
            if (execResponse != null && isErrorCode(execResponse.code())) {
                execResponse.close();
                return new LoadResult<>(-2, execResponse.code());
            }

            checkCanceled();
            result = parseResponse(null, execResponse);
        } catch (Exception e) {
            result = new LoadResult<>(-1, execResponse != null ? execResponse.code() : 0, e);
        }
        if (result != null && result.code == -1) {
            if (retryEnabled) {
                // Synchronous calls are not retried
            }
        }
        return result;

    }

    public RetryListener getRequestHook() {
        return requestHook;
    }

}
