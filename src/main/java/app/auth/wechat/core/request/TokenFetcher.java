/*
 * Turns a token success flag and token text into a result, or throws ApiException.
 */
package app.auth.wechat.core.request;

import app.auth.wechat.core.ApiException;

/**
 * 获取请求结果的回调
 */
public interface TokenFetcher<T> {
    T fetch(boolean successToken, String tokenInfo) throws ApiException;
}
