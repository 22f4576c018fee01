package app.ads.pangle;

import com.bytedance.msdk.api.v2.GMPrivacyConfig;

/**
 * The privacy settings given to GroMore: the SDK's defaults.
 */
public class PrivacyConfig extends GMPrivacyConfig {
}
