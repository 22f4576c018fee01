/*
 * Registers this object as a module in the shared ModuleRegistry during init, and supplies a new
 * ConfigRegistry on each createRegistry call.
 */
package app.startup.init;

import android.content.Context;

import app.core.events.modules.ConfigRegistryModule;

import sdk.core.module.ModuleRegistry;

import config.ConfigRegistry;

import kotlin.jvm.internal.Intrinsics;

import app.strings.StringDecoders;

public final class ContextInitializer implements ConfigRegistryModule {

    @Override
    public void init(Context context) {
        // A null context throws here, before registration.
        Intrinsics.checkNotNullParameter(context,
                StringDecoders.decodeString(""));
        ModuleRegistry registry = ModuleRegistry.instance;
        // The entry is keyed by the interface's name, not by this class's name.
        String key = ConfigRegistryModule.class.getName();
        Intrinsics.checkNotNullExpressionValue(key,
                StringDecoders.decodeString(""));
        registry.registerModule(key, this);
    }

    @Override
    public ConfigRegistry createRegistry() {
        return new ConfigRegistry();
    }
}
