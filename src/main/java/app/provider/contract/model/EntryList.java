/*
 * Holds the parsed Entry list and returns the same list object it was given, so callers share it
 * and can change it.
 */
package app.provider.contract.model;

import java.util.List;

import app.sync.entry.Entry;

/** The entries CodecHolder parses from JSON. */
public class EntryList {
    private final List<Entry> entries;

    public EntryList(List<Entry> entries) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }
}
