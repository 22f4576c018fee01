/*
 * Buffers the whole response body and parses it as JSON to find a unionId. It stores that id as
 * the SessionStore session id, falling back to the id ResponseFields holds for the context when
 * the body has none. RequestSigner.parseSignedResponse then derives a header map from the response
 * headers and that same id, and the map is cached in SessionStore. I/O and JSON failures are
 * swallowed, so values written before the failing step stay and later ones are skipped.
 */
package app.net.api.core.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.wechat.core.request.Transformer;
import app.config.security.RequestSigner;
import app.config.security.ResponseFields;
import app.strings.StringDecoders;

/**
 * 响应拦截器，从响应体读取 unionId 并缓存由响应头解析出的信息。
 */
public class ResponseInterceptor implements Transformer<Request, Response> {

    /**
     * Application context, needed for the fallback id lookup through ResponseFields.
     */
    public Context context;

    public ResponseInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Request interceptRequest(Request request) {
        return null;
    }

    @Override
    public Response parseResponse(Response response) {
        BufferedSource source = response.body().source();
        Buffer buffer = null;

        try {
            // Requesting Long.MAX_VALUE bytes makes the source pull the entire body into its
            // buffer before it is read.
            source.request(Long.MAX_VALUE);
            buffer = source.buffer();
            MediaType contentType = response.body().contentType();
            // Reading from a clone leaves the source buffer's bytes in place. The charset comes
            // from Content-Type and defaults to UTF-8.
            String strBody = buffer.clone().readString(contentType != null
                    ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8);
            JSONObject jsonResponse = new JSONObject(strBody);
            // getJSONObject throws JSONException when the nested object is absent, which skips all
            // caching below. optString yields an empty string when the field is missing.
            String unionId = jsonResponse.getJSONObject(StringDecoders.decodeString("")).
                    optString(StringDecoders.decodeString(""));
            // An empty or missing id switches to ResponseFields.getUnionId; both branches store
            // the chosen id as the session id.
            if (TextUtils.isEmpty(unionId)) {
                unionId = ResponseFields.getUnionId(context);
                SessionStore.getInstance().setSessionId(unionId);
            } else {
                SessionStore.getInstance().setSessionId(unionId);
            }
            // Uses the possibly substituted id, so the header map is derived from the same id just
            // stored.
            Map<String, String> headers = RequestSigner.parseSignedResponse(response.headers(), unionId);
            if (headers != null) {
                SessionStore.getInstance().setHeaders(headers);
            }
        } catch (IOException ie) {
        } catch (JSONException je) {
        } finally {
            if (buffer != null) {
                // Runs on every path once the buffer was obtained, including after a swallowed
                // exception.
                buffer.close();
            }
        }

        // Returns null in every case.
        return null;
    }
}
