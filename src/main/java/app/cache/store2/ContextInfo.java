package app.cache.store2;

import app.strings.StringDecoders;

/** The string decoder under the name app/request uses. */
public class ContextInfo {
    public static String decodeString(String encoded) { return StringDecoders.decodeString(encoded); }
}
