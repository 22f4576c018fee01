/*
 * Turns an OkHttp response into a LoadResult by reading the whole body into memory. Subclasses
 * skip a header with skipHeader and decode the rest with parseBody. A null body counts as zero
 * bytes, a null parse result becomes error -3 and any exception becomes error -1, each paired with
 * the HTTP status code.
 */
package app.net.parser;

import android.content.Context;

import java.nio.ByteBuffer;

import app.api.LoadResult;
import app.api.parser.ResponseParser;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stream.ByteArrayReader;

/**
 * A parser of binary replies: skips the reply's header, then reads the rest as the body.
 */
public abstract class BinaryResponseParser<T> extends ResponseParser<T> {
    public final Context context;

    public BinaryResponseParser(Context context) {
        this.context = context;
    }

    /**
     * The default skips nothing, so parseBody sees every byte; overrides must move the reader's
     * position past the header.
     */
    public void skipHeader(ByteArrayReader reader) {
    }

    public abstract T parseBody(ByteBuffer buffer);

    @Override
    public LoadResult<T> parse(Response response) {
        ResponseBody body = response.body();
        try {
            byte[] bytes = body != null ? body.bytes() : new byte[0];
            ByteArrayReader reader = new ByteArrayReader(bytes);
            skipHeader(reader);
            // Wraps only the bytes after the header, without copying them, and slice makes
            // position 0 the first body byte. For example, 10 bytes with a 4-byte header give a
            // 6-byte buffer.
            T data = parseBody(ByteBuffer.wrap(bytes, reader.position, bytes.length - reader.position).slice());
            return data != null ? new LoadResult<>(data) : new LoadResult<>(-3, response.code());
        } catch (Exception e) {
            return new LoadResult<>(-1, response.code(), e);
        }
    }
}
