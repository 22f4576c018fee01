package app.strings.table;

import java.util.Map;

import app.strings.StringDecoders;
import support.collections.MapBuilder;
import support.Entries;

/**
 * Exposes a fixed table of decoded string pairs.
 */
public final class StringTable {
    public static final Map<String, String> table = MapBuilder.build(
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        Entries.entry(StringDecoders.decodeString(""), StringDecoders.decodeString("")));

    /**
     * Returns the full string table.
     *
     * @return the string table
     */
    public static final Map<String, String> getTable() {
        return table;
    }
}
