/*
 * Closes the object and swallows any IOException. A null argument throws NullPointerException.
 */
package app.support.io.streams;

import java.io.Closeable;
import java.io.IOException;

public final class StreamReader {

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
