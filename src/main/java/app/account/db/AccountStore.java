/*
 * Reads account records from a content provider and builds them from login responses. hasAccount
 * keeps whether a stored row exists in the static DbProvider.accountStored flag, which other code
 * can also see. findAccount reads the first row of the same query and maps it with fromCursor.
 * scheduleSync and fetchIfMissing use findAccount to decide whether to start a login task or a
 * token refresh. parseAccount turns a JSON response and request params into an AccountRecord and
 * sets the SessionStore logged-in flag.
 */
package app.account.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;
import org.n.account.core.data.DbProvider;

import app.auth.wechat.core.request.LoginCallback;
import app.net.api.core.error.CodedException;
import app.sdk.base.core.login.LoginListener;
import app.sdk.base.core.login.BaseLoginHelper;
import app.net.request.RequestSender;
import app.net.request.AccountRecord;
import app.net.api.core.request.SessionStore;
import app.config.security.AppUtils;
import app.strings.StringDecoders;

public class AccountStore {

    static {
        StringDecoders.decode("");
    }

    /**
     * Uses a three-state Boolean as a cache: null means unknown, so the provider is queried only
     * until a true or false result has been stored.
     */
    public static boolean hasAccount(Context context) {
        if (DbProvider.accountStored == null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        DbProvider.getContentUri(context), null, StringDecoders.decode(""), null,
                        null);
                // True only when the cursor is non-null and has at least one row; an empty result
                // caches false.
                DbProvider.accountStored = cursor != null && cursor.moveToFirst();
            } catch (Exception e) {
                // Going back to null instead of caching false makes the next call query again
                // after a failure.
                DbProvider.accountStored = null;
            } finally {
                AppUtils.closeQuietly(cursor);
            }
        }
        // The null check avoids unboxing a null Boolean, so a failed query reports false.
        return DbProvider.accountStored != null && DbProvider.accountStored;
    }

    public static void scheduleSync(Context context, LoginListener listener) {
        // Both the gate and the task factory use code 11; if the gate fails, nothing runs and the
        // listener is not called.
        if (!AppUtils.containsCode(11)) {
            return;
        }
        AccountRecord account = findAccount(context);
        if (account != null) {
            return;
        }
        try {
            // A CodedException from creating or running the task is printed and not rethrown, so
            // callers get no error from this method.
            BaseLoginHelper.TaskFactory.create(context, 11).execute(listener);
        } catch (CodedException e) {
            e.printStackTrace();
        }
    }

    public static void fetchIfMissing(final Context context, final LoginCallback<AccountRecord> callback) {
        AccountRecord account = findAccount(context);
        // A refresh is requested only when an account is stored and its token is null; in every
        // other case the method returns without calling the callback.
        if (account == null || account.token != null) {
            return;
        }
        // Each forwarding method checks for a null callback, so callers may pass null and still
        // start the refresh.
        new RequestSender(context).refreshToken(new LoginCallback<AccountRecord>() {
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(AccountRecord record) {
                // updateToken runs with the captured context before the caller's onSuccess gets
                // the record.
                record.updateToken(context);
                if (callback != null) {
                    callback.onSuccess(record);
                }
            }
        });
    }

    public static AccountRecord findAccount(Context context) {
        // This query call is outside the try, so an exception it throws reaches the caller; only
        // errors while reading the row become a null result.
        Cursor cursor = context.getContentResolver().query(
                DbProvider.getContentUri(context), null,
                StringDecoders.decode(""), null, null);
        AccountRecord account = null;
        if (cursor != null) {
            try {
                // Only the first row is used; a null cursor, an empty cursor or a mapping error
                // all give null.
                if (cursor.moveToFirst()) {
                    account = fromCursor(cursor);
                }
            } catch (Exception ignored) {
            } finally {
                AppUtils.closeQuietly(cursor);
            }
        }
        return account;
    }

    /**
     * Returns null when anything throws, such as a missing required key read with getJSONObject or
     * getString, or a number that cannot be parsed.
     */
    public static AccountRecord parseAccount(Context context, JSONObject response, Map<String, String> params, int loggedInType) {
        try {
            AccountRecord account = new AccountRecord();

            JSONObject data = response.getJSONObject(StringDecoders.decode(""));

            String username = data.getString(StringDecoders.decode(""));
            String nickname = data.optString(StringDecoders.decode(""));
            String accountEmail = null;
            // The email is read only for login types 3 and 14; for example, type 5 leaves email
            // null while accountType becomes 5.
            if (loggedInType == 3 || loggedInType == 14) {
                accountEmail = data.optString(StringDecoders.decode(""));
            }
            String avatarUrl = data.optString(StringDecoders.decode(""));
            // These values are read but not stored
            data.optInt(StringDecoders.decode(""));
            if (loggedInType != 14) {
                data.optString(StringDecoders.decode(""));
            } else {
                TextUtils.isEmpty(data.optString(StringDecoders.decode("")));
            }
            // has followed by getString gives null for an absent key, where optString would give
            // an empty string.
            String refreshToken = data.has(StringDecoders.decode(""))
                    ? data.getString(StringDecoders.decode("")) : null;
            String channelCode = data.has(StringDecoders.decode(""))
                    ? data.getString(StringDecoders.decode("")) : null;
            // A non-numeric value makes the whole parse fail
            if (data.has(StringDecoders.decode(""))) {
                Integer.parseInt(data.getString(StringDecoders.decode("")));
            }

            account.username = username;
            account.nickname = nickname;
            account.avatarUrl = avatarUrl;
            account.refreshToken = refreshToken;
            account.channelCode = channelCode;
            // With null params, openId, lastLoginTime and token keep AccountRecord's default
            // values.
            if (params != null) {
                account.openId = params.get(StringDecoders.decode(""));
                if (params.get(StringDecoders.decode("")) != null) {
                    // A non-numeric value throws NumberFormatException, which the outer catch
                    // turns into a null result.
                    account.lastLoginTime = Long.parseLong(params.get(StringDecoders.decode("")));
                }
                account.token = params.get(StringDecoders.decode(""));
            }

            account.accountType = loggedInType;
            // status 4 and loginType 1 are fixed for every record built here, whatever the
            // response holds.
            account.status = 4;
            account.loginType = 1;
            account.email = accountEmail;

            // A missing value defaults to 0, so the session is marked logged in only when the
            // value is exactly 1. A parse that fails earlier leaves SessionStore unchanged.
            int res = data.optInt(StringDecoders.decode(""), 0);
            boolean success = res == 1;
            SessionStore.getInstance().setLoggedIn(success);
            return account;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads whatever row the cursor is on, so the caller must position it first, as findAccount
     * does with moveToFirst. getColumnIndex returns -1 for a column that is not present.
     */
    public static AccountRecord fromCursor(Cursor cursor) {
        AccountRecord record = new AccountRecord();

        // Parse data from cursor
        record.username = cursor.getString(cursor.getColumnIndex(StringDecoders.decode("")));
        record.nickname = cursor.getString(cursor.getColumnIndex(StringDecoders.decode("")));
        record.accountType = cursor.getInt(cursor.getColumnIndex(StringDecoders.decode("")));
        record.avatarUrl = cursor.getString(cursor.getColumnIndex(StringDecoders.decode("")));
        record.refreshToken = cursor.getString(cursor.getColumnIndex(StringDecoders.decode("")));
        record.channelCode = cursor.getString(cursor.getColumnIndex(StringDecoders.decode("")));
        record.email = cursor.getString(cursor.getColumnIndex(StringDecoders.decode("")));
        record.status = cursor.getInt(cursor.getColumnIndex(StringDecoders.decode("")));
        record.loginType = cursor.getInt(cursor.getColumnIndex(StringDecoders.decode("")));
        record.openId = cursor.getString(cursor.getColumnIndex(StringDecoders.decode("")));
        record.rowId = cursor.getLong(cursor.getColumnIndex(StringDecoders.decode("")));
        record.packageName = cursor.getString(cursor.getColumnIndex(StringDecoders.decode("")));
        record.unionId = cursor.getString(cursor.getColumnIndex(StringDecoders.decode("")));
        record.lastLoginTime = cursor.getLong(cursor.getColumnIndex(StringDecoders.decode("")));
        record.deviceId = cursor.getString(cursor.getColumnIndex(StringDecoders.decode("")));
        record.token = cursor.getString(cursor.getColumnIndex(StringDecoders.decode("")));
        return record;
    }

}
