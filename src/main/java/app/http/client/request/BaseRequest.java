package app.http.client.request;

import app.http.client.RequestConfig;

public class BaseRequest<T> extends RequestConfig<T> {

    public BaseRequest(RequestConfig.Builder builder) {
        super(builder);
    }
}
