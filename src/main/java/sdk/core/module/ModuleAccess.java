/*
 * Singleton entry point that null-checks the requested class and delegates the lookup to
 * ModuleRegistry.instance.
 */
package sdk.core.module;

import kotlin.jvm.internal.Intrinsics;
import app.strings.StringDecoders;

public final class ModuleAccess {
  public static final ModuleAccess instance = new ModuleAccess();

  public final <T extends Module> T getModule(Class<T> clazz) {
    Intrinsics.checkNotNullParameter(clazz, StringDecoders.decodeString("Hw=="));
    return ModuleRegistry.instance.findModule(clazz);
  }
}
