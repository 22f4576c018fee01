package app.api.parser;

import app.api.LoadResult;
import okhttp3.Response;

public abstract class AppInfo<T> extends ResponseParser<T> {

    public AppInfo() {
    }

    @Override
    public LoadResult<T> parse(Response response) {
        return parseResponse(response);
    }

    public abstract LoadResult<T> parseResponse(Response response);
}
