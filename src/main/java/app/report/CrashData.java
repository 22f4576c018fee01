package app.report;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * What a crash filter sees of a crash.
 */
public interface CrashData {
    @NonNull
    List<String> getCauseClassNames();
}
