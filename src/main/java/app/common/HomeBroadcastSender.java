/*
 * A one-argument Kotlin function object, built with an Application, that sends an in-process local
 * broadcast with the WALK_ACT_HOME action each time it is invoked.
 */
package app.common;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeBroadcastSender extends Lambda implements Function1 {
    public final Application application;

    public HomeBroadcastSender(Application application) {
        super(1);
        this.application = application;
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a non-null String. Its value is otherwise ignored, so every
        // invocation sends the same broadcast.
        Intrinsics.checkNotNullParameter((String) o, "it");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(application);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.WALK_ACT_HOME");
        manager.sendBroadcast(intent);
        return Unit.INSTANCE;
    }
}
