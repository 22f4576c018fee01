/*
 * Computes a byte array's CRC32; real values lie in 0..2^32-1, so -1 signals failure.
 */
package app.config.security;

import java.util.zip.CRC32;

public class Crc32Util {

    public static long checksum(byte[] bArr) {
        try {
            CRC32 crc32 = new CRC32();
            crc32.update(bArr);
            return crc32.getValue();
        } catch (Exception e) {
            return -1;
        }
    }
}
