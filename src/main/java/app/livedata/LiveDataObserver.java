/*
 * Bridges a Kotlin function type to LiveData observation: observe null-checks its arguments and
 * registers a lambda tied to the owner's lifecycle, and each emitted value is routed through
 * invokeObserver to the supplied function.
 */
package app.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.strings.StringDecoders;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserver {
    public static final <T> void observe(LifecycleOwner owner, LiveData<T> liveData, final Function1<? super T, Unit> observer) {
        Intrinsics.checkNotNullParameter(owner, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(liveData, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(observer, StringDecoders.decodeString(""));
        // Values arrive under the usual LiveData rules, so only while the owner is active.
        liveData.observe(owner, res -> invokeObserver(observer, res));
    }

    public static final void invokeObserver(Function1 observer, Object res) {
        Intrinsics.checkNotNullParameter(observer, StringDecoders.decodeString(""));
        observer.invoke(res);
    }
}
