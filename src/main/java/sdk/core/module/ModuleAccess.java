package sdk.core.module;

import runtime.lang.internal.Preconditions;
import app.strings.StringDecoders;

public final class ModuleAccess {
  public static final ModuleAccess instance = new ModuleAccess();

  public final <T extends Module> T getModule(Class<T> clazz) {
    Preconditions.checkParameterNotNull(clazz, StringDecoders.decodeString("Hw=="));
    return ModuleRegistry.instance.findModule(clazz);
  }
}
