package app.http.client;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import u131ud6.u131u131ueeu131_2;
import u131ud6.u131uc6.uc6uee.brimemex_2;
import u131ud6.ue7ue7uc6ueeud6_2;

import app.net.log.LoggingInterceptor;

import ue7ue7ue7ueeuc6ueeud6.ueeuee_2;

public final class ApiClient {
    public static volatile ApiClient instance;
    public static final ApiClientSingleton builder = new ApiClientSingleton();
    public String baseUrl;
    public OkHttpClient httpClient;
    public List<ue7ue7uc6ueeud6_2.uc6ue7uc6uee> protocols;
    public ParamBinder binder;
    public List<Interceptor> interceptors = new ArrayList<>();
    public final ueeuee_2 lazyService;

    public ApiClient() {
        // Built on first use from the base URL, client, interceptors and factories set so far.
        lazyService = ue7ue7ue7ueeuc6ueeud6.ue7ue7uc6ueeud6_2.ÆçÆî(() -> {
            u131u131ueeu131_2.uc6uee serviceBuilder = new u131u131ueeu131_2.uc6uee();
            serviceBuilder.ÆçÆî(baseUrl);
            OkHttpClient client = httpClient;
            httpClient = client == null ? new OkHttpClient.Builder().build() : client;
            OkHttpClient.Builder clientBuilder = httpClient.newBuilder();
            for (Interceptor interceptor : interceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
            clientBuilder.addInterceptor(new LoggingInterceptor());
            httpClient = clientBuilder.build();
            serviceBuilder.ÆçÆî((Call.Factory) httpClient);
            List<ue7ue7uc6ueeud6_2.uc6ue7uc6uee> factories = protocols;
            if (factories != null) {
                for (ue7ue7uc6ueeud6_2.uc6ue7uc6uee factory : factories) {
                    serviceBuilder.ÆçÆî(factory);
                }
            }
            serviceBuilder.ÆçÆî(brimemex_2.ÆçÆî());
            serviceBuilder.ÆçÆî(u131ud6.u131uc6.uc6ue7uc6uee.uc6ue7uc6uee.ÆçÆî());
            return serviceBuilder.ÆçÆî();
        });
    }

    public final ParamBinder getBinder() {
        return binder;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setProtocols(List<ue7ue7uc6ueeud6_2.uc6ue7uc6uee> protocols) {
        this.protocols = protocols;
    }

    public final void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public final void setBinder(ParamBinder binder) {
        if (binder != null) {
            this.binder = binder;
        }
    }

    public final OkHttpClient getHttpClient() {
        return httpClient;
    }

    public final u131u131ueeu131_2 getService() {
        return (u131u131ueeu131_2) lazyService.getValue();
    }

    public final u131u131ueeu131_2 getApiService() {
        return getService();
    }

    public static final class ApiClientSingleton {
        public ApiClientSingleton() {}

        public final ApiClient getOrCreate() {
            ApiClient apiClient = instance;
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
