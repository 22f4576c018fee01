/*
 * Builds a static map of string pairs once, when the class is initialized, and hands it out on
 * request. Each key and each value comes from passing an encoded literal through
 * StringDecoders.decodeString, which sends it to the shared KeyedStringDecoder together with one
 * fixed key. Because all decoding runs in the static initializer, StringDecoders is initialized
 * first, and the first use of StringTable pays the full decoding cost. If any decode call throws,
 * the class fails to initialize, and the first access raises ExceptionInInitializerError instead
 * of returning a partial table.
 */
package app.strings.table;

import java.util.Map;

import app.strings.StringDecoders;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Exposes a fixed table of decoded string pairs.
 */
public final class StringTable {
    /**
     * Java evaluates the arguments left to right, so the decoder is called key first, then value,
     * for each pair in turn, before mapOf sees any of them. Kotlin's vararg mapOf fills a
     * LinkedHashMap in argument order. A key that appears again keeps its first position but takes
     * the later value, so the map can hold fewer entries than the number of pairs listed. The
     * field is public and final, so code can read it directly without calling getTable. The
     * reference can never be reassigned, but that alone does not stop the map's contents from
     * being changed.
     */
    public static final Map<String, String> table = MapsKt.mapOf(
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")),
        TuplesKt.to(StringDecoders.decodeString(""), StringDecoders.decodeString("")));

    /**
     * Returns the full string table.
     *
     * @return the string table
     */
    public static final Map<String, String> getTable() {
        // Returns the field itself rather than a copy, so every caller shares one map with anyone
        // who reads the public field. Any change made through Java map methods would be seen by
        // all of them. Nothing is decoded here, because the work was finished when the class was
        // initialized.
        return table;
    }
}
