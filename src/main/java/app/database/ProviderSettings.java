package app.database;

import android.content.Context;

/**
 * Settings beside the account provider: the username of the account stored last.
 */
public class ProviderSettings {
    public static final String PREFS = "account_provider";
    public static final String KEY_USERNAME = "username";

    public static void saveKey(Context context, String username) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_USERNAME, username).apply();
    }
}
