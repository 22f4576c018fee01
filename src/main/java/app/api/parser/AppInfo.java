package app.api.parser;

import app.api.Response2;
import okhttp3.Response;

public abstract class AppInfo<T> extends ResponseParser<T> {

    public AppInfo() {
    }

    @Override
    public Response2<T> parse(Response response) {
        return parseResponse(response);
    }

    public abstract Response2<T> parseResponse(Response response);
}
