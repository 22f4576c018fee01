package sdk.core.guard.detect.util;

import app.strings.StringDecoders;

/**
 * Hidden names the integrity probes look for: root packages, root-manager packages, mount markers,
 * cloner names, the su binary and the directories searched for it.
 */
public final class DetectConstants {
    public static final String[] primaryNames = {StringDecoders.decodeString("")};
    public static final String[] secondaryNames = {StringDecoders.decodeString("")};
    public static final String[] extraNames = {StringDecoders.decodeString("")};
    public static final String[] fallbackNames = {StringDecoders.decodeString("")};
    public static final String ROOT = StringDecoders.decodeString("");

    private static final String[] searchPaths = {StringDecoders.decodeString("")};

    public static String[] getSearchPaths() {
        return searchPaths.clone();
    }
}
