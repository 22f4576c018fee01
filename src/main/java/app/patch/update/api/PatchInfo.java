package app.patch.update.api;

/** Where a patch is downloaded from and the hash its file must have. */
public interface PatchInfo {
    String getUrl();

    String getHash();
}
