package app.auth.wechat.core;

/**
 * Adds nothing to RequestClient; it only fixes the result type parameter.
 */
public abstract class BaseRequestClient<T> implements app.auth.wechat.core.request.RequestClient<T> {

}
