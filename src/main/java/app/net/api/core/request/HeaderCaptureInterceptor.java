/*
 * Transformer that acts only on responses. It asks RequestSigner.parseSession to read the response
 * headers and, when that yields a map, stores it in the shared SessionStore, where ResultEnricher
 * and SessionRequest later read it.
 */
package app.net.api.core.request;

import android.content.Context;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import app.auth.wechat.core.request.Transformer;
import app.config.security.RequestSigner;

/**
 * 响应拦截器，从响应头提取信息并缓存。
 */
public class HeaderCaptureInterceptor implements Transformer<Request, Response> {

    public HeaderCaptureInterceptor(Context context) {
        // The application context is fetched but not kept.
        context.getApplicationContext();
    }

    @Override
    public Request interceptRequest(Request request) {
        // Requests get no handling here; null is returned.
        return null;
    }

    @Override
    public Response parseResponse(Response response) {
        Map<String, String> headers = RequestSigner.parseSession(response.headers());
        if (headers != null) {
            SessionStore.getInstance().setHeaders(headers);
        }

        // Null is returned after any header map has been cached; the response is not changed here.
        return null;
    }
}
