package app.net.request;

import android.content.Context;

import app.auth.wechat.core.RequestSenderFactory;
import app.auth.wechat.core.request.LoginCallback;
import app.auth.wechat.core.request.RequestBuilder;
import app.net.api.core.request.FormRequestFactory;
import app.net.api.core.request.HeaderCaptureInterceptor;
import app.net.api.core.request.ResponseInterceptor;
import app.net.api.core.request.ResultEnricher;
import app.net.api.core.request.SessionParser;
import app.net.api.core.request.SessionRequest;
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

    // The login requests: the same account form, its reply read as the account that logged in
    // (with the unionId and signed header it carries). The api code is the login type where the
    // caller names one.

    public void loginWithToken(String token, int type, String extra, String refreshToken,
                          LoginCallback<AccountRecord> callback) {
        sendLogin(type, token, null, refreshToken, extra, callback);
    }

    public void loginWithUsername(String username, boolean skipSave, int type, String extra,
                                   LoginCallback<AccountRecord> callback) {
        sendLogin(type, null, username, null, extra, callback);
    }

    public void syncLogin(String extra, LoginCallback<AccountRecord> callback) {
        sendLogin(0, null, null, null, extra, callback);
    }

    public void loginWithUsername(String username, String extra, LoginCallback<AccountRecord> callback) {
        sendLogin(0, null, username, null, extra, callback);
    }

    public void loginWithId(String id, int type, LoginCallback<AccountRecord> callback) {
        sendLogin(type, null, null, id, null, callback);
    }

    public void loginWithPassword(String account, int type, String extra, String password,
                            LoginCallback<AccountRecord> callback) {
        sendLogin(type, password, account, null, extra, callback);
    }

    public void loginWithPhone(String phone, String extra, LoginCallback<AccountRecord> callback) {
        sendLogin(0, null, phone, null, extra, callback);
    }

    public void sendLogin(int type, String token, String loginId, String id, String keyword,
                          LoginCallback<AccountRecord> callback) {
        RequestBuilder builder = RequestSenderFactory.create(context).getRequestBuilder();
        builder.setRequest(FormRequestFactory.getServerUrl(context));
        builder.setType(17);
        builder.setScope(FormRequestFactory.buildFullForm(context, type, token, loginId, id, keyword,
                null, null, false));
        builder.setCallback(callback);
        builder.setTransformer(new ResponseInterceptor(context));
        builder.setFetcher(new SessionRequest(context, type));
        builder.build().execute();
    }

    /** Asks again for the stored account's token, which comes back in the session header. */
    public void refreshToken(LoginCallback<AccountRecord> callback) {
        RequestBuilder builder = RequestSenderFactory.create(context).getRequestBuilder();
        builder.setRequest(FormRequestFactory.getServerUrl(context));
        builder.setType(17);
        builder.setScope(FormRequestFactory.buildFullForm(context, 0, null, null, null, null,
                null, null, false));
        builder.setCallback(callback);
        builder.setTransformer(new HeaderCaptureInterceptor(context));
        builder.setFetcher(new ResultEnricher(context));
        builder.build().execute();
    }
}
