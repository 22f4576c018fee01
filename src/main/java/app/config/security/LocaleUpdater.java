/*
 * Switches a Resources object to a new locale by copying its configuration, setting the locale and
 * layout direction, and applying the copy; the boolean result tells whether an update was actually
 * applied.
 */
package app.config.security;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import app.strings.StringDecoders;

public class LocaleUpdater {
    static {
        StringDecoders.decodeString("");
    }

    public static boolean updateLocale(Resources resources, Locale newLocale) {
        Configuration config;
        if (newLocale == null) {
            return false;
        }
        try {
            if (!TextUtils.isEmpty(newLocale.getLanguage())) {
                // Compares against the process default rather than the current resources locale,
                // so a locale equal to the default is skipped even if these resources differ.
                if (Locale.getDefault().equals(newLocale)) {
                    return false;
                }
                // Works on a copy so only the locale fields change before updateConfiguration
                // applies them.
                config = new Configuration(resources.getConfiguration());
                config.locale = newLocale;
                // setLayoutDirection exists only from API 17, so older devices get the locale
                // alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLayoutDirection(newLocale);
                }
                resources.updateConfiguration(config, resources.getDisplayMetrics());
                return true;
            }
            return false;
        } catch (Exception ex) {
        }
        // Any exception during the update also yields false.
        return false;
    }
}
