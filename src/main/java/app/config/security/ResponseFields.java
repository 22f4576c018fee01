/*
 * Reads account identifiers from an AccountRecord. It exposes union, open and device ids only for
 * records whose loginType is 1, and returns null for any other type or a null record. The Context
 * overload first looks the account up through AccountStore.
 */
package app.config.security;

import android.content.Context;
import android.text.TextUtils;

import app.account.db.AccountStore;
import app.net.request.AccountRecord;

public class ResponseFields {

    public static String getUnionId(Context context) {
        return getUnionId(AccountStore.findAccount(context));
    }

    public static String getUnionId(AccountRecord accountRecord) {
        // Only loginType 1 yields ids; null here makes the record-based RequestSigner.sign throw
        // ApiException.
        if (accountRecord == null || accountRecord.loginType != 1) {
            return null;
        }
        return accountRecord.unionId;
    }

    public static String getOpenId(AccountRecord accountRecord) {
        if (accountRecord == null || accountRecord.loginType != 1) {
            return null;
        }
        return accountRecord.openId;
    }

    public static String getDeviceId(AccountRecord accountRecord) {
        if (accountRecord == null || accountRecord.loginType != 1) {
            return null;
        }
        return accountRecord.deviceId;
    }

    // True when the record has status 4 and a non-empty open id.
    public static boolean hasBoundOpenId(AccountRecord accountRecord) {
        if (accountRecord == null) {
            return false;
        }
        if (accountRecord.status != 4) {
            return false;
        }
        return !TextUtils.isEmpty(accountRecord.openId);
    }
}
