/*
 * Lifecycle callbacks that Sdk forwards its init and launch calls to, plus the class Sdk reports
 * as its initializer.
 */
package sdk.core.config;

import android.app.Application;
import android.content.Context;

public interface SdkDelegate {
  void init(Context context, boolean isDebugMode);

  Class<?> getTargetClass();

  void launch(Application context);

  void init(Application application);
}
