package app.auth.wechat.core.request;

/**
 *
 * @param <E> response error
 * @param <T> payload result
 */
public interface Transformer<E, T> {
    /**
     * response to Object result
     * @param response response body
     * @return result
     */
    T transform(T response);

    E inverse(E respError);
}
