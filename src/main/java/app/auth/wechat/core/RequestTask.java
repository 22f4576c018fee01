package app.auth.wechat.core;

import java.util.List;

import app.auth.wechat.core.request.LoginCallback;
import app.auth.wechat.core.request.RequestBuilder;
import app.auth.wechat.core.request.RequestClient;
import app.auth.wechat.core.request.TokenFetcher;
import app.auth.wechat.core.request.Transformer;

public abstract class RequestTask<T> implements RequestBuilder<T> {

    public int type;
    public String url;
    public LoginCallback request;
    public TokenFetcher listener;
    public RequestClient sender;
    public List<Transformer> errors;
    public T result;

    public RequestTask(RequestClient sender) {
        this.sender = sender;
    }
}
