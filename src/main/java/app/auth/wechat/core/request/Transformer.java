package app.auth.wechat.core.request;

/**
 *
 * @param <E> response error
 * @param <T> payload result
 */
import java.io.IOException;

public interface Transformer<E, T> {
    /**
     * response to Object result
     * @param response response body
     * @return result
     */
    T parseResponse(T response) throws IOException;

    E interceptRequest(E respError);
}
