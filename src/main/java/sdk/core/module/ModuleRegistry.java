/*
 * Keeps a static map of modules keyed by string; registerModule fills it and findModule reads it
 * using Class.getName() of the requested type. A module is therefore found only if its key matches
 * that name. initModules calls init on each module of a list in order and does not register them.
 */
package sdk.core.module;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.strings.StringDecoders;

public final class ModuleRegistry{
  public static final ModuleRegistry instance = new ModuleRegistry();

  public static <T extends Module> T getModule(Class<T> clazz) { return instance.findModule(clazz); }
  // Registered modules, keyed by class name.
  public static HashMap<String, Module> modules = new HashMap<>();

  public final <T extends Module> T findModule(Class<T> clazz) {
    Intrinsics.checkNotNullParameter(clazz, StringDecoders.decodeString(""));
    Module module = modules.get(clazz.getName());
    if (module == null) {
      // A missing key fails with NullPointerException instead of returning null.
      throw new NullPointerException(StringDecoders.decodeString(""));
    } else {
      // Unchecked cast: a value of another type stored under the name fails with
      // ClassCastException at the caller.
      return (T) module;
    }
  }

  public final <T extends Module> void registerModule(String key, T t) {
    Intrinsics.checkNotNullParameter(key, StringDecoders.decodeString(""));
    Intrinsics.checkNotNullParameter(t, StringDecoders.decodeString(""));
    // A duplicate key replaces the earlier module.
    modules.put(key, t);
  }

  public final void initModules(Context context, List<? extends Module> moduleList) {
    Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
    Intrinsics.checkNotNullParameter(moduleList, StringDecoders.decodeString(""));
    Iterator<? extends Module> iterator = moduleList.iterator();

    while (iterator.hasNext()) {
      Module module = iterator.next();
      module.init(context);
    }

  }
}
