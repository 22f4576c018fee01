/*
 * A filter stream that writes each byte XORed with one fixed key. Running the output through a
 * second stream with the same key gives back the first bytes, and a key of 0 leaves them
 * unchanged.
 */
package app.api.stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes each byte XOR the key. */
public class KeyedOutputStream extends FilterOutputStream {
    public final byte key;

    public KeyedOutputStream(OutputStream out, byte key) {
        super(out);
        this.key = key;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b ^ key);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // The bulk write goes byte by byte straight to the inner stream, so each byte is XORed
        // exactly once: for example 0x41 with key 0x0F becomes 0x4E.
        for (int i = 0; i < len; i++) {
            out.write(b[off + i] ^ key);
        }
    }
}
