/*
 * Turns the tag service's HTTP reply into a load result. A non-zero service code, or any error
 * while reading, becomes a failed result; otherwise the fields and the params map are copied out.
 */
package app.core.remote.request;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.api.LoadResult;
import app.api.parser.ResponseParser;
import okhttp3.Response;

/** Reads the tag service's JSON reply into a {@link TagResult}; a non-zero code is the result's code. */
public class TagResultParser extends ResponseParser<TagResult> {
    public final Context context;

    public TagResultParser(Context context) {
        this.context = context;
    }

    @Override
    public LoadResult<TagResult> parse(Response response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            // A reply without a code counts as 0, which is treated as success.
            int code = json.optInt("code", 0);
            if (code != 0) {
                return new LoadResult<>(code, response.code());
            }
            TagResult result = new TagResult();
            result.message = json.optString("msg");
            result.statusCode = json.optInt("status");
            // error stays null only when the key is absent.
            result.error = json.has("error") ? json.optString("error") : null;
            result.params = new HashMap<>();
            JSONObject params = json.optJSONObject("params");
            if (params != null) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns non-string values, such as numbers, into their text.
                    result.params.put(key, params.optString(key));
                }
            }
            return new LoadResult<>(result);
        } catch (Exception e) {
            // A missing body, an unreadable stream or invalid JSON ends here as code -1, with the
            // HTTP status and the exception.
            return new LoadResult<>(-1, response.code(), e);
        }
    }
}
