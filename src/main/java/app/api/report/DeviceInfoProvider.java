package app.api.report;

import android.content.Context;

import java.util.List;

import app.api.FlagSet;

/** Supplies the device values a {@link DeviceReport} takes, and the flags of those to collect. */
public interface DeviceInfoProvider {
    FlagSet getFlags();

    String getAndroidId(Context context);

    String getSerialNumber(Context context);

    String getBootId();

    String getBuildTag();

    byte[] getSignatureSource();

    List<String> getInterfaceNames(Context context);

    String getCarrierName(Context context);

    String getSdkTag();

    String getLocaleOverride();

    String getTimezoneName();

    String getActiveTypeName();

    int getProxyType();
}
