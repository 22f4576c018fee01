/*
 * Read-only app settings queried through Sdk, which substitutes "" when most of the string getters
 * here return null.
 */
package sdk.core.config;

import java.util.Map;

public interface AppConfig {
  String getAppId();

  String getPrivacyAgreement();

  String getBrand();

  String getPid();

  String getChannel();

  String getPolicyUrl();

  String getAppName();

  String getServerUrl();

  int getMinSdkLevel();

  int getVersionCode();

  String getProcessName();

  Map<String, String> getExtraParams();
}
