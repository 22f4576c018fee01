package app.net.call.impl;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.http.client.ApiClient;
import app.net.log.ParamsInterceptor;
import app.lib.net.request.RequestConfig;
import app.strings.StringDecoders;
import kt.jvm.internal.DefaultArgsMarker;
import kt.jvm.internal.Preconditions;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import rest.Request;

public final class ConfigListener {
   public static final ConfigListener.RequestFactory instance = new ConfigListener.RequestFactory((DefaultArgsMarker)null);

   public static final class RequestFactory {
      public RequestFactory() {
      }

      public final Request buildRequest(RequestConfig<?> requestConfig) {
         Preconditions.checkNotNullParameter(requestConfig, StringDecoders.decodeString(""));
         Request defaultRequest = ApiClient.builder.getBinder().getApiService();
         RequestConfig.ConfigParams headers = requestConfig.getParams().getConfigParams();
         RequestConfig.RequestParams2 requestParams = requestConfig.getParams().getRequestParams();
         Request customRequest = null;
         if (headers != null) {
            headers.toMap();
            throw null;
         }

         boolean needCustomClient;
         if (requestParams != null) {
            Map params = requestParams.toMap();
            needCustomClient = params != null && !params.isEmpty();
         } else {
            needCustomClient = false;
         }

         // 存在请求参数时，使用附加拦截器的客户端重建请求对象
         Request.Builder requestBuilder;
         if (needCustomClient) {
            OkHttpClient httpClient = ApiClient.builder.getBinder().getHttpClient();
            OkHttpClient.Builder clientBuilder;
            if (httpClient != null) {
               clientBuilder = httpClient.newBuilder();
            } else {
               clientBuilder = null;
            }

            if (needCustomClient && clientBuilder != null) {
               List<Interceptor> interceptors = clientBuilder.interceptors();
               if (interceptors != null) {
                  interceptors.add(0, new ParamsInterceptor(requestConfig));
               }
            }

            if (clientBuilder != null) {
               clientBuilder.addNetworkInterceptor(RequestFactory::interceptWithHeader);
            }

            OkHttpClient customClient;
            if (clientBuilder != null) {
               customClient = clientBuilder.build();
            } else {
               customClient = null;
            }

            if (customClient != null) {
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

      public RequestFactory(DefaultArgsMarker marker) {
         this();
      }

      private static final Response interceptWithHeader(Interceptor.Chain chain) throws IOException {
         Preconditions.checkNotNullParameter(chain, StringDecoders.decodeString(""));
         okhttp3.Request.Builder builder = chain.request().newBuilder();
         builder.header(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
         return chain.proceed(builder.build());
      }
   }
}
