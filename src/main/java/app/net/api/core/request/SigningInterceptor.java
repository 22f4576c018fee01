/*
 * Request-side transformer that adds a signature header and a User-Agent header. It takes the
 * account from the session field or, when that is null, from AccountStore, and reads three values
 * from it through ResponseFields. It signs only when all three are non-empty: bodyless requests
 * get a decoded prefix joined to the token, and other requests get RequestSigner.sign over the
 * body text. If signing was attempted but produced nothing, null is returned instead of a request.
 */
package app.net.api.core.request;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import app.auth.wechat.core.ResponseBodyReader;
import app.account.db.AccountStore;
import app.net.request.AccountRecord;
import app.config.security.RequestSigner;
import app.config.security.ResponseFields;
import app.config.security.UserAgentHelper;
import app.strings.StringDecoders;

/**
 * 请求拦截器，为请求添加签名头与固定头。
 */
public class SigningInterceptor extends ResponseBodyReader {

    public Context context;
    /**
     * When set, this record is used in place of the stored account.
     */
    public AccountRecord session;

    public SigningInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Request interceptRequest(Request request) {
        Request.Builder builder = request.newBuilder();
        AccountRecord info = session;
        if (info == null) {
            info = AccountStore.findAccount(context);
        }
        // token comes from getOpenId, deviceId from getUnionId and sessionId from getDeviceId;
        // sign receives them as deviceId, token, sessionId.
        String token = ResponseFields.getOpenId(info);
        String deviceId = ResponseFields.getUnionId(info);
        String sessionId = ResponseFields.getDeviceId(info);

        // If any value is missing, no signature header is added, but the User-Agent is still set.
        if (!TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(deviceId)
                && !TextUtils.isEmpty(sessionId)) {
            String signed = null;
            RequestBody body = request.body();
            if (body == null) {
                signed = StringDecoders.decodeString("").concat(token);
            } else {
                try {
                    Buffer buffer = new Buffer();
                    // Copies the body into a separate buffer so its text can be signed; writeTo
                    // may throw IOException.
                    body.writeTo(buffer);

                    // An unsupported charset name makes forName throw, and the catch below leaves
                    // the signature null.
                    Charset charset = Charset.forName(StringDecoders.decodeString(""));
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        // A charset declared in Content-Type overrides the decoded default.
                        charset = contentType.charset(charset);
                    }

                    String payload = buffer.readString(charset);

                    // 对请求体生成签名
                    signed = RequestSigner.sign(context, deviceId, token,
                            sessionId, payload, true);
                } catch (Exception e) {
                }
            }
            // Any exception in the body branch leaves signed null, so the whole request is
            // replaced by null.
            if (TextUtils.isEmpty(signed)) {
                return null;
            }

            builder.header(StringDecoders.decodeString(""), signed);
        }

        String ua = UserAgentHelper.getUserAgent();
        // header replaces any existing value with this name rather than adding a second one.
        builder.header(StringDecoders.decodeString(""), ua);
        return builder.build();
    }

    @Override
    public String onBody(String body) {
        // Returns null for any body.
        return null;
    }
}
