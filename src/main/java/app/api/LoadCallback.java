/*
 * Receives either the LoadResult of a finished load or the exception that stopped it.
 */
package app.api;

public interface LoadCallback<T> {
    void onSuccess(LoadResult<T> response);

    void onError(Exception e);
}
