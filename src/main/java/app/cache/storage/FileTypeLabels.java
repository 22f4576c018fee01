/*
 * Gives a file's type label from its extension.
 */
package app.cache.storage;

import android.webkit.MimeTypeMap;

/** The type label of a file, taken from its extension. */
public class FileTypeLabels {

    public static String lookupLabel(String absolutePath) {
        int dot = absolutePath.lastIndexOf('.');
        // A path with no dot, or one that ends in a dot, has no extension. The search is for the
        // last dot anywhere, so "dir.v2/file" yields "v2/file".
        if (dot < 0 || dot == absolutePath.length() - 1) {
            return null;
        }
        String extension = absolutePath.substring(dot + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // A known extension yields its MIME type, and an unknown one is returned lower-cased as it
        // is.
        return type != null ? type : extension;
    }
}
