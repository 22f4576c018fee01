/*
 * Configures RemoteConfig for the crash module. init sets a one-entry default array and installs a
 * ClientInfo. Its four string getters each wrap the SDK brand in decoded prefix and suffix
 * fragments. Debug is reported as off and there are no extra keys. The getters read the brand on
 * each call rather than once at setup.
 */
package app.crash.config;

import static app.strings.StringDecoders.decodeString;

import android.app.Application;

import sdk.core.Sdk;

import java.util.ArrayList;
import java.util.List;

import app.config.relay.ClientInfo;
import app.config.relay.RemoteConfig;

public final class CrashSetup {

    public static final Companion INSTANCE = new Companion();

    public static final class Companion {

        public Companion() {
        }

        public void init(Application application) {
            RemoteConfig.INSTANCE.setDefaults(new String[]{decodeString("")});
            RemoteConfig.INSTANCE.setClientInfo(new ClientInfo() {
                @Override
                public String getAppVersion() {
                    // App version, device model, OS version and user agent are all built from the
                    // same Sdk brand value, and none of them reads an actual version, model or OS
                    // field.
                    return decodeString("")
                            + Sdk.instance.getBrand() + decodeString("");
                }

                @Override
                public String getDeviceModel() {
                    return decodeString("")
                            + Sdk.instance.getBrand() + decodeString("");
                }

                @Override
                public String getOsVersion() {
                    return decodeString("")
                            + Sdk.instance.getBrand() + decodeString("");
                }

                @Override
                public String getUserAgent() {
                    return decodeString("")
                            + Sdk.instance.getBrand() + decodeString("");
                }

                @Override
                public boolean isDebug() {
                    // Debug is fixed at false no matter how the SDK or app is built.
                    return false;
                }

                @Override
                public List<String> getExtraKeys() {
                    // Each call returns a new empty mutable list, so a caller that adds to it does
                    // not change what later calls receive.
                    return new ArrayList<>();
                }
            });
        }
    }
}
