/*
 * Chooses the Retrofit instance a request runs on. buildRequest applies the Sdk's server URL to
 * the shared client setup and takes the shared Retrofit, which it returns unchanged unless the
 * request carries a non-empty header-param map. In that case it derives a new OkHttp client from
 * the shared one, adds a ParamsInterceptor for this request first and a network interceptor that
 * sets one fixed header, and returns a Retrofit copy bound to that client. The shared client and
 * Retrofit are not altered, because both newBuilder calls work on copies.
 */
package app.net.call.impl;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.http.client.ApiClient;
import app.http.client.ClientConfig;
import app.http.client.ClientSetup;
import app.net.log.ParamsInterceptor;
import app.http.client.RequestConfig;
import app.strings.StringDecoders;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import sdk.core.Sdk;

public final class RetrofitProvider {
   /**
    * This is the single shared factory; the marker constructor only calls the no-arg one.
    */
   public static final RetrofitProvider.RequestFactory instance = new RetrofitProvider.RequestFactory((DefaultConstructorMarker)null);

   public static final class RequestFactory {
      public RequestFactory() {
      }

      public final Retrofit buildRequest(RequestConfig<?> requestConfig) {
         Intrinsics.checkNotNullParameter(requestConfig, StringDecoders.decodeString(""));
         // the first call configures the shared client with the server URL the app's Sdk gives
         ClientSetup.applier.apply(ClientConfig.ClientConfigBuilder.INSTANCE.withUrl(Sdk.instance.getServerUrl()).build());
         // This is fetched after the config has been applied, and it is the instance returned
         // whenever no custom client gets built.
         Retrofit defaultRequest = ApiClient.builder.getOrCreate().getRetrofit();
         RequestConfig.ConfigParams configParams = requestConfig.getParams().getConfigParams();
         RequestConfig.HeaderParams headerParams = requestConfig.getParams().getHeaderParams();
         Retrofit customRequest = null;
         if (configParams != null) {
            configParams.toMap();
         }

         boolean needCustomClient;
         if (headerParams != null) {
            Map params = headerParams.toMap();
            // A null or empty header map keeps the shared Retrofit. For example, a request with
            // only config params still gets defaultRequest.
            needCustomClient = params != null && !params.isEmpty();
         } else {
            needCustomClient = false;
         }

         // 存在请求参数时，使用附加拦截器的客户端重建请求对象
         Retrofit.Builder requestBuilder;
         if (needCustomClient) {
            OkHttpClient httpClient = ApiClient.builder.getOrCreate().getHttpClient();
            OkHttpClient.Builder clientBuilder;
            // If the shared client is null, every later step yields null and the method falls back
            // to defaultRequest.
            if (httpClient != null) {
               clientBuilder = httpClient.newBuilder();
            } else {
               clientBuilder = null;
            }

            if (needCustomClient && clientBuilder != null) {
               List<Interceptor> interceptors = clientBuilder.interceptors();
               if (interceptors != null) {
                  // Index 0 makes ParamsInterceptor run before the shared client's own application
                  // interceptors, so they receive whatever request it passes on.
                  interceptors.add(0, new ParamsInterceptor(requestConfig));
               }
            }

            if (clientBuilder != null) {
               // As a network interceptor, this runs after all application interceptors and once
               // for each network request, including redirects and retries.
               clientBuilder.addNetworkInterceptor(RequestFactory::interceptWithHeader);
            }

            OkHttpClient customClient;
            if (clientBuilder != null) {
               customClient = clientBuilder.build();
            } else {
               customClient = null;
            }

            if (customClient != null) {
               // The copied builder keeps the shared Retrofit's base URL and converters, so only
               // the client differs.
               requestBuilder = defaultRequest.newBuilder();
               requestBuilder.client(customClient);
            } else {
               requestBuilder = null;
            }
         } else {
            requestBuilder = null;
         }

         if (requestBuilder != null) {
            customRequest = requestBuilder.build();
         }

         return customRequest != null ? customRequest : defaultRequest;
      }

      public RequestFactory(DefaultConstructorMarker marker) {
         this();
      }

      private static final Response interceptWithHeader(Interceptor.Chain chain) throws IOException {
         Intrinsics.checkNotNullParameter(chain, StringDecoders.decodeString(""));
         // Copies the outgoing request, because OkHttp requests are immutable.
         okhttp3.Request.Builder builder = chain.request().newBuilder();
         // header() replaces any value already set under that name rather than adding a second
         // one.
         builder.header(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
         return chain.proceed(builder.build());
      }
   }
}
