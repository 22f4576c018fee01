package app.api.parser;

import app.api.LoadResult;
import okhttp3.Response;

public abstract class SimpleResponseParser<T> extends ResponseParser<T> {

    public SimpleResponseParser() {
    }

    @Override
    public LoadResult<T> parse(Response response) {
        return parseResponse(response);
    }

    public abstract LoadResult<T> parseResponse(Response response);
}
