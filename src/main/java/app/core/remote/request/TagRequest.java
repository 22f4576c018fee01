/*
 * Builds the user-tag call. The URL is the base class's server path for PATH, and the body is a
 * JSON object written when the request builder is filled.
 */
package app.core.remote.request;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;

import app.api.request.RequestSpec;
import app.core.tag.TagSource;
import app.device2.AppContext;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The user-tag request: POSTs the source's channel, token and user id as JSON to the back end. */
public class TagRequest extends RequestSpec {
    public static final String PATH = "user/tags";

    public final Context context;
    public final TagSource source;

    public TagRequest(Context context, TagSource source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public HttpUrl url() throws IOException {
        return serverPath(PATH);
    }

    @Override
    public void applyTo(Request.Builder builder) {
        JSONObject body = new JSONObject();
        // A failed put is swallowed, so any keys already added are still sent; with no source,
        // only appId goes out.
        try {
            body.put("appId", AppContext.getAppId());
            if (source != null) {
                // org.json drops a key whose value is null, so a null channel, token or user id is
                // left out of the body.
                body.put("channel", source.getChannel());
                body.put("token", source.getToken());
                body.put("userId", source.getUserId());
            }
        } catch (Exception ignored) {
        }
        builder.post(RequestBody.create(body.toString(), MediaType.parse("application/json")));
    }
}
