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

    public static Random random = new Random(System.currentTimeMillis());
    public static String cachedBase = "";

    // The device-dependent prefix is built once and cached; every call appends a fresh random number.
    public static String generateId(final Context ctx) {
        final StringBuilder sb = new StringBuilder();

        if (TextUtils.isEmpty(cachedBase)) {
            sb.append(StringDecoders.decodeString(""));
            
            final String rpref = Build.VERSION.RELEASE;
            sb.append(TextUtils.isEmpty(rpref) ? StringDecoders.decodeString("") : rpref); 
            sb.append(StringDecoders.decodeString(""));
            sb.append(LocaleListCompat.getDefault().get(0).toString());

            sb.append(StringDecoders.decodeString(""));

            final String amodel = Build.MODEL;
            if (!TextUtils.isEmpty(amodel)) {
                sb.append(amodel);
            }

            sb.append(StringDecoders.decodeString(""));

            sb.append(Build.ID);

            final String apkName = ctx.getPackageName();
            final CRC32 crc = new CRC32();
            crc.update(apkName.getBytes());
            
            sb.append(crc.getValue());
            sb.append(AppContext.getBuildSuffix());
            sb.append('M');

            cachedBase = sb.toString();
        } else {
            sb.append(cachedBase);
        }
        return filterPrintable(sb.append(random.nextLong()).toString());
    }

    public static String filterPrintable(final String sval) {
        final StringBuilder fb = new StringBuilder();

        for (int i = 0, s = sval.length(); i < s; i++) {
            final char fc = sval.charAt(i);
            if (fc >= 32 && fc <= 126) // printable ASCII 0x20 ~ 0x7e
            {
                fb.append(fc);
            }
        }
        
        return fb.toString();
    }
}
