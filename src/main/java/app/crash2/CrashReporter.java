/*
 * Serves as an uncaught-exception handler that summarises each crash into a CrashInfo and asks a
 * CrashFilter policy whether to accept it. Accepted crashes are logged, passed to
 * CrashHandler.reportException and end the process with System.exit(0). Rejected ones are logged
 * at verbose level and handed to the wrapped previous handler.
 */
package app.crash2;

import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import app.crash.CrashHandler;
import app.report.CrashData;
import app.report.CrashFilter;
import app.strings.StringDecoders;

public class CrashReporter implements CrashListener, Thread.UncaughtExceptionHandler {

    /**
     * Receives every crash the policy rejects, so it must be non-null.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final CrashFilter policy;

    public CrashReporter(Thread.UncaughtExceptionHandler handler, CrashFilter filter) {
        this.defaultHandler = handler;
        this.policy = filter;
    }

    @NonNull
    public static String nullToEmpty(@Nullable String value) {
        // Keeps the top-level CrashInfo strings non-null. List entries are not passed through it.
        return value != null ? value : "";
    }

    public static CrashData buildCrashInfo(@NonNull Thread thread, @NonNull Throwable throwable, boolean isMainThread) {
        Class<?> exceptionClass = throwable.getClass();
        // The top-level fields describe only the outermost throwable. Inner causes appear in the
        // two lists.
        String causeName = exceptionClass != null ? exceptionClass.getName() : null;
        String message = throwable.getMessage();

        StringWriter buffer = new StringWriter();
        PrintWriter writer = new PrintWriter(buffer);
        throwable.printStackTrace(writer);
        // printStackTrace includes the "Caused by" sections, so this text covers the whole chain.
        String stackTrace = buffer.toString();
        String threadName = thread.getName();

        // walks at most 11 levels of the cause chain
        Throwable cursor = throwable;
        List<String> messages = new ArrayList<>();
        List<String> causeClassNames = new ArrayList<>();
        // The depth cap also stops a cyclic cause chain from looping forever. For A caused by B
        // caused by C, messages are [mA, mB, mC] and the names are [A, B, C].
        for (int depth = 0; cursor != null && depth <= 10; cursor = cursor.getCause(), depth++) {
            // Added even when null, so a list entry can be null.
            messages.add(cursor.getMessage());
            Class<?> causeClass = cursor.getClass();
            if (causeClass != null) {
                String name = causeClass.getName();
                if (name != null) {
                    causeClassNames.add(name);
                }
            }
        }

        return new CrashInfo(
                nullToEmpty(message),
                nullToEmpty(causeName),
                nullToEmpty(stackTrace),
                nullToEmpty(threadName),
                isMainThread,
                messages,
                causeClassNames
        );
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        CrashData crashData = buildCrashInfo(
                thread,
                throwable,
                Looper.getMainLooper().getThread() == thread
        );
        if (policy.accept(crashData)) {
            Log.w(StringDecoders.decodeString(""),
                    StringDecoders.decodeString("")
                            + throwable,
                    throwable);

            CrashHandler.reportException(throwable);

            // Ends the process with status 0, so the previous handler never sees accepted crashes.
            System.exit(0);
        } else {
            Log.v(StringDecoders.decodeString(""),
                    StringDecoders.decodeString("")
                            + throwable);
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Read-only holder for one crash. The lists are stored as passed in, without copying.
     */
    public static class CrashInfo implements CrashData {
        public final String message;
        public final String exceptionClass;
        public final String stackTrace;
        public final String threadName;
        public final boolean mainThread;
        public final List<String> messages;
        public final List<String> causeClassNames;

        public CrashInfo(String message, String exceptionClass, String stackTrace, String threadName,
                  boolean mainThread, List<String> messages, List<String> causeClassNames) {
            this.message = message;
            this.exceptionClass = exceptionClass;
            this.stackTrace = stackTrace;
            this.threadName = threadName;
            this.mainThread = mainThread;
            this.messages = messages;
            this.causeClassNames = causeClassNames;
        }

        @NonNull
        @Override
        public List<String> getCauseClassNames() {
            return causeClassNames;
        }

        @Override
        public String toString() {
            // Appends each value after its label, quoting the strings, and closes with a brace.
            return StringDecoders.decodeString("") + message + '\''
                    + StringDecoders.decodeString("") + exceptionClass + '\''
                    + StringDecoders.decodeString("") + stackTrace + '\''
                    + StringDecoders.decodeString("") + threadName + '\''
                    + StringDecoders.decodeString("") + mainThread
                    + StringDecoders.decodeString("") + messages
                    + StringDecoders.decodeString("") + causeClassNames
                    + '}';
        }
    }
}
