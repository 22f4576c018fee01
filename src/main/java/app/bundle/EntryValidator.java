/*
 * Checks Android Bundle entries whose keys end in decoded type markers, and moves each value to
 * the key without its marker. checkKey runs first: it rejects an empty key and throws on a key
 * longer than 60 characters. checkEntry or processBundleEntry then match the key's ending against
 * the markers in a fixed order and check the value's type. Each accepted value is stored under the
 * shortened key with the matching typed put method. validateValue and validateBundleValue then cut
 * over-long strings down to a short summary. Type and key rejections call
 * StatsReporter.reportStrings and return false, except that validateValue drops non-simple values
 * with no report.
 */
package app.bundle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;

import app.cache.store2.BundleUtils;
import app.report.tracker.StatsReporter;
import app.strings.StringDecoders;
import sdk.errors.ValueTooLongException;

/**
 * Holds only static methods and no fields, so calls share no state and need no instance.
 */
@SuppressLint("LongLogTag")
public class EntryValidator {

    /**
     * Any Number subclass passes here, not only the four boxed types that checkEntry stores, so
     * the marker branches still decide what is kept.
     */
    public static boolean isSimpleValue(Object o) {
        if (o instanceof Number) {
            return true;
        } else if (o instanceof String) {
            return true;
        } else return o instanceof Boolean;
    }

    /**
     * On a true return, params no longer holds the value under key but under key minus its marker,
     * so callers must not read it back by the original key.
     */
    public static boolean checkEntry(String keyPrefix, int count, String key, Object value,
            Bundle params) {
        // A key with the decoded prefix skips every type check and stays in params unchanged,
        // reaching the final return true. Otherwise the key endings are tested in order and the
        // first match wins; a key matching none is rejected.
        if (key.startsWith(StringDecoders.decodeString(""))); else if (key.endsWith(StringDecoders.decodeString(""))) {
            //String type.
            if (BundleUtils.isString(value)) {
                // The old entry is removed before the put because the shortened key differs from
                // key; without the removal both entries would stay in params.
                params.remove(key);
                key = key.substring(0, key.length() -StringDecoders.decodeString("").length());
                params.putString(key, (String) value);
            } else if (value == null) {
                params.remove(key);
                key = key.substring(0, key.length() -StringDecoders.decodeString("").length());
                params.putString(key, null);
            } else {
                StatsReporter.reportStrings(keyPrefix ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
                return false;
            }
        } else if (key.endsWith(StringDecoders.decodeString(""))) {
            // Integer and Long keep their own width through putInt or putLong, so a Long is not
            // narrowed.
            if (BundleUtils.isIntegral(value)) {
                params.remove(key);
                key = key.substring(0, key.length() - StringDecoders.decodeString("").length());
                if (value instanceof Integer) {
                    params.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    params.putLong(key, (Long) value);
                }
            } else {
                StatsReporter.reportStrings(keyPrefix ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
                return false;
            }
        } else if (key.endsWith(StringDecoders.decodeString(""))) {
            // Double and Float keep their own width through putDouble or putFloat.
            if (BundleUtils.isFloating(value)) {
                params.remove(key);
                key = key.substring(0, key.length() - StringDecoders.decodeString("").length());
                if (value instanceof Double) {
                    params.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    params.putFloat(key, (Float) value);
                }
            } else {
                StatsReporter.reportStrings(keyPrefix ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
                return false;
            }
        } else if (key.endsWith(StringDecoders.decodeString(""))) {
            // The cast to boolean unboxes the value, which isBoolean has just confirmed.
            if (BundleUtils.isBoolean(value)) {
                params.remove(key);
                key = key.substring(0, key.length() - StringDecoders.decodeString("").length());
                params.putBoolean(key, (boolean) value);
            } else {
                StatsReporter.reportStrings(keyPrefix ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
                return false;
            }
        } else {
            // A key with no known marker leaves params untouched, is reported and returns false.
            StatsReporter.reportStrings(keyPrefix ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
            return false;
        }
        return true;
    }

    public static boolean validateEntry(String keyPrefix, int count, String key, Object value,
            Bundle params, boolean enableE8) {
        // The && stops early, so validateValue and its changes to params run only for a key that
        // passed checkKey.
        if (checkKey(keyPrefix, key, value, StringDecoders.decodeString(""))
                && validateValue(keyPrefix, count, key, value, params, enableE8)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false only for a null item, which the caller then leaves out of the JSON array. A
     * long item is shortened but still returns true.
     */
    public static boolean checkListItem(String messageName, String key, int index, String value,
            List<String> valueList) {
        if (value == null) {
            StatsReporter.reportStrings(messageName ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
            return false;
        }
        int length = value.length();
        // For example, a 3000-character item becomes its first 50 characters, then the decoded
        // marker and separator text, then the number 3000.
        if (length > 1024) {
            StatsReporter.reportStrings(messageName ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
            String part = StringDecoders.decodeString("");
            value = value.substring(0, 50) + part;
            String tmpS = StringDecoders.decodeString("");
            tmpS += StringDecoders.decodeString("");
            tmpS += length;
            value += tmpS;
            // The shortened text is written back into valueList at index, which is why the caller
            // reads the item again with valueList.get(i) instead of using its own copy.
            valueList.set(index, value);
        }
        return true;
    }

    public static boolean checkBundleEntry(String messageName, String key, Object value,
            Bundle params, Bundle jsonBundle) {
        // Same order as validateEntry: the key check comes first, and the value is not touched
        // when it fails.
        if (checkKey(messageName, key, value, StringDecoders.decodeString(""))
                && validateBundleValue(messageName, key, value, params, jsonBundle)) {
            return true;
        } else {
            return false;
       	}
    }

    /**
     * rawKey is used only in the report for an empty key. tmpValue is not read.
     */
    public static boolean checkKey(String messageName, String tmpKey, Object tmpValue, String rawKey) {
        if (TextUtils.isEmpty(tmpKey)) {
            StatsReporter.reportStrings(messageName ,tmpKey,StringDecoders.decodeString(""),StringDecoders.decodeString(""),rawKey);
            return false;
        } else {
            int keyLength = tmpKey.length();
            // A key that is too long throws instead of returning false, so callers must catch
            // ValueTooLongException. A 75-character key gives a message that ends with 60 and 75.
            if (keyLength > 60) {
                String categoryName = messageName;
                String part = StringDecoders.decodeString("");
                categoryName += part + tmpKey + StringDecoders.decodeString("")+"60"+StringDecoders.decodeString("")+keyLength;
                throw new ValueTooLongException(categoryName);
            }
        }
        return true;
    }

    public static boolean validateValue(String messageName, int count, String key, Object value,
            Bundle params, boolean isA8) {
        // null counts as acceptable here and goes on to checkEntry. Any other non-simple value
        // returns false with no report.
        if (value == null || isSimpleValue(value)) {
            if (checkEntry(messageName, count, key, value, params));
            else {
                return false;
            }
        } else {
            return false;
        }

        // This runs after checkEntry has stored the value, so the put below replaces that stored
        // value with the shortened one.
        if (value instanceof String) {
            String tmpValue = (String) value;
            int length = tmpValue.length();
            // isA8 raises the limit from 1024 to 10240 characters. A 2000-character string is kept
            // as is when isA8 is true and shortened when it is false.
            if (isA8) {
                if (length > 10240) {
                    StatsReporter.reportStrings(messageName ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
                    // checkEntry stored the value under the key without its type suffix, unless the key has the prefix
                    if (!key.startsWith(StringDecoders.decodeString(""))) key = key.substring(0, key.length() -StringDecoders.decodeString("").length());
                    String part = StringDecoders.decodeString("");
                    // The length here is above 10240, so taking the first 50 characters cannot go
                    // out of range.
                    tmpValue = tmpValue.substring(0, 50) + part;
                    String tmpS = StringDecoders.decodeString("");
                    tmpS += StringDecoders.decodeString("");
                    tmpS += length;
                    tmpValue += tmpS;
                    params.putString(key, tmpValue);
                }
            } else {
                if (length > 1024) {
                    StatsReporter.reportStrings(messageName ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
                    // checkEntry stored the value under the key without its type suffix, unless the key has the prefix
                    if (!key.startsWith(StringDecoders.decodeString(""))) key = key.substring(0, key.length() -StringDecoders.decodeString("").length());
                    String part = StringDecoders.decodeString("");
                    // The same summary as the branch above: 50 characters, then the decoded text,
                    // then the original length.
                    tmpValue = tmpValue.substring(0, 50) + part;
                    String tmpS = StringDecoders.decodeString("");
                    tmpS += StringDecoders.decodeString("");
                    tmpS += length;
                    tmpValue += tmpS;
                    params.putString(key, tmpValue);
                }
            }
        }
        return true;
    }

    public static boolean validateBundleValue(String messageName, String key, Object value,
            Bundle params, Bundle jsonBundle) {
        // The entry is moved and type-checked first, and the length check below only acts on an
        // accepted value.
        if (processBundleEntry(messageName, key, value, params, jsonBundle));
        else {
            return false;
        }

        if (value instanceof String) {
            String tmpValue = (String) value;
            int length = tmpValue.length();
            // Unlike validateValue, this uses only the 1024-character limit and has no larger one.
            if (length > 1024) {
                StatsReporter.reportStrings(messageName ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
                // processBundleEntry stored the value under the key without its type suffix, unless the key has the prefix
                if (!key.startsWith(StringDecoders.decodeString(""))) key = key.substring(0, key.length() -StringDecoders.decodeString("").length());
                String part = StringDecoders.decodeString("");
                tmpValue = tmpValue.substring(0, 50) + part;
                String tmpS = StringDecoders.decodeString("");
                tmpS += StringDecoders.decodeString("");
                tmpS += length;
                tmpValue += tmpS;
                params.putString(key, tmpValue);
            }
        }

        return true;
    }

    public static boolean processBundleEntry(String messageName, String key, Object value,
            Bundle params, Bundle jsonBundle) {
        // Same prefix rule and order of endings as checkEntry, with one extra ending for string
        // lists at the end of the chain.
        if (key.startsWith(StringDecoders.decodeString(""))); else if (key.endsWith(StringDecoders.decodeString(""))) {
            if (BundleUtils.isString(value)) {
                params.remove(key);
                key = key.substring(0, key.length() -StringDecoders.decodeString("").length());
                params.putString(key, (String) value);
            } else if (value == null) {
                params.remove(key);
                key = key.substring(0, key.length() -StringDecoders.decodeString("").length());
                params.putString(key, null);
            } else {
                StatsReporter.reportStrings(messageName ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
                return false;
            }
        } else if (key.endsWith(StringDecoders.decodeString(""))) {

            if (BundleUtils.isIntegral(value)) {
                params.remove(key);
                key = key.substring(0, key.length() - StringDecoders.decodeString("").length());
                if (value instanceof Integer) {
                    params.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    params.putLong(key, (Long) value);
                }
            } else {
                StatsReporter.reportStrings(messageName ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
                return false;
            }
        } else if (key.endsWith(StringDecoders.decodeString(""))) {
            if (BundleUtils.isFloating(value)) {
                params.remove(key);
                key = key.substring(0, key.length() - StringDecoders.decodeString("").length());
                if (value instanceof Double) {
                    params.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    params.putFloat(key, (Float) value);
                }
            } else {
                StatsReporter.reportStrings(messageName ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
                return false;
            }

        } else if (key.endsWith(StringDecoders.decodeString(""))) {
            if (BundleUtils.isBoolean(value)) {
                params.remove(key);
                key = key.substring(0, key.length() - StringDecoders.decodeString("").length());
                params.putBoolean(key, (boolean) value);
            } else {
                StatsReporter.reportStrings(messageName ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
                return false;
            }
        } else if (key.endsWith(StringDecoders.decodeString(""))) {
            // The list is read from jsonBundle under the full key, marker included. value is only
            // checked for its type further down.
            List<String> valueList = jsonBundle.getStringArrayList(key);
            JSONArray jsonArray = new JSONArray();
            // When jsonBundle has no list for this key, a null string is stored and the method
            // returns true whatever type value has.
            if (valueList == null) {
                params.remove(key);
                key = key.substring(0, key.length() -StringDecoders.decodeString("").length());
                params.putString(key, null);
                return true;
            }
            for (int i = 0, size = valueList.size(); i < size; i++) {
                String tmpValue = valueList.get(i);
                // Null items are left out, and an item over 1024 characters is added in its
                // shortened form.
                if (checkListItem(messageName, key, i, tmpValue, valueList)) {
                    jsonArray.put(valueList.get(i));
                }
            }
            if (BundleUtils.isArrayList(value)) {
                params.remove(key);
                key = key.substring(0, key.length() -StringDecoders.decodeString("").length());
                // The list is stored as compact JSON text. For example, the items a, null and b
                // become ["a","b"].
                params.putString(key, jsonArray.toString());
                return true;
            } else if (value == null) {
                params.remove(key);
                key = key.substring(0, key.length() -StringDecoders.decodeString("").length());
                params.putString(key, null);
                return true;
            } else {
                // The array was already built, but nothing is stored when value is neither an
                // ArrayList nor null.
                StatsReporter.reportStrings(messageName ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
                return false;
            }
        } else {
            StatsReporter.reportStrings(messageName ,key,StringDecoders.decodeString(""),StringDecoders.decodeString(""),StringDecoders.decodeString(""));
            return false;
        }

        // Reached by keys with the prefix and by the four single-value branches. The list branch
        // always returns earlier.
        return true;
    }

}
