/*
 * Collects the context's current Configuration as name=value lines when a crash is reported and
 * stores the text in the report's memory store. buildConstantMaps scans Configuration's public
 * static final fields and groups their int values by name prefix into lookup tables.
 * dumpConfiguration then walks the instance fields, and getFieldValue swaps int values for
 * constant names from those tables, using flagsToString for two fields. The tables are rebuilt on
 * every dump, and onReport stores nothing when the dump is null.
 */
package app.crash.report;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import app.crash3.BaseCrashHandler;
import app.crash.report.CrashReport;
import app.strings.StringDecoders;

public class ConfigurationCollector extends BaseCrashHandler {
    /**
     * Supplies the Resources whose Configuration is dumped; onReport passes it to
     * dumpConfiguration.
     */
    public Context context;

    static {
        StringDecoders.decodeString("");
    }

    public ConfigurationCollector(Context context) {
        this.context = context;
    }

    /**
     * Gives an int field's value in readable form: two names return the raw int, two are expanded
     * by flagsToString against fixed tables, and any other name looks up the table keyed by its
     * upper-cased name plus an underscore. With no such table, or no entry for the value, the
     * boxed int is returned.
     */
    public static Object getFieldValue(Map<String, SparseArray<String>> constantMaps, Configuration config, Field f)
            throws IllegalAccessException {
        String name = f.getName();

        if (name.equals(StringDecoders.decodeString("")) || name.equals(StringDecoders.decodeString(""))) {
            return f.getInt(config);
        } else if (name.equals(StringDecoders.decodeString(""))) {
            return flagsToString(constantMaps.get(StringDecoders.decodeString("")),
                    f.getInt(config));
        } else if (name.equals(StringDecoders.decodeString(""))) {
            return flagsToString(constantMaps.get(StringDecoders.decodeString("")),
                    f.getInt(config));
        } else {
            // Example: a field named orientation looks up the key ORIENTATION_.
            SparseArray<String> constantMap = constantMaps.get(name.toUpperCase() + "_");
            if (constantMap == null)
                return f.getInt(config);

            // SparseArray.get returns null for a missing key, so unknown values fall back to the
            // number.
            Object value = constantMap.get(f.getInt(config));
            if (value == null)
                value = f.getInt(config);
            return value;
        }
    }

    /**
     * Joins with '+' the names of the masks in constantMap that match flags. Only entries whose
     * name ends with a decoded suffix act as masks; each mask is ANDed with flags, and a positive
     * result is looked up again by that masked value. Example: a mask 0x0F with flags 0x12 gives
     * key 0x02, so the name stored under 2 is appended. An empty table or no match yields "";
     * constantMap must be non-null.
     */
    public static String flagsToString(SparseArray<String> constantMap, int flags) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < constantMap.size(); ++i) {
            int key = constantMap.keyAt(i);
            String name = constantMap.get(key);
            if (name.endsWith(StringDecoders.decodeString(""))) {
                key &= flags;
                // A masked result of zero adds nothing, and so does a negative one, which a mask
                // and flags that share the sign bit produce.
                if (key > 0) {
                    if (stringBuilder.length() > 0)
                        stringBuilder.append('+');
                    name = constantMap.get(key);
                    stringBuilder.append(name);
                }
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Sorts Configuration's public static final int constants into nine SparseArrays keyed by
     * constant value, by the first name prefix they match, then registers each array under a
     * decoded key for getFieldValue and flagsToString. Within one table, constants with equal
     * values overwrite each other, so the later field in getFields order wins.
     */
    public static Map<String, SparseArray<String>> buildConstantMaps() {
        Map<String, SparseArray<String>> constantMaps = new HashMap<String, SparseArray<String>>();

        SparseArray<String> firstConstants = new SparseArray<String>();
        SparseArray<String> secondConstants = new SparseArray<String>();
        SparseArray<String> thirdConstants = new SparseArray<String>();
        SparseArray<String> fourthConstants = new SparseArray<String>();
        SparseArray<String> fifthConstants = new SparseArray<String>();
        SparseArray<String> sixthConstants = new SparseArray<String>();
        SparseArray<String> seventhConstants = new SparseArray<String>();
        SparseArray<String> eighthConstants = new SparseArray<String>();
        SparseArray<String> ninthConstants = new SparseArray<String>();

        Class<Configuration> configurationType = Configuration.class;
        // getFields returns only public fields, inherited ones included.
        for (Field f : configurationType.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !Modifier.isFinal(f.getModifiers()))
                continue;

            try {
                String name = f.getName();
                // Because this is an else-if chain, a name that starts with several prefixes goes
                // only into the first matching table.
                if (name.startsWith(StringDecoders.decodeString("")))
                    firstConstants.put(f.getInt(null), name);
                else if (name.startsWith(StringDecoders.decodeString("")))
                    secondConstants.put(f.getInt(null), name);
                else if (name.startsWith(StringDecoders.decodeString("")))
                    thirdConstants.put(f.getInt(null), name);
                else if (name.startsWith(StringDecoders.decodeString("")))
                    fourthConstants.put(f.getInt(null), name);
                else if (name.startsWith(StringDecoders.decodeString("")))
                    fifthConstants.put(f.getInt(null), name);
                else if (name.startsWith(StringDecoders.decodeString("")))
                    sixthConstants.put(f.getInt(null), name);
                else if (name.startsWith(StringDecoders.decodeString("")))
                    seventhConstants.put(f.getInt(null), name);
                else if (name.startsWith(StringDecoders.decodeString("")))
                    eighthConstants.put(f.getInt(null), name);
                else if (name.startsWith(StringDecoders.decodeString("")))
                    ninthConstants.put(f.getInt(null), name);

            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
        }

        constantMaps.put(StringDecoders.decodeString(""), firstConstants);
        constantMaps.put(StringDecoders.decodeString(""), secondConstants);
        constantMaps.put(StringDecoders.decodeString(""), thirdConstants);
        constantMaps.put(StringDecoders.decodeString(""), fourthConstants);
        constantMaps.put(StringDecoders.decodeString(""), fifthConstants);
        constantMaps.put(StringDecoders.decodeString(""), sixthConstants);
        constantMaps.put(StringDecoders.decodeString(""), seventhConstants);
        constantMaps.put(StringDecoders.decodeString(""), eighthConstants);
        constantMaps.put(StringDecoders.decodeString(""), ninthConstants);
        return constantMaps;
    }

    /**
     * Writes one name=value line for each public non-static field of the context's current
     * Configuration. Int fields go through getFieldValue; other fields are written with their
     * toString only when non-null. Returns null when no line was written or when a
     * RuntimeException escapes, for example from getResources.
     */
    public final String dumpConfiguration(Context context) {
        try {
            Class<? extends Configuration> configurationType;
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();

            StringBuffer result = new StringBuffer();
            // Uses the runtime class, so public fields that a Configuration subclass declares are
            // listed as well.
            configurationType = config.getClass();

            Map<String, SparseArray<String>> constantMaps = buildConstantMaps();

            for (Field f : configurationType.getFields()) {
                try {
                    if (Modifier.isStatic(f.getModifiers()))
                        continue;
                    String name = f.getName();
                    Object value;
                    if (f.getType().equals(Integer.TYPE)) {
                        result.append(name);
                        result.append('=');
                        value = getFieldValue(constantMaps, config, f);
                    } else if (f.get(config) != null) {
                        result.append(name);
                        result.append('=');
                        value = f.get(config);
                    } else
                        continue;

                    result.append(value);
                    result.append('\n');
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                }

            }

            if (result.length() > 0)
                return result.toString();
        } catch (RuntimeException e) {
        }
        return null;
    }

    @Override
    public void onReport(CrashReport crashReport, Thread thread,
                               Throwable ex) {
        String configuration = dumpConfiguration(context);
        if (configuration != null) {
            crashReport.getMemoryStore().putString(
                    StringDecoders.decodeString(""), configuration);
        }
    }
}
