package app.crash.report;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * The crash report: key/value fields, byte entries and files, and per-prefix upload strategies.
 * Serializable: the report is written whole to its file when parcelled.
 * The crash report under the accessor names the collector plugins use.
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

        default void put(String key, String value) { putProperty(key, value); }

        default void putText(String key, String data) { putString(key, data); }
    }

    interface FileStoreApi extends Serializable {
        void saveFile(String identifier, File file) throws IOException;

        File getFile(String identifier);

        default void addFile(String identifier, File file) throws IOException { saveFile(identifier, file); }

        default void addAttachment(String identifier, File file) throws IOException { saveFile(identifier, file); }
    }

    void setStrategy(String prefix, Strategy strategy);

    FileStoreApi getFileStore();

    ReportFields getMemoryStore();

    default ReportFields getReportFields() { return getMemoryStore(); }

    default void putValue(String prefix, Strategy strategy) { setStrategy(prefix, strategy); }

    final class Kind {
        public static final Strategy ATTACHMENT = Strategy.SECONDARY;
    }

    final class Category {
        public static final Strategy DUMP = Strategy.PRIMARY;
    }

    default ReportFields getFields() { return getMemoryStore(); }

    default FileStoreApi getAttachments() { return getFileStore(); }

    default FileStoreApi getFileManager() { return getFileStore(); }

    default void setField(String prefix, Strategy strategy) { setStrategy(prefix, strategy); }

    default void addAttachment(String prefix, Strategy strategy) { setStrategy(prefix, strategy); }
}
