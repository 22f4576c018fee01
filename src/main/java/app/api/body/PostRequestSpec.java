/*
 * Subclasses supply the URL text, the body, its length and its media type. url parses the text
 * with OkHttp's HttpUrl, and applyTo attaches a POST body whose methods call back into the
 * subclass. Because of that, the body is written by the subclass whenever OkHttp writes the
 * request and is not buffered here.
 */
package app.api.body;

import java.io.IOException;

import app.api.request.RequestSpec;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request spec that POSTs a body it writes itself to the URL it builds.
 */
public abstract class PostRequestSpec extends RequestSpec {

    public abstract String getTag();

    public abstract String buildUrl();

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public abstract long contentLength();

    public abstract MediaType contentType();

    @Override
    public HttpUrl url() throws IOException {
        HttpUrl url = HttpUrl.parse(buildUrl());
        // HttpUrl.parse returns null for text it cannot parse as an http or https URL. That
        // becomes an IOException quoting the text, and buildUrl is called a second time to get it.
        if (url == null) {
            throw new IOException("bad url: " + buildUrl());
        }
        return url;
    }

    @Override
    public void applyTo(Request.Builder builder) {
        builder.post(new RequestBody() {
            @Override
            public MediaType contentType() {
                return PostRequestSpec.this.contentType();
            }

            @Override
            public long contentLength() {
                // OkHttp uses -1 here to mean an unknown length.
                return PostRequestSpec.this.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                PostRequestSpec.this.writeTo(sink);
            }
        });
    }
}
