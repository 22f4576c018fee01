/*
 * Holds one account's fields and writes them through the content resolver at DbProvider's content
 * URI. insert adds a row and takes rowId from the returned URI, and updateToken and updateStatus
 * change the row whose id is rowId. A negative rowId means the record has not been stored, so both
 * update methods return false without a query until insert has succeeded. Before it stores a
 * record, insert moves any account found in status 4 back to status 0.
 */
package app.net.request;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import org.n.account.core.data.DbProvider;

import app.strings.StringDecoders;
import app.database.ProviderSettings;
import app.account.db.AccountStore;

public class AccountRecord {

    static {
        // Result unused; the call is kept for its side effects
        StringDecoders.decodeString("");
    }

    /**
     * rowId and lastLoginTime start at -1 to mean "not set"; token is not assigned here and keeps
     * Java's default of null.
     */
    public AccountRecord() {
        this.rowId = -1L;
        this.username = null;
        this.accountType = -1;
        this.avatarUrl = null;
        this.refreshToken = null;
        this.email = null;
        this.status = 0;
        this.loginType = 2;
        this.openId = null;
        this.unionId = null;
        this.lastLoginTime = -1L;
        this.deviceId = null;
        this.channelCode = null;
        this.nickname = null;
        this.packageName = null;
    }

    public long rowId;
    public String username;
    public int accountType;
    public String avatarUrl;
    public String token;
    public String refreshToken;
    public String email;
    public int status;
    public int loginType;
    public String openId;
    public String unionId;
    public long lastLoginTime;
    public String deviceId;
    public String channelCode;
    public String nickname;
    public String packageName;

    @Override
    public String toString() {
        return StringDecoders.decodeString("") + rowId + StringDecoders.decodeString("") + username
                + '\'' +
                StringDecoders.decodeString("") + accountType +
                StringDecoders.decodeString("") + avatarUrl + '\'' +
                StringDecoders.decodeString("") + refreshToken + '\'' +
                StringDecoders.decodeString("") + email + '\'' +
                StringDecoders.decodeString("") + status +
                StringDecoders.decodeString("") + loginType +
                StringDecoders.decodeString("") + openId + '\'' +
                StringDecoders.decodeString("") + unionId + '\'' +
                StringDecoders.decodeString("") + lastLoginTime +
                StringDecoders.decodeString("") + deviceId + '\'' +
                StringDecoders.decodeString("") + '}';
    }

    /**
     * Returns true only when the resolver reports at least one changed row, for the row chosen by
     * appending rowId to the selection text.
     */
    public boolean updateToken(Context context) {
        if (rowId < 0) {
            return false;
        }

        ContentValues cv = new ContentValues();

        if (!TextUtils.isEmpty(token)) {
            cv.put(StringDecoders.decodeString(""), token);
        }

        // With an empty token there is nothing to write, so the resolver is skipped and the method
        // returns false.
        int row = cv.size() > 0 ?
                context.getContentResolver().update(DbProvider.getContentUri(context), cv,
                        StringDecoders.decodeString("") + rowId, null) : 0;

        return row > 0;
    }

    public boolean updateStatus(Context context, int newStatus, int prevStatus) {
        if (rowId < 0) {
            return false;
        }

        // Only the statuses 0 and 4 are accepted; for example newStatus 2 returns false without
        // touching the database.
        if (!(newStatus == 0 || newStatus == 4)) {
            return false;
        }

        ContentValues cv = new ContentValues();
        cv.put(StringDecoders.decodeString(""), newStatus);

        // Restrict the update to the expected previous status when one is given
        int row;
        // A negative prevStatus removes the guard. For example, updateStatus(ctx, 0, 4) changes
        // the row only if it is still at 4, and otherwise returns false.
        if (prevStatus >= 0) {
            row = context.getContentResolver().update(DbProvider.getContentUri(context), cv,
                    StringDecoders.decodeString("") + rowId
                            + StringDecoders.decodeString("")
                            + StringDecoders.decodeString("")
                            + StringDecoders.decodeString("") + prevStatus,
                    null);
        } else {
            row = context.getContentResolver().update(DbProvider.getContentUri(context), cv,
                    StringDecoders.decodeString("") + rowId, null);
        }
        return row > 0;
    }

    public boolean insert(Context context, boolean flag) {
        // An account currently in status 4 is reset to 0 before the new one is stored
        AccountRecord accountRecord = AccountStore.findAccount(context);
        // A null result means there is no stored account, so there is nothing to reset.
        if (accountRecord != null) {
            if (accountRecord.status == 4) {
                accountRecord.updateStatus(context, 0, 4);
            }
        }

        ContentValues values = new ContentValues();
        values.put(StringDecoders.decodeString(""), this.username);
        values.put(StringDecoders.decodeString(""), this.nickname);
        values.put(StringDecoders.decodeString(""), this.accountType);
        values.put(StringDecoders.decodeString(""), this.avatarUrl);
        values.put(StringDecoders.decodeString(""), this.refreshToken);
        values.put(StringDecoders.decodeString(""), this.channelCode);
        values.put(StringDecoders.decodeString(""), this.email);
        values.put(StringDecoders.decodeString(""), this.status);
        values.put(StringDecoders.decodeString(""), this.loginType);
        values.put(StringDecoders.decodeString(""), this.openId);
        values.put(StringDecoders.decodeString(""), this.unionId);
        values.put(StringDecoders.decodeString(""), this.lastLoginTime);
        values.put(StringDecoders.decodeString(""), this.deviceId);
        // When packageName is empty, the calling app's own package name is stored instead.
        if (TextUtils.isEmpty(packageName)) {
            values.put(StringDecoders.decodeString(""), context.getPackageName());
        } else {
            values.put(StringDecoders.decodeString(""), packageName);
        }
        values.put(StringDecoders.decodeString(""), this.token);

        Uri uri = null;
        // Any exception from the insert is swallowed and leaves uri null, so the method returns
        // false.
        try {
            uri = context.getContentResolver()
                    .insert(DbProvider.getContentUri(context), values);
        } catch (Exception ignored) {

        }
        if (uri != null) {
            // The stored flag and the saved username are recorded as soon as a URI comes back,
            // even if no row id can be read from it below.
            DbProvider.accountStored = true;
            ProviderSettings.saveKey(context, this.username);
            // The new row id is the second path segment of the returned URI
            List<String> segments = uri.getPathSegments();
            if (segments != null && segments.size() >= 2) {
                // For a URI whose path segments are ["accounts", "42"], rowId becomes 42. A
                // non-numeric segment throws NumberFormatException out of insert, because this
                // line is outside the try.
                this.rowId = Long.parseLong(segments.get(1));
                return true;
            }
        }
        return false;
    }
}
