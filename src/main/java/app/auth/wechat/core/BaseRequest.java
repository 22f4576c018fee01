package app.auth.wechat.core;

public abstract class BaseRequest<T> implements app.auth.wechat.core.request.RequestClient<T> {

}
