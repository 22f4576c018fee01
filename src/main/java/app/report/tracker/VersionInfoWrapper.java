/*
 * Wraps a VersionProvider built by reflection from a class name and forwards most queries to it.
 * Version name and code are read once in the constructor and cached. Device id, OS version and
 * manufacturer go through DeviceFacts, which is given the delegate.
 */
package app.report.tracker;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import app.device2.AppContext;
import app.bootstrap.VersionProvider;
import app.strings.StringDecoders;

public class VersionInfoWrapper implements VersionProvider {
    public final VersionProvider delegate;
    public String versionName;
    public int versionCode;

    public VersionInfoWrapper(String delegateClassName) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The class needs an accessible no-argument constructor; a class that is not a
        // VersionProvider fails the cast with ClassCastException.
        this.delegate = (VersionProvider) Class.forName(delegateClassName).newInstance();
        this.versionName = this.delegate.getVersionName();
        this.versionCode = this.delegate.getVersionCode();
    }

    @Override
    public String getPackageName() {
        return this.delegate.getPackageName();
    }

    @Override
    public String getDeviceId() {
        return DeviceFacts.getDeviceId(this.delegate);
    }

    @Override
    public String getChannel() {
        return this.delegate.getChannel();
    }

    @Override
    public String getAppId() {
        return this.delegate.getAppId();
    }

    @Override
    public int getVersionCode() {
        // A cached code of 0 or less is replaced from AppContext. If that value is also not
        // positive, the lookup is repeated on every call.
        if (this.versionCode <= 0) {
            this.versionCode = AppContext.getAppVersionCode();
        }
        return this.versionCode;
    }

    @Override
    public String getVersionName() {
        // A null or empty name is asked of the delegate again on each call and logged while it
        // stays empty; null can still be returned.
        if (TextUtils.isEmpty(this.versionName)) {
            this.versionName = this.delegate.getVersionName();
        }
        if (TextUtils.isEmpty(this.versionName)) {
            Log.e(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        }
        return this.versionName;
    }

    @Override
    public boolean isDebug() {
        return this.delegate.isDebug();
    }

    @Override
    public String getOsVersion() {
        return DeviceFacts.getOsVersion(this.delegate);
    }

    @Override
    public List<String> getTags() {
        return this.delegate.getTags();
    }

    @Override
    public String toString() {
        // The builder is never filled, so toString always returns an empty string.
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

    @Override
    public String getManufacturer() {
        return DeviceFacts.getManufacturer(this.delegate);
    }

    @Override
    public String getRegion() {
        return this.delegate.getRegion();
    }

    @Override
    public String getBaseUrl() {
        return this.delegate.getBaseUrl();
    }
}
