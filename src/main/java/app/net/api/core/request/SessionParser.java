/*
 * Turns a response into an ApiItem by passing one nested object of the inherited rootJson to
 * ApiItem.fromJson. A missing rootJson, or a JSONException from the lookup or the conversion,
 * yields null instead of an error.
 */
package app.net.api.core.request;

import android.content.Context;

import org.json.JSONException;

import app.auth.wechat.core.JsonResponseParser;
import app.net.request.ApiItem;
import app.strings.StringDecoders;

/**
 * 从回包 JSON 中解析 ApiItem 对象
 */
public class SessionParser extends JsonResponseParser<ApiItem> {

    public SessionParser(Context context) {
        super(context);
    }

    @Override
    public ApiItem parseData(String data) {
        // rootJson is inherited from JsonResponseParser; the data argument itself is not read.
        if (rootJson == null) {
            return null;
        }
        try {
            ApiItem item = ApiItem.fromJson(rootJson.getJSONObject(StringDecoders.decodeString("")));
            return item;
        } catch (JSONException e) {
        }
        return null;
    }
}
