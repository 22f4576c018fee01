/*
 * Unit of setup that ModuleRegistry.initModules calls with a Context.
 */
package sdk.core.module;

import android.content.Context;

public interface Module {
  void init(Context context);
}
