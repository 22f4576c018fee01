/*
 * Serializes the whole list with CodecHolder and stores it under label through SpUtils. Any
 * exception from serializing or saving makes the method return false instead of throwing.
 */
package app.sync.entry;

import android.content.Context;

import java.util.List;

import app.cache.storage.SpUtils;
import app.provider.contract.model.CodecHolder;

/** Keeps an entry list, as JSON, under its label. */
public class EntryManager {

    public boolean saveEntries(Context context, String label, List<Entry> entries, String keyword, String lyricFileUri) {
        try {
            SpUtils.saveString(context, label, CodecHolder.INSTANCE.serializeList(entries));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
