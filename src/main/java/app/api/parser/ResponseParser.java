package app.api.parser;

import app.api.LoadResult;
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

    public abstract LoadResult<T> parse(Response response);
}
