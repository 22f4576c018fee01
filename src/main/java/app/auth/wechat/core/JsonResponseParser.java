package app.auth.wechat.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.wechat.core.request.TokenFetcher;
import app.auth.wechat.net.SdkInstance;
import app.strings.StringDecoders;

public abstract class JsonResponseParser<T> implements TokenFetcher<T> {

    public Context context;
    public JSONObject rootJson;
    public String errorMessage;
    public int errorCode;

    public JsonResponseParser(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public T fetch(boolean success, String rawData) throws ApiException {
        if (rawData == null || rawData.isEmpty()) {
            throw new ApiException(-4115, StringDecoders.decodeString(""));
        }
        try {
            rootJson = new JSONObject(rawData);
            // a missing code field falls back to -4112 and counts as success
            errorCode = rootJson.optInt(StringDecoders.decodeString(""), -4112);
            errorMessage = rootJson.optString(StringDecoders.decodeString(""));
            if (errorCode != 0 && errorCode != -4112) {
                if (SdkInstance.getListener() != null) {
                    SdkInstance.getListener().onError(context, errorCode, errorMessage);
                }
                throw new ApiException(errorCode, errorMessage);
            }
        } catch (JSONException e) {
            throw new ApiException(-4115, "");
        }

        return parseData(rawData);
    }

    public abstract T parseData(String rawData) throws ApiException;
}
