package app.api;

public interface LoadCallback<T> {
    void onSuccess(Response2<T> response);

    void onError(Exception e);
}
