package app.device2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;
import sdk.core.Sdk;

/**
 * The app-wide context: the application, its package and device facts, and the
 * start-up state that the stores and tasks wait for. Values come from the Context and from {@link Sdk}.
 */
public final class AppContext {

  /** Told when a value of a registered config file changes. */
  public interface ResultReceiver {
    void onResult(String key);
  }

  private static Application application;
  private static long startTime;
  private static volatile boolean storeReady;
  private static volatile boolean launched;
  private static final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

  /** Called once by the application component when the app starts. */
  public static void attach(Context context) {
    application = context instanceof Application ? (Application) context : (Application) context.getApplicationContext();
    startTime = System.currentTimeMillis();
  }

  public static Context getContext() {
    return application;
  }

  public static Application getApplication() {
    return application;
  }

  public static boolean isInitialized() {
    return application != null;
  }

  public static boolean isConfigured() {
    return Sdk.paste != null;
  }

  /** A device that cannot be configured is not registered. */
  public static boolean isBlocked() {
    return !isConfigured();
  }

  /** The background work runs in the main process only. */
  public static boolean isEnabled() {
    return application != null && application.getPackageName().equals(getProcessName());
  }

  public static boolean isReady() {
    return storeReady;
  }

  public static void onStoreReady() {
    storeReady = true;
  }

  public static void ensureReady() {
    if (application == null) {
      throw new IllegalStateException("AppContext.attach was not called");
    }
  }

  public static boolean isActive() {
    return launched;
  }

  public static void recordLaunch() {
    launched = true;
  }

  public static boolean isSecureMode() {
    return false;
  }

  public static boolean isDebugMode() {
    return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  /** The time the app started; network caches wait a while after it. */
  public static long getCacheTime() {
    return startTime;
  }

  /** The day of this launch. */
  public static long currentTimestamp() {
    return DateUtils.startOfToday();
  }

  /** A value fixed for the install: its first install time. */
  public static long getSeedValue() {
    PackageInfo info = packageInfo();
    return info != null ? info.firstInstallTime : startTime;
  }

  public static String getAppId() {
    return Sdk.instance.getAppId();
  }

  public static String getAppName() {
    return Sdk.instance.getAppName();
  }

  public static String getChannel() {
    return Sdk.instance.getChannel();
  }

  public static String getBuildSuffix() {
    return Sdk.instance.getPid();
  }

  public static String getProcessName() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Application.getProcessName();
    }
    return Sdk.instance.getProcessName();
  }

  @SuppressLint("HardwareIds")
  public static String getDeviceId() {
    String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    return id != null ? id : "";
  }

  public static String getDeviceModel() {
    return Build.MODEL;
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public static int getAppVersionCode() {
    PackageInfo info = packageInfo();
    return info != null ? info.versionCode : Sdk.instance.getVersionCode();
  }

  public static String getAppVersionName() {
    PackageInfo info = packageInfo();
    return info != null && info.versionName != null ? info.versionName : "";
  }

  /** Reads a value of the config file {@code name}. */
  public static String readValue(String name, String key, String fallback) {
    Object value = application.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().get(key);
    return value != null ? String.valueOf(value) : fallback;
  }

  /** Tells {@code receiver} of each change in the config file {@code name}. */
  public static void register(ResultReceiver receiver, String name) {
    SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> receiver.onResult(key);
    listeners.add(listener);
    application.getSharedPreferences(name, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listener);
  }

  private static PackageInfo packageInfo() {
    try {
      return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException | RuntimeException e) {
      return null;
    }
  }
}
