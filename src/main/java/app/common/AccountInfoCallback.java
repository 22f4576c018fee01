/*
 * A shared one-argument Kotlin function object that casts its argument to AccountInfo and returns
 * Unit. A non-AccountInfo argument throws ClassCastException, while null passes the cast.
 */
package app.common;

import com.weldeza.bridge.mine.bean.AccountInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AccountInfoCallback extends Lambda implements Function1 {
    public static final AccountInfoCallback INSTANCE = new AccountInfoCallback();

    public AccountInfoCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // the account is not used
        AccountInfo accountInfo = (AccountInfo) o;
        return Unit.INSTANCE;
    }
}
