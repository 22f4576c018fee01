/*
 * Holds one process-wide AccountPartApi. Once setAccountApi stores a non-null value, every later
 * call throws AssertionError, even one that passes the same instance.
 */
package app.auth.wechat.task;

import androidx.annotation.AnyThread;

import java.util.concurrent.atomic.AtomicReference;

import org.n.account.parts.api.AccountPartApi;

import app.strings.StringDecoders;

public class AccountHolder {

    public static final AtomicReference<AccountPartApi> accountApi = new AtomicReference<AccountPartApi>();

    @AnyThread
    public static void setAccountApi(AccountPartApi api) {
        if (accountApi.compareAndSet(null, api))
            return;
        throw new AssertionError(StringDecoders.decodeString(""));
    }

}
