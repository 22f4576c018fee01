package app.auth.wechat.core;

import java.io.IOException;
import java.nio.charset.Charset;

import app.auth.wechat.core.request.Transformer;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;
import app.strings.StringDecoders;

public abstract class ResponseBodyReader implements Transformer<Request, Response> {

    @Override
    public Response parseResponse(Response response) throws IOException {
        Buffer buff = null;
        if (response == null) {
            onBody((String) null);
            return null;
        }
        BufferedSource source = response.body().source();
        try {
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            buff = source.buffer();
            onBody(buff.clone().readString(
                    Charset.forName(StringDecoders.decodeString(""))));
        } finally {
            if (buff != null) {
                buff.close();
            }
        }
        return response;
    }

    /**
     * 接收 response body 文本，无 response 时为 null
     *
     * @param string
     */
    public abstract String onBody(String string);
}
