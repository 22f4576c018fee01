package app.startup.init;

import android.content.Context;

import app.core.events.modules.ModuleInitializer;

import sdk.core.module.ModuleRegistry;

import config.ConfigManager;

import runtime.internal.checks.Preconditions;

import app.strings.StringDecoders;

public final class ContextInitializer implements ModuleInitializer {

    @Override
    public void init(Context context) {
        Preconditions.check(context,
                StringDecoders.decodeString(""));
        ModuleRegistry registry = ModuleRegistry.instance;
        String key = ModuleInitializer.class.getName();
        Preconditions.require(key,
                StringDecoders.decodeString(""));
        registry.registerModule(key, this);
    }

    @Override
    public ConfigManager createRegistry() {
        return new ConfigManager();
    }
}
