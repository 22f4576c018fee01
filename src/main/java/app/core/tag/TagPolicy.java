package app.core.tag;

import android.os.Build;

import app.carrier.PrefStore;
import app.carrier.StringDecoder;
import app.identity.meta.LocalStore;
import app.strings.StringDecoders;

public class TagPolicy implements TagSource {

    public final static byte[] EMPTY_BYTES = {};

    @Override
    public boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !(PrefStore.isBrandOrPackageMatched() && LocalStore.getLong(StringDecoders.decodeString(""), 0L) <= 0);
    }

    @Override
    public String getChannel() {
        return StringDecoder.decode(EMPTY_BYTES);
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

}
