/*
 * Holds the state that a concrete request builder fills in and its task later reads. The
 * constructor sets only the client, and transformers stays null until a subclass creates the list.
 */
package app.auth.wechat.core;

import java.util.List;

import app.auth.wechat.core.request.LoginCallback;
import app.auth.wechat.core.request.RequestBuilder;
import app.auth.wechat.core.request.RequestClient;
import app.auth.wechat.core.request.TokenFetcher;
import app.auth.wechat.core.request.Transformer;

public abstract class BaseRequestBuilder<T> implements RequestBuilder<T> {

    public int type;
    public String url;
    public LoginCallback callback;
    public TokenFetcher fetcher;
    public RequestClient client;
    public List<Transformer> transformers;
    public T result;

    public BaseRequestBuilder(RequestClient client) {
        this.client = client;
    }
}
