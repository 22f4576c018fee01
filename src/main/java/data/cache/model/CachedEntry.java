package data.cache.model;

import java.io.Serializable;

/** A record of the other stored list kind (FileListStore.saveEntries/readEntries). */
public class CachedEntry implements Serializable {
    private static final long serialVersionUID = 1L;
}
