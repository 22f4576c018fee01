package app.cache.store2;

import app.strings.StringDecoders;

/** The prefix of this store's file names. */
public class StoreFilePrefix {
    private static final String PREFIX = StringDecoders.decodeString("");

    public static String getPrefix() {
        return PREFIX;
    }
}
