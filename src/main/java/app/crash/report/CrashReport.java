package app.crash.report;

import app.crash3.CrashReport2;

/**
 * The crash report under the accessor names the collector plugins use.
 */
public interface CrashReport extends CrashReport2 {

    final class Kind {
        public static final Strategy ATTACHMENT = Strategy.SECONDARY;
    }

    final class Category {
        public static final Strategy DUMP = Strategy.PRIMARY;
    }

    default ReportFields getFields() { return getMemoryStore(); }

    default ReportFields getConfigManager() { return getMemoryStore(); }

    default FileStoreApi getAttachments() { return getFileStore(); }

    default FileStoreApi getFileManager() { return getFileStore(); }

    default void setField(String prefix, Strategy strategy) { setStrategy(prefix, strategy); }

    default void addAttachment(String prefix, Strategy strategy) { setStrategy(prefix, strategy); }
}
