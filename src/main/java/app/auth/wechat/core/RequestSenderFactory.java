package app.auth.wechat.core;

import android.content.Context;

import app.auth.wechat.core.request.RequestClient;

public class RequestSenderFactory {

    public static <T> RequestClient create(Context context) {
        return new FormRequestClient(context);
    }
}
