/*
 * Holds named, bounded settings as public static fields of three policy kinds, each built from a
 * decoded key, optional bounds and a default. Static fields and static blocks run in textual order
 * once, when the class is initialized, so every policy exists before any field is read. Each
 * resolve call looks up the ConfigOverridesHolder singleton at call time, so an override that
 * changes later is seen on the next call. Duration and integer results are clamped to their
 * bounds, while boolean results are not.
 */
package cache.settings;

import java.util.concurrent.TimeUnit;

import app.auth.login.ConfigOverridesHolder;
import app.strings.StringDecoders;

public class CachePolicies {

    // Policies built without being kept in a field
    static {
        new DurationPolicy(StringDecoders.decode(""), 0L, 30L, 1L, TimeUnit.MINUTES);
        new IntPolicy(StringDecoders.decode(""), 1, 10, 2);
    }

    /**
     * Range is 1 to 336 hours with a default of 3 hours, so with no override getSeconds returns 3
     * × 3600 = 10800.
     */
    public static DurationPolicy fourteenDayPolicy = new DurationPolicy(StringDecoders.decode(""), 1L, 336L, 3L, TimeUnit.HOURS);

    public static DurationPolicy twoDayPolicy = new DurationPolicy(StringDecoders.decode(""), 1L, 48L, 1L, TimeUnit.HOURS);

    /**
     * Range is 10 to 1440 minutes with a default of 10, so with no override getMillis returns
     * 600000.
     */
    public static DurationPolicy tenMinutePolicy = new DurationPolicy(StringDecoders.decode(""), 10L, 1440L, 10L, TimeUnit.MINUTES);

    public static DurationPolicy thirtyMinuteDayPolicy = new DurationPolicy(StringDecoders.decode(""), 30L, 1440L, 30L, TimeUnit.MINUTES);

    /**
     * Minimum is 0, so an override of 0 passes the clamp and resolves to zero minutes. An override
     * of 45 resolves to 20.
     */
    public static DurationPolicy twentyMinutePolicy = new DurationPolicy(StringDecoders.decode(""), 0L, 20L, 3L, TimeUnit.MINUTES);

    public static DurationPolicy halfHourDayAltPolicy = new DurationPolicy(StringDecoders.decode(""), 30L, 1440L, 30L, TimeUnit.MINUTES);

    /**
     * Range is 60 to 1440 minutes with a default of 120, so with no override getSeconds returns
     * 7200.
     */
    public static DurationPolicy twoHourPolicy = new DurationPolicy(StringDecoders.decode(""), 60L, 1440L, 120L, TimeUnit.MINUTES);

    public static DurationPolicy twoHourDayPolicy = new DurationPolicy(StringDecoders.decode(""), 60L, 1440L, 120L, TimeUnit.MINUTES);

    /**
     * Range is 1 to 60 seconds with a default of 5, so getMillis returns 5000 with no override.
     */
    public static DurationPolicy fiveSecondPolicy = new DurationPolicy(StringDecoders.decode(""), 1L, 60L, 5L, TimeUnit.SECONDS);

    public static DurationPolicy halfDayPolicy = new DurationPolicy(StringDecoders.decode(""), 30L, 1440L, 120L, TimeUnit.MINUTES);

    /**
     * This is the only duration here whose maximum is 2880 minutes rather than 1440.
     */
    public static DurationPolicy wideWindowPolicy = new DurationPolicy(StringDecoders.decode(""), 30L, 2880L, 120L, TimeUnit.MINUTES);

    public static DurationPolicy halfHourDayPolicy = new DurationPolicy(StringDecoders.decode(""), 30L, 1440L, 30L, TimeUnit.MINUTES);

    public static DurationPolicy hourlyDayPolicy = new DurationPolicy(StringDecoders.decode(""), 30L, 1440L, 60L, TimeUnit.MINUTES);

    public static DurationPolicy hourlyDayAltPolicy = new DurationPolicy(StringDecoders.decode(""), 30L, 1440L, 60L, TimeUnit.MINUTES);

    /**
     * Range is 0 to 100 with a default of 20. An override of 150 resolves to 100 and one of -5
     * resolves to 0.
     */
    public static IntPolicy percentagePolicy = new IntPolicy(StringDecoders.decode(""), 0, 100, 20);

    static {
        new DurationPolicy(StringDecoders.decode(""), 60L, 1440L, 480L, TimeUnit.MINUTES);
    }

    public static DurationPolicy hourlyDayBPolicy = new DurationPolicy(StringDecoders.decode(""), 30L, 1440L, 60L, TimeUnit.MINUTES);

    public static DurationPolicy hourlyDayCPolicy = new DurationPolicy(StringDecoders.decode(""), 30L, 1440L, 60L, TimeUnit.MINUTES);

    public static DurationPolicy halfHourDayBPolicy = new DurationPolicy(StringDecoders.decode(""), 30L, 1440L, 30L, TimeUnit.MINUTES);

    /**
     * Range is 1 to 168 hours with a default of 24, so getSeconds returns 86400 with no override.
     */
    public static DurationPolicy weekPolicy = new DurationPolicy(StringDecoders.decode(""), 1L, 168L, 24L, TimeUnit.HOURS);

    /**
     * Default of 168 hours sits inside the 1 to 720 hour range, so with no override getSeconds
     * returns 604800.
     */
    public static DurationPolicy monthPolicy = new DurationPolicy(StringDecoders.decode(""), 1L, 720L, 168L, TimeUnit.HOURS);

    /**
     * Range is 5 to 3600 seconds with a default of 5. An override of 1 is raised to 5.
     */
    public static DurationPolicy fiveSecondDayPolicy = new DurationPolicy(StringDecoders.decode(""), 5L, 3600L, 5L, TimeUnit.SECONDS);

    /**
     * Range is 1 to 60 minutes with a default of 3, so getSeconds returns 180 with no override.
     */
    public static DurationPolicy threeMinutePolicy = new DurationPolicy(StringDecoders.decode(""), 1L, 60L, 3L, TimeUnit.MINUTES);

    static {
        new IntPolicy(StringDecoders.decode(""), 1, 100, 3);
        new DurationPolicy(StringDecoders.decode(""), 10L, 60L, 30L, TimeUnit.MINUTES);
    }

    public static DurationPolicy halfHourDayCPolicy = new DurationPolicy(StringDecoders.decode(""), 30L, 1440L, 30L, TimeUnit.MINUTES);

    /**
     * Range is 1 to 168 hours with a default of 3 hours, so getMillis returns 10800000 with no
     * override.
     */
    public static DurationPolicy weekThreeHourPolicy = new DurationPolicy(StringDecoders.decode(""), 1L, 168L, 3L, TimeUnit.HOURS);

    public static DurationPolicy weekDayPolicy = new DurationPolicy(StringDecoders.decode(""), 1L, 168L, 24L, TimeUnit.HOURS);

    /**
     * Range is 100 to 1000000 with a default of 10000. An override of 50 resolves to 100, and one
     * of 2000000 resolves to 1000000.
     */
    public static IntPolicy entryLimit = new IntPolicy(StringDecoders.decode(""), 100, 1000000, 10000);

    static {
        new IntPolicy(StringDecoders.decode(""), 0, 1000, 100);
        new IntPolicy(StringDecoders.decode(""), 0, 1000, 10);
        new IntPolicy(StringDecoders.decode(""), 0, 1000, 100);
        new IntPolicy(StringDecoders.decode(""), 0, 1000, 10);
        new DurationPolicy(StringDecoders.decode(""), 30L, 1440L, 480L, TimeUnit.MINUTES);
        new IntPolicy(StringDecoders.decode(""), 0, 102400, 1);
        new IntPolicy(StringDecoders.decode(""), 0, 102400, 1);
        new BooleanPolicy(StringDecoders.decode(""), true);
        new BooleanPolicy(StringDecoders.decode(""), true);
        new BooleanPolicy(StringDecoders.decode(""), true);
    }

    /**
     * Default is true. An override stored as 0 makes resolve return false.
     */
    public static BooleanPolicy enableDiskCache = new BooleanPolicy(StringDecoders.decode(""), true);

    public static BooleanPolicy enableMemoryCache = new BooleanPolicy(StringDecoders.decode(""), true);

    public static BooleanPolicy enableRequestCache = new BooleanPolicy(StringDecoders.decode(""), true);

    static {
        new BooleanPolicy(StringDecoders.decode(""), true);
    }

    public static BooleanPolicy enablePrefetch = new BooleanPolicy(StringDecoders.decode(""), true);

    public static BooleanPolicy enableCompression = new BooleanPolicy(StringDecoders.decode(""), true);

    public static BooleanPolicy enableEviction = new BooleanPolicy(StringDecoders.decode(""), true);

    public static BooleanPolicy enableWarmup = new BooleanPolicy(StringDecoders.decode(""), true);

    public static BooleanPolicy enableStats = new BooleanPolicy(StringDecoders.decode(""), true);

    public static BooleanPolicy enableStaleRead = new BooleanPolicy(StringDecoders.decode(""), true);

    public static BooleanPolicy enableBackground = new BooleanPolicy(StringDecoders.decode(""), true);

    public static BooleanPolicy enableNetworkCache = new BooleanPolicy(StringDecoders.decode(""), true);

    public static BooleanPolicy enableOfflineCache = new BooleanPolicy(StringDecoders.decode(""), true);

    public static BooleanPolicy enableLogging = new BooleanPolicy(StringDecoders.decode(""), true);

    static {
        new BooleanPolicy(StringDecoders.decode(""), true);
    }

    /**
     * Stores its bounds and default in the given unit. The constructor does not check them, so any
     * range rule applies only inside resolve.
     */
    public static class DurationPolicy {
        public final String key;
        public final long minimum;
        public final long maximum;
        public final long defaultValue;
        public final TimeUnit unit;

        public DurationPolicy(String key, long minimum, long maximum, long defaultValue, TimeUnit unit) {
            this.key = key;
            this.minimum = minimum;
            this.maximum = maximum;
            this.defaultValue = defaultValue;
            this.unit = unit;
        }

        /**
         * Converts the clamped value with TimeUnit, which saturates at Long.MAX_VALUE instead of
         * overflowing. For example, 120 minutes gives 7200.
         */
        public long getSeconds() {
            return unit.toSeconds(resolve());
        }

        /**
         * Uses the same clamped value as getSeconds. For example, 5 seconds gives 5000.
         */
        public long getMillis() {
            return unit.toMillis(resolve());
        }

        // Overridden value if one is available, clamped to [minimum, maximum]
        public final long resolve() {
            // Fetched on each call rather than cached, so resolve works before the holder or its
            // overrides exist and sees later changes.
            ConfigOverridesHolder config = ConfigOverridesHolder.getInstance();
            long value = defaultValue;
            // If either the holder or its overrides is null, the value stays at defaultValue.
            if (config != null) {
                ConfigOverrides overrides = config.getConfigOverrides();
                if (overrides != null) {
                    value = overrides.getLong(key, defaultValue);
                }
            }
            // The default also goes through this clamp, so a default outside the range would be
            // pulled in. The maximum is checked before the minimum.
            if (value > maximum) return maximum;
            if (value < minimum) return minimum;
            return value;
        }

    }

    /**
     * Int counterpart of DurationPolicy with the same bounds and resolve flow, but with no unit
     * conversion.
     */
    public static class IntPolicy {
        public final String key;
        public final int minimum;
        public final int maximum;
        public final int defaultValue;

        public IntPolicy(String key, int minimum, int maximum, int defaultValue) {
            this.key = key;
            this.minimum = minimum;
            this.maximum = maximum;
            this.defaultValue = defaultValue;
        }

        // Overridden value if one is available, clamped to [minimum, maximum]
        public int resolve() {
            // Looked up on each call, so a changed override is seen on the next resolve.
            ConfigOverridesHolder config = ConfigOverridesHolder.getInstance();
            int value = defaultValue;
            if (config != null) {
                ConfigOverrides overrides = config.getConfigOverrides();
                if (overrides != null) {
                    // The default is passed to getInt as the fallback value for the key.
                    value = overrides.getInt(key, defaultValue);
                }
            }
            // For example, with range 0 to 100, an override of 101 returns 100 and one of -1
            // returns 0.
            if (value > maximum) return maximum;
            if (value < minimum) return minimum;
            return value;
        }

    }

    /**
     * Has no bounds. It resolves through the same holder lookup but reads the override as an
     * integer.
     */
    public static class BooleanPolicy {
        public final String key;
        public final boolean defaultValue;

        public BooleanPolicy(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean resolve() {
            ConfigOverridesHolder config = ConfigOverridesHolder.getInstance();
            boolean value = defaultValue;
            if (config != null) {
                ConfigOverrides overrides = config.getConfigOverrides();
                if (overrides != null) {
                    // The default is passed as 1 or 0, and any nonzero stored integer counts as
                    // true. For example, an override of 2 resolves to true and 0 resolves to
                    // false.
                    value = overrides.getInt(key, defaultValue ? 1 : 0) != 0;
                }
            }
            return value;
        }

    }

}
