/*
 * Adapts a nullable finish callback to a Kotlin Function0, which CoinDialogManager sets as a
 * CountdownDialog's onFinish.
 */
package app.coin.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Runs the wrapped callback, if any, when the countdown dialog finishes.
public final class CountdownFinishAction extends Lambda implements Function0 {
    public final Function0<Unit> onFinish;

    public CountdownFinishAction(Function0<Unit> onFinish) {
        // Arity 0 marks this function as taking no arguments.
        super(0);
        this.onFinish = onFinish;
    }

    @Override
    public Object invoke() {
        Function0<Unit> callback = this.onFinish;
        if (callback != null) {
            callback.invoke();
        }

        return Unit.INSTANCE;
    }
}
