package app.patch.update.api;

import java.io.File;

/** Told when a downloaded patch file is complete and matches its hash. */
public interface Listener {
    void onFileReady(File file);
}
