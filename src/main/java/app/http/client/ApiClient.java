/*
 * Holds one shared ApiClient whose Retrofit instance is built on the first getRetrofit call from
 * the base URL, OkHttp client, interceptors and converter factories set by then. Setters must
 * therefore run before that first call, because the built Retrofit keeps the values it read.
 * getOrCreate on the static builder creates the instance, and ClientSetup fills its fields.
 */
package app.http.client;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import kotlin.Lazy;
import kotlin.LazyKt;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.net.log.LoggingInterceptor;

public final class ApiClient {
    public static volatile ApiClient instance;
    public static final ApiClientSingleton builder = new ApiClientSingleton();
    public String baseUrl;
    public OkHttpClient httpClient;
    public List<Converter.Factory> protocols;
    public ParamBinder binder;
    public List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to getRetrofit build
     * Retrofit once.
     */
    public final Lazy lazyService;

    public ApiClient() {
        // Built on first use from the base URL, client, interceptors and factories set so far.
        lazyService = LazyKt.lazy(() -> {
            Retrofit.Builder serviceBuilder = new Retrofit.Builder();
            serviceBuilder.baseUrl(baseUrl);
            OkHttpClient client = httpClient;
            // With no client set, a default OkHttpClient is used as the base.
            httpClient = client == null ? new OkHttpClient.Builder().build() : client;
            // newBuilder keeps the base client's settings and any interceptors it already has, so
            // the ones added below come after them.
            OkHttpClient.Builder clientBuilder = httpClient.newBuilder();
            for (Interceptor interceptor : interceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
            // Added last, this interceptor sees each request after the caller's interceptors have
            // changed it.
            clientBuilder.addInterceptor(new LoggingInterceptor());
            // The field is replaced, so getHttpClient returns the client with interceptors only
            // after getRetrofit has run.
            httpClient = clientBuilder.build();
            serviceBuilder.callFactory((Call.Factory) httpClient);
            // Retrofit uses the first factory that accepts a type, so caller factories win over
            // the scalars and Gson defaults. Scalars comes before Gson so that String and
            // primitive bodies are not parsed as JSON.
            List<Converter.Factory> factories = protocols;
            if (factories != null) {
                for (Converter.Factory factory : factories) {
                    serviceBuilder.addConverterFactory(factory);
                }
            }
            serviceBuilder.addConverterFactory(ScalarsConverterFactory.create());
            serviceBuilder.addConverterFactory(GsonConverterFactory.create());
            return serviceBuilder.build();
        });
    }

    public final ParamBinder getBinder() {
        return binder;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setProtocols(List<Converter.Factory> protocols) {
        this.protocols = protocols;
    }

    public final void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public final void setBinder(ParamBinder binder) {
        // A null binder is ignored and the earlier one is kept.
        if (binder != null) {
            this.binder = binder;
        }
    }

    public final OkHttpClient getHttpClient() {
        return httpClient;
    }

    public final Retrofit getRetrofit() {
        return (Retrofit) lazyService.getValue();
    }

    public static final class ApiClientSingleton {
        public ApiClientSingleton() {}

        public final ApiClient getOrCreate() {
            ApiClient apiClient = instance;
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two threads from each creating one.
            if (apiClient == null) {
                synchronized (this) {
                    apiClient = instance;
                    if (apiClient == null) {
                        apiClient = new ApiClient();
                        instance = apiClient;
                    }
                }
            }
            return apiClient;
        }
    }
}
