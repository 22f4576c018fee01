/*
 * Builds a device identifier string from OS, locale, model and build values, a CRC32 of the
 * package name, an app build suffix and a fixed 'M'. That device-dependent prefix is kept in the
 * static cachedBase after the first call. Each call then appends a new random long and strips
 * everything outside printable ASCII.
 */
package device.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.os.LocaleListCompat;

import java.util.Random;
import java.util.zip.CRC32;

import app.device2.AppContext;
import app.strings.StringDecoders;

public class DeviceIdGenerator {

    /**
     * Seeded from the clock at class load and shared by all calls, so ids from one process draw
     * from one sequence.
     */
    public static Random random = new Random(System.currentTimeMillis());
    /**
     * Empty means not yet built; the built prefix always ends in 'M', so once assigned it is never
     * empty again.
     */
    public static String cachedBase = "";

    // The device-dependent prefix is built once and cached; every call appends a fresh random number.
    public static String generateId(final Context ctx) {
        final StringBuilder sb = new StringBuilder();

        if (TextUtils.isEmpty(cachedBase)) {
            sb.append(StringDecoders.decodeString(""));
            
            final String release = Build.VERSION.RELEASE;
            sb.append(TextUtils.isEmpty(release) ? StringDecoders.decodeString("") : release); 
            sb.append(StringDecoders.decodeString(""));
            // Only the first default locale is used; its toString looks like "en_US".
            sb.append(LocaleListCompat.getDefault().get(0).toString());

            sb.append(StringDecoders.decodeString(""));

            final String model = Build.MODEL;
            // A null or empty model adds nothing, and the next piece follows directly.
            if (!TextUtils.isEmpty(model)) {
                sb.append(model);
            }

            sb.append(StringDecoders.decodeString(""));

            sb.append(Build.ID);

            final String packageName = ctx.getPackageName();
            final CRC32 crc = new CRC32();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            crc.update(packageName.getBytes());
            
            // getValue is the unsigned 32-bit checksum as a long, from 0 to 4294967295, appended
            // as decimal digits with no separator after Build.ID.
            sb.append(crc.getValue());
            sb.append(AppContext.getBuildSuffix());
            sb.append('M');

            cachedBase = sb.toString();
        } else {
            sb.append(cachedBase);
        }
        // The whole string, cached part included, is filtered on every call; a negative long keeps
        // its '-', e.g. "...M-42".
        return filterPrintable(sb.append(random.nextLong()).toString());
    }

    public static String filterPrintable(final String value) {
        final StringBuilder printable = new StringBuilder();

        for (int i = 0, s = value.length(); i < s; i++) {
            final char c = value.charAt(i);
            if (c >= 32 && c <= 126) // printable ASCII 0x20 ~ 0x7e
            {
                printable.append(c);
            }
        }
        
        return printable.toString();
    }
}
