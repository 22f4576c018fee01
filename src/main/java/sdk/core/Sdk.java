/*
 * Sdk is a singleton facade that forwards configuration queries and lifecycle calls to one IPaste
 * held in a static field. That IPaste is read as an AppConfig for settings and driven as an
 * SdkDelegate for init and launch. setPaste must come first: most methods call checkInitialized,
 * which throws while no IPaste is set. String getters turn a null value into "", and a few getters
 * skip the check and fall back to defaults.
 */
package sdk.core;

import android.app.Application;
import android.content.Context;

import com.weldeza.bridge.paster.itf.IPaste;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import sdk.core.config.AppConfig;
import sdk.core.config.SdkDelegate;
import app.strings.StringDecoders;

public final class Sdk {
  // Serves both as the app configuration and as the SDK delegate.
  public static IPaste paste;
  /**
   * The class keeps no instance state, so every caller of this instance reads the same static
   * paste.
   */
  public static final Sdk instance = new Sdk();

  /**
   * Returns the channel, or "" when the IPaste reports null, after throwing if setPaste has not
   * been called.
   */
  public final String getChannel() {
    checkInitialized();
    AppConfig ins = paste;
    if (ins != null) {
      String channel = ins.getChannel();
      if (channel != null) {
        return channel;
      }
    }
    return "";
  }

  /**
   * Precondition guard shared by most methods: throws IllegalArgumentException, with a message
   * from StringDecoders, while paste is null.
   */
  public final void checkInitialized() {
    if (paste == null) {
      throw new IllegalArgumentException(StringDecoders.decodeString(""));
    }
  }

  /**
   * The parameter check runs before the initialization check, so a null application fails with
   * NullPointerException even when paste is unset.
   */
  public final void init(Application application) {
    Intrinsics.checkNotNullParameter(application, StringDecoders.decodeString(""));
    checkInitialized();
    SdkDelegate ins = paste;
    Intrinsics.checkNotNull(ins);
    ins.init(application);
  }

  /**
   * Passes debugMode to the delegate unchanged.
   */
  public final void init(Context context, boolean debugMode) {
    Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
    checkInitialized();
    SdkDelegate ins = paste;
    Intrinsics.checkNotNull(ins);
    ins.init(context, debugMode);
  }

  /**
   * Replaces the shared IPaste for all callers; passing null makes later guarded calls throw
   * again.
   */
  public final void setPaste(IPaste paste) {
    Sdk.paste = paste;
  }

  /**
   * Returns the delegate's map as is, with no empty fallback, unlike the string getters.
   */
  public final Map<String, String> getExtraParams() {
    checkInitialized();
    AppConfig ins = paste;
    Intrinsics.checkNotNull(ins);
    return ins.getExtraParams();
  }

  /**
   * Forwards launch to the delegate; this class enforces no order between init and launch.
   */
  public final void launch(Application application) {
    Intrinsics.checkNotNullParameter(application, StringDecoders.decodeString(""));
    checkInitialized();
    SdkDelegate ins;
    ins = paste;
    Intrinsics.checkNotNull(ins);
    ins.launch(application);
  }

  public final String getServerUrl() {
    checkInitialized();
    AppConfig ins = paste;
    Intrinsics.checkNotNull(ins);
    return ins.getServerUrl();
  }

  public final String getPrivacyAgreement() {
    checkInitialized();
    AppConfig ins = paste;
    if (ins != null) {
      String privacyAgreement = ins.getPrivacyAgreement();
      if (privacyAgreement != null) {
        return privacyAgreement;
      }
    }
    return "";
  }

  public final String getPolicyUrl() {
    checkInitialized();
    AppConfig ins = paste;
    if (ins != null) {
      String policyUrl = ins.getPolicyUrl();
      if (policyUrl != null) {
        return policyUrl;
      }
    }
    return "";
  }

  public final String getBrand() {
    checkInitialized();
    AppConfig ins = paste;
    if (ins != null) {
      String brand = ins.getBrand();
      if (brand != null) {
        return brand;
      }
    }
    return "";
  }

  public final String getPid() {
    checkInitialized();
    AppConfig ins = paste;
    if (ins != null) {
      String pid = ins.getPid();
      if (pid != null) {
        return pid;
      }
    }
    return "";
  }

  public final String getProcessName() {
    checkInitialized();
    AppConfig ins = paste;
    if (ins != null) {
      String processName = ins.getProcessName();
      if (processName != null) {
        return processName;
      }
    }
    return "";
  }

  // Does not require initialization; returns "" when no paste is set.
  public final String getAppId() {
    AppConfig ins = paste;
    if (ins != null) {
      String appId = ins.getAppId();
      if (appId != null) {
        return appId;
      }
    }
    return "";
  }

  /**
   * Returns the int directly; unlike getVersionCode there is no default, so an unset paste throws.
   */
  public final int getMinSdkLevel() {
    checkInitialized();
    AppConfig ins = paste;
    Intrinsics.checkNotNull(ins);
    return ins.getMinSdkLevel();
  }

  // Does not require initialization; defaults to 1 when no paste is set.
  public final int getVersionCode() {
    AppConfig ins = paste;
    return ins != null ? ins.getVersionCode() : 1;
  }

  public final String getAppName() {
    checkInitialized();
    AppConfig ins = paste;
    if (ins != null) {
      String appName = ins.getAppName();
      if (appName != null) {
        return appName;
      }
    }
    return "";
  }

  /**
   * Returns whatever getTargetClass yields, with no null check on the result.
   */
  public final Class<?> getInitializerClass() {
    checkInitialized();
    SdkDelegate ins = paste;
    Intrinsics.checkNotNull(ins);
    return ins.getTargetClass();
  }
}
