/*
 * Converts lists of cache entries to and from a JSON array with one object of eleven numeric
 * fields per entry, with keys built by StringDecoders. CacheEntry counts entries as equal by
 * pageIndex alone, and mergeEntry relies on that so fromJson folds entries sharing a pageIndex
 * into one list element. toJson and fromJson must use the same key for each field; their field
 * order differs, which does not matter for lookup by key.
 */
package app.cache.storage;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoders;

public class CacheEntryJson {

    static {
        StringDecoders.decode("");
    }

    /* ---------------- MODEL ---------------- */

    public static class CacheEntry implements Serializable {

        // identity used by equals
        public int pageIndex = -1;

        public long lastAccess;
        public int hits;

        public long createdAt;
        public int pageCount;

        public long offset;
        public long sizeBytes;
        public int state;
        public int priority;
        public int retries;
        public int version;

        @Override
        public boolean equals(Object o) {
            // Equal whenever pageIndex matches, whatever the other fields hold.
            if (o instanceof CacheEntry) {
                return ((CacheEntry) o).pageIndex == pageIndex;
            }
            return super.equals(o);
        }

        @Override
        public String toString() {
            // Seven fields appear; state, priority, retries and version are left out.
            return StringDecoders.decode("")
                    + pageIndex
                    + StringDecoders.decode("")
                    + lastAccess
                    + StringDecoders.decode("")
                    + createdAt
                    + StringDecoders.decode("")
                    + hits
                    + StringDecoders.decode("")
                    + offset
                    + StringDecoders.decode("")
                    + pageCount
                    + StringDecoders.decode("")
                    + sizeBytes;
        }

        /**
         * Copies every field, pageIndex included, so the merged entry takes all values of other;
         * null changes nothing.
         */
        public void mergeFrom(CacheEntry other) {
            if (other == null) return;

            this.pageIndex = other.pageIndex;
            this.offset = other.offset;
            this.lastAccess = other.lastAccess;
            this.hits = other.hits;
            this.createdAt = other.createdAt;
            this.pageCount = other.pageCount;
            this.sizeBytes = other.sizeBytes;

            this.state = other.state;
            this.priority = other.priority;
            this.retries = other.retries;
            this.version = other.version;
        }
    }

    /* ---------------- JSON SERIALIZE ---------------- */

    public static String toJson(List<CacheEntry> entries) {
        // Null or empty input gives an empty string, not an empty JSON array.
        if (entries == null || entries.size() == 0) {
            return "";
        }

        JSONArray array = new JSONArray();

        for (CacheEntry e : entries) {
            JSONObject o = new JSONObject();
            try {
                o.put(StringDecoders.decode(""), e.pageIndex);
                o.put(StringDecoders.decode(""), e.lastAccess);
                o.put(StringDecoders.decode(""), e.createdAt);
                o.put(StringDecoders.decode(""), e.hits);

                o.put(StringDecoders.decode(""), e.sizeBytes);
                o.put(StringDecoders.decode(""), e.offset);
                o.put(StringDecoders.decode(""), e.pageCount);

                o.put(StringDecoders.decode(""), e.state);
                o.put(StringDecoders.decode(""), e.priority);
                o.put(StringDecoders.decode(""), e.retries);
                o.put(StringDecoders.decode(""), e.version);

                // The object is appended only after all puts succeed, so an entry whose put throws
                // is skipped and the loop goes on.
                array.put(o);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return array.toString();
    }

    /* ---------------- JSON DESERIALIZE ---------------- */

    public static List<CacheEntry> fromJson(List<CacheEntry> list, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            // Invalid JSON throws here, before the list is created or changed, so the caller's
            // list stays as it was and null is returned.
            JSONArray array = new JSONArray(json);
            if (list == null) {
                list = new ArrayList<>();
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);

                CacheEntry e = new CacheEntry();
                // optInt and optLong give 0 for a missing key, so such an object gets pageIndex 0,
                // not the -1 default.
                e.pageIndex = o.optInt(StringDecoders.decode(""));
                e.offset = o.optLong(StringDecoders.decode(""));
                e.hits = o.optInt(StringDecoders.decode(""));
                e.lastAccess = o.optLong(StringDecoders.decode(""));
                e.createdAt = o.optLong(StringDecoders.decode(""));
                e.pageCount = o.optInt(StringDecoders.decode(""));
                e.sizeBytes = o.optLong(StringDecoders.decode(""));

                e.state = o.optInt(StringDecoders.decode(""));
                e.priority = o.optInt(StringDecoders.decode(""));
                e.retries = o.optInt(StringDecoders.decode(""));
                e.version = o.optInt(StringDecoders.decode(""));

                // If the list holds pageIndex 3 with hits 5 and the JSON has pageIndex 3 with hits
                // 9, the existing object takes hits 9 and the list size stays the same.
                mergeEntry(list, e);
            }

            return list;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /* ---------------- MERGE ---------------- */

    // adds the entry, or merges it into an existing entry with the same pageIndex
    public static void mergeEntry(List<CacheEntry> list, CacheEntry entry) {
        // The list must not be null; only the first element equal by pageIndex is updated, and it
        // keeps its place and identity.
        int idx = -1;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(entry)) {
                idx = i;
                break;
            }
        }

        if (idx == -1) {
            list.add(entry);
        } else {
            list.get(idx).mergeFrom(entry);
        }
    }
}
