package app.net.request;

import android.content.Context;

import app.auth.wechat.core.RequestSenderFactory;
import app.auth.wechat.core.request.LoginCallback;
import app.auth.wechat.core.request.RequestBuilder;
import app.net.api.core.request.FormRequestFactory;
import app.net.api.core.request.SessionParser;
import app.net.api.core.request.SigningInterceptor;

public class RequestSender {

    public Context context;

    public RequestSender(Context context) {
        this.context = context;
    }

    public void sendRequest(int apiCode, String token, String loginId, String id, String keyword,
                            String time, String location, LoginCallback<ApiItem> callback) {
        sendRequestForced(apiCode, token, loginId, id, keyword, time, location,
                false, callback);
    }

    public void sendRequestForced(int apiCode, String token, String loginId, String id, String keyword,
                                  String time, String location, boolean force, LoginCallback<ApiItem> callback) {
        RequestBuilder builder = RequestSenderFactory.create(context).getRequestBuilder();
        builder.setRequest(FormRequestFactory.getServerUrl(context));
        builder.setType(17);
        builder.setScope(FormRequestFactory.buildFullForm(context, apiCode, token, loginId, id, keyword,
                time, location, force));
        builder.setCallback(callback);
        builder.setTransformer(new SigningInterceptor(context));
        builder.setFetcher(new SessionParser(context));
        builder.build().execute();
    }
}
