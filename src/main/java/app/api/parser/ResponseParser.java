package app.api.parser;

import app.api.Response2;
import app.api.request.RequestSpec;
import okhttp3.Response;

/**
 * Turns the response of an {@link app.api.HttpLoader} call into its result.
 */
public abstract class ResponseParser<T> {
    public RequestSpec request;

    public void setRequest(RequestSpec request) {
        this.request = request;
    }

    public abstract Response2<T> parse(Response response);
}
