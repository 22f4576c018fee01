/*
 * Combines the SDK delegate and app configuration contracts into one kept interface.
 */
package com.weldeza.bridge.paster.itf;

import androidx.annotation.Keep;

import sdk.core.config.AppConfig;
import sdk.core.config.SdkDelegate;

@Keep
public interface IPaste extends SdkDelegate, AppConfig {
}
