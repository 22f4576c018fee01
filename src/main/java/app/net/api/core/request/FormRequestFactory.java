/*
 * Gives the account server's URL from the Sdk singleton and builds the URL-encoded form body of an
 * account request. The api_code and force pairs are always present, and each other field is added
 * only when it is non-null.
 */
package app.net.api.core.request;

import android.content.Context;
import android.net.Uri;

import sdk.core.Sdk;

/**
 * The account server's URL (from {@link Sdk}) and the form of an account request.
 */
public class FormRequestFactory {

    public static String getServerUrl(Context context) {
        return Sdk.instance.getServerUrl();
    }

    public static String buildFullForm(Context context, int apiCode, String token, String loginId, String id,
                                       String keyword, String time, String location, boolean force) {
        // The form always starts with api_code and force, and force is sent as 1 or 0.
        Uri.Builder form = new Uri.Builder()
                .appendQueryParameter("api_code", String.valueOf(apiCode))
                .appendQueryParameter("force", force ? "1" : "0");
        append(form, "token", token);
        append(form, "login_id", loginId);
        append(form, "id", id);
        append(form, "keyword", keyword);
        append(form, "time", time);
        append(form, "location", location);
        // getEncodedQuery joins the pairs with & and percent-encodes them. With apiCode 7, force
        // false and only token "abc" set, it gives api_code=7&force=0&token=abc.
        return form.build().getEncodedQuery();
    }

    public static void append(Uri.Builder form, String key, String value) {
        // A null value drops the key completely, while any non-null value, even an empty one, is
        // appended.
        if (value != null) {
            form.appendQueryParameter(key, value);
        }
    }
}
