/*
 * Finds the build's channels by scanning the installed APK's entries and keeping the text after
 * the prefix. The first call caches the result as an unmodifiable list, and later calls return it
 * without scanning again.
 */
package app.identity.meta;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.device2.AppContext;

/**
 * The distribution channel(s) of this build: the names of the APK's META-INF/channel_* entries,
 * read once; the SDK's channel when the APK names none.
 */
public final class ApkChannelReader {
    private static final String PREFIX = "META-INF/channel_";
    /**
     * Volatile, so a list cached by one thread is seen by the others. Two threads racing on the
     * first call may both scan, and the later write wins.
     */
    private static volatile List<String> channels;

    public static String getChannel(Context context) {
        return getChannels(context).get(0);
    }

    public static List<String> getChannels(Context context) {
        if (channels == null) {
            List<String> found = readChannels(context);
            // An empty scan falls back to the SDK channel, or "" when that is null. So the cached
            // list always has at least one entry, and getChannel's get(0) finds it.
            if (found.isEmpty()) {
                String channel = AppContext.getChannel();
                found.add(channel != null ? channel : "");
            }
            channels = Collections.unmodifiableList(found);
        }
        return channels;
    }

    private static List<String> readChannels(Context context) {
        List<String> found = new ArrayList<>();
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return found;
        }
        // A missing or unreadable APK ends the scan with whatever was found so far. If nothing was
        // found, the fallback above applies.
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The length check skips the bare prefix entry, and "META-INF/channel_abc" yields
                // "abc".
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                    found.add(name.substring(PREFIX.length()));
                }
            }
        } catch (Exception ignored) {
        }
        return found;
    }
}
