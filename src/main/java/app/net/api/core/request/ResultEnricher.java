/*
 * Parser that ignores the response payload and builds its result from the stored account. It loads
 * the AccountRecord from AccountStore and, when SessionStore holds a cached header map, overwrites
 * the record's token with one value from that map. It throws ResponseException -4115 when no
 * account is stored.
 */
package app.net.api.core.request;

import android.content.Context;

import java.util.Map;

import app.auth.wechat.core.JsonResponseParser;
import app.account.db.AccountStore;
import app.net.api.base.ResponseException;
import app.net.request.AccountRecord;
import app.strings.StringDecoders;

/**
 * 读取已存账户，并以缓存的响应头补充 token。
 */
public class ResultEnricher extends JsonResponseParser<AccountRecord> {

    public ResultEnricher(Context context) {
        super(context);
    }

    @Override
    public AccountRecord parseData(String data) throws ResponseException {
        // The data argument is never read; the result comes only from local storage and the cache.
        AccountRecord account = AccountStore.findAccount(context);
        if (account == null) {
            throw new ResponseException(-4115, StringDecoders.decodeString(""));
        }
        Map<String, String> headers = SessionStore.getInstance().getHeaders();
        if (headers != null) {
            // If the map lacks this key, get returns null and the token becomes null.
            account.token = headers.get(StringDecoders.decodeString("GwBe"));
        }
        return account;
    }
}
