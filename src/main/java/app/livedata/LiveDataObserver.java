package app.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.strings.StringDecoders;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserver {
    public static final <T> void observe(LifecycleOwner $this$observe, LiveData<T> liveData, final Function1<? super T, Unit> observer) {
        Intrinsics.checkNotNullParameter($this$observe, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(liveData, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(observer, StringDecoders.decodeString(""));
        liveData.observe($this$observe, res -> invokeObserver(observer, res));
    }

    public static final void invokeObserver(Function1 $observer, Object res) {
        Intrinsics.checkNotNullParameter($observer, StringDecoders.decodeString(""));
        $observer.invoke(res);
    }
}
