/*
 * Adds the header parameters from a RequestConfig to every request before passing it on down the
 * OkHttp chain.
 */
package app.net.log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.http.client.RequestConfig;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import app.strings.StringDecoders;

public final class ParamsInterceptor implements Interceptor {
	public final RequestConfig<?> config;

	public ParamsInterceptor(final RequestConfig<?> config) {
		Intrinsics.checkNotNullParameter(config, StringDecoders.decode(""));
		this.config = config;
	}

	@Override
	public Response intercept(final Chain chain) throws IOException {
		Intrinsics.checkNotNullParameter(chain, StringDecoders.decode(""));
		return chain.proceed(applyParams(chain.request()));
	}

	/**
	 * 注意：OkHttp 中是通过 Header 来透传我们自定义的Head数据的。
	 */
	public final Request applyParams(final Request request) {
		final Map<String, String> map;
		// Header parameters may be absent; a null or empty map leaves the request untouched.
		final RequestConfig.HeaderParams headerParams = config.getParams().getHeaderParams();
		if (headerParams != null) {
			map = headerParams.toMap();
		} else {
			map = null;
		}
		boolean isEmpty = map == null;
		if (!isEmpty) {
			isEmpty = map.isEmpty();
		}
		if (!isEmpty) {
			final Request.Builder builder = request.newBuilder();
			for (final Map.Entry<String, String> entry : map.entrySet()) {
				final String key = entry.getKey();
				final String value = entry.getValue();
				Intrinsics.checkNotNullExpressionValue(key, StringDecoders.decode(""));
				// Keys are trimmed of surrounding whitespace but values are passed through as
				// given.
				final String headerKey = StringsKt.trim(key).toString();
				Intrinsics.checkNotNullExpressionValue(value, StringDecoders.decode(""));
				// addHeader appends, so a header already on the request keeps its value alongside
				// the added one.
				builder.addHeader(headerKey, value);
			}
			// The new request keeps the original method and body.
			builder.method(request.method(), request.body());
			return builder.build();
		}
		return request;
	}
}
