/*
 * Builds the logged-in AccountRecord from the parsed JSON and the cached headers via
 * AccountStore.parseAccount. It throws ResponseException -4115 unless
 * ResponseFields.hasBoundOpenId accepts the record. It then overlays the token and session id held
 * in SessionStore, keeping the previously stored unionId when the store has none. Finally it sends
 * one of two package broadcasts chosen by SessionStore.isLoggedIn, so the values cached earlier by
 * interceptors such as ResponseInterceptor feed into the result.
 */
package app.net.api.core.request;

import android.content.Context;
import android.text.TextUtils;

import app.auth.wechat.core.JsonResponseParser;
import app.net.api.base.ResponseException;
import app.account.db.AccountStore;
import app.database.ChangeBroadcaster;
import app.net.request.AccountRecord;
import app.config.security.ResponseFields;
import app.strings.StringDecoders;

/**
 * 解析登录态，并合并缓存中的 openId 与 unionId
 */
public class SessionRequest extends JsonResponseParser<AccountRecord> {

    /**
     * Passed unchanged to AccountStore.parseAccount.
     */
    public int mode;

    public SessionRequest(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public AccountRecord parseData(String data) throws ResponseException {
        AccountRecord info = AccountStore.parseAccount(context, rootJson,
                SessionStore.getInstance().getHeaders(), mode);
        // The store's token becomes the account's openId and its session id becomes the unionId.
        String openId = SessionStore.getInstance().getToken();
        String unionId = SessionStore.getInstance().getSessionId();

        // The check runs before the overlay below, so it sees only what parseAccount produced.
        if (!ResponseFields.hasBoundOpenId(info)) {
            throw new ResponseException(-4115,
                    StringDecoders.decodeString(""));
        }

        // A null or empty cached token keeps the openId from parseAccount.
        if (!TextUtils.isEmpty(openId)) {
            info.openId = openId;
        }
        // Only null triggers the fallback; an empty session id is kept and still overwrites
        // info.unionId.
        if (unionId == null) {
            // 未发现 unionid，保留上次 unionid
            AccountRecord last = AccountStore.findAccount(context);
            if (last != null) {
                String lastUid = last.unionId;
                if (lastUid != null) {
                    unionId = lastUid;
                }
            }
        }
        // May assign null when neither the store nor the previously stored account has an id.
        info.unionId = unionId;

        // The login flag defaults to false when never set, which selects the second broadcast.
        if (SessionStore.getInstance().isLoggedIn()) {
            ChangeBroadcaster.sendPackageBroadcast(context,
                    StringDecoders.decodeString(""));
        } else {
            ChangeBroadcaster.sendPackageBroadcast(context,
                    StringDecoders.decodeString(""));
        }

        return info;
    }
}
