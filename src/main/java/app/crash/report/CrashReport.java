package app.crash.report;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * The crash report: key/value fields, byte entries and files, and per-prefix upload strategies.
 * Serializable: the report is written whole to its file when parcelled.
 */
public interface CrashReport extends Serializable {

    /**
     * How an entry is deduplicated against earlier uploads.
     */
    enum Strategy {
        PRIMARY, SECONDARY, FALLBACK, CONCATENATED
    }

    interface ReportFields extends Serializable {
        void putFile(String key, File file) throws FileNotFoundException;

        void putStream(String key, InputStream stream);

        void putString(String key, String data);

        void putProperty(String key, String value);

        byte[] getBytes(String key);
    }

    interface FileStoreApi extends Serializable {
        void saveFile(String identifier, File file) throws IOException;

        File getFile(String identifier);
    }

    void setStrategy(String prefix, Strategy strategy);

    FileStoreApi getFileStore();

    ReportFields getMemoryStore();
}
