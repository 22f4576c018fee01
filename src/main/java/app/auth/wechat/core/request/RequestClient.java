package app.auth.wechat.core.request;

/**
 * Sends account requests; each is set up through a fresh {@link RequestBuilder}.
 */
public interface RequestClient<T> {
    RequestBuilder<T> getRequestBuilder();
}
