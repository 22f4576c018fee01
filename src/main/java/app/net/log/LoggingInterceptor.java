/*
 * Describes each request and its response for logging as it passes through the OkHttp chain,
 * returning the response unchanged. Before the call it builds text from the request URL, method,
 * protocol, headers and body length, and for small, unencoded bodies that PlainTextCheck judges
 * readable, the body text. It then times chain.proceed and builds similar text from the elapsed
 * milliseconds, URL, status code, message and body. Bodies are read only when isEncoded reports no
 * content encoding, and the response body is read from a buffered copy so the caller can still
 * consume it.
 */
package app.net.log;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import okhttp3.internal.http.HttpHeaders;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import app.strings.StringDecoders;

/**
 * 读取请求与响应的信息（请求行、头、可读文本的 body）
 */
public final class LoggingInterceptor implements Interceptor {

	public static final class Marker {
		//标记
	}


	/**
	 * Charset used whenever a body's media type is absent or names no charset.
	 */
	public static final Charset UTF8 = Charset.forName(StringDecoders.decode(""));

	@Override
	public Response intercept(final Chain chain) throws IOException {
		Intrinsics.checkNotNullParameter(chain, StringDecoders.decode(""));

		final Request request = chain.request();
		final RequestBody requestBody = request.body();
		final boolean hasRequestBody = (requestBody != null);

		final Connection connection = chain.connection();
		// Without a connection, as in an application interceptor, the protocol is reported as
		// HTTP/1.1.
		final Protocol protocol = (connection != null) ? connection.protocol() : Protocol.HTTP_1_1;
		String requestStartMessage = StringDecoders.decode("") + request.url();
		requestStartMessage += StringDecoders.decode("") + request.method();
		requestStartMessage += StringDecoders.decode("") + protocol;
		String headers = StringsKt.trim(request.headers().toString()).toString();
		if (TextUtils.isEmpty(headers)) {
			headers = StringDecoders.decode("");
		}
		requestStartMessage = StringDecoders.decode("") + headers;
		if (hasRequestBody) {
			Intrinsics.checkNotNull(requestBody);
			final long contentLength = requestBody.contentLength();
			// A length of 0 and the unknown length -1 each get a fixed label; any other length is
			// printed as its number, e.g. 512 gives "512".
			String line = contentLength == 0 ? StringDecoders.decode("") : (contentLength == -1 ? StringDecoders.decode("") : String.valueOf(contentLength));
			requestStartMessage = StringDecoders.decode("") + line;
			if (requestBody.contentType() != null) {
				line = StringDecoders.decode("") + requestBody.contentType();
			}
		}

		if (hasRequestBody && !isEncoded(request.headers())) {
			final Buffer requestBuffer = new Buffer();
			final long requestBodyLength;
			if (requestBody != null) {
				requestBodyLength = requestBody.contentLength();
			} else {
				requestBodyLength = 0;
			}
			// Only bodies under 1,024,000 bytes are copied; an unknown length of -1 also passes
			// this test.
			if (requestBodyLength < 1024 * 1000) {
				Intrinsics.checkNotNull(requestBody);
				// The body is written into a local buffer, so the request sent downstream still
				// carries its own body.
				requestBody.writeTo(requestBuffer);
				Charset charset = UTF8;
				final MediaType contentType = requestBody.contentType();
				if (contentType != null) {
					// Uses the charset declared in the media type, falling back to UTF8 when none
					// is declared.
					charset = contentType.charset(UTF8);
					Intrinsics.checkNotNull(charset);
				}
				// Binary bodies are reported by length only instead of being decoded.
				if (PlainTextCheck.instance.isPlaintext(requestBuffer)) {
					requestStartMessage = StringDecoders.decode("");
					Intrinsics.checkNotNullExpressionValue(charset, StringDecoders.decode(""));
					final String requestBufferBody = requestBuffer.readString(charset);
					requestStartMessage += requestBufferBody;
				} else {
					requestStartMessage = StringDecoders.decode("") + requestBody.contentLength() + StringDecoders.decode("");
				}
			}
		}

		final long startNs = System.nanoTime();
		Response response;
		try {
			response = chain.proceed(request);
		} catch (Exception e) {
			// Failures from the rest of the chain are rethrown unchanged, so no response text is
			// built for them.
			throw e;
		}

		// Elapsed time covers the whole downstream call, converted from nanoseconds to whole
		// milliseconds.
		final long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
		String responseStartMessage = StringDecoders.decode("") + tookMs;
		responseStartMessage += StringDecoders.decode("") + response.request().url();
		responseStartMessage += StringDecoders.decode("") + response.code();
		String message = response.message();
		message = TextUtils.isEmpty(message) ? StringDecoders.decode("") : message;
		responseStartMessage = StringDecoders.decode("") + message;
		// promisesBody is false for responses that carry no body, such as replies to HEAD
		// requests, so their body is not read.
		final boolean hasResponseBody = HttpHeaders.promisesBody(response);

		if (hasResponseBody && !isEncoded(response.headers())) {
			final ResponseBody responseBody = response.body();
			Intrinsics.checkNotNull(responseBody);
			final long contentLength = responseBody.contentLength();
			String length = contentLength == 0 ? StringDecoders.decode("") : (contentLength == -1 ? StringDecoders.decode("") : String.valueOf(contentLength));
			responseStartMessage = StringDecoders.decode("") + length;
			final BufferedSource source = responseBody.source();
			// Pulls the whole body into the source's own buffer without consuming it, so the
			// caller can still read every byte.
			source.request(Long.MAX_VALUE);
			final Buffer buffer = source.getBuffer();
			Charset charset = UTF8;
			final MediaType contentType = responseBody.contentType();
			if (contentType != null) {
				charset = contentType.charset(UTF8);
				Intrinsics.checkNotNull(charset);
				length = StringDecoders.decode("") + contentType;
			}
			if (!PlainTextCheck.instance.isPlaintext(buffer)) {
				responseStartMessage = StringDecoders.decode("") + buffer.size() + StringDecoders.decode("");
				// A non-text response is returned early, with only its buffered byte count
				// described.
				return response;
			}
			if (contentLength != 0) {
				// Reading from a clone leaves the source buffer intact for the caller.
				final Buffer clone = buffer.clone();
				Intrinsics.checkNotNullExpressionValue(charset, StringDecoders.decode(""));
				responseStartMessage = clone.readString(charset);
			}
		}

		return response;
	}

	/**
	 * Returns true only when a Content-Encoding header is present and differs, ignoring case, from
	 * one fixed accepted value; a missing header counts as not encoded.
	 */
	public final boolean isEncoded(final Headers headers) {
		final String contentEncoding = headers.get(StringDecoders.decode(""));
		return contentEncoding != null && !StringsKt.equals(contentEncoding, StringDecoders.decode(""), true);
	}
}
