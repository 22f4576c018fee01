package app.coin.dialog;

import runtime.KotlinUnit;
import runtime.platform.functions.Callback2;
import runtime.platform.internal.FunctionBase;

// Runs the wrapped callback, if any, when the timer dialog finishes.
public final class TimerFinishAction extends FunctionBase implements Callback2 {
    public final Callback2<KotlinUnit> onFinish;

    public TimerFinishAction(Callback2<KotlinUnit> onFinish) {
        super(0);
        this.onFinish = onFinish;
    }

    @Override
    public Object invoke() {
        Callback2<KotlinUnit> callback = this.onFinish;
        if (callback != null) {
            callback.invoke();
        }

        return KotlinUnit.INSTANCE;
    }
}
