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

    /**
     * Strategies under the names the log plugins use.
     */
    final class CrashKeys {
        public static final Strategy ACTIVITY_LOG = Strategy.SECONDARY;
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

    final class Kind {
        public static final Strategy ATTACHMENT = Strategy.SECONDARY;
    }

    final class Category {
        public static final Strategy DUMP = Strategy.PRIMARY;
    }
}
