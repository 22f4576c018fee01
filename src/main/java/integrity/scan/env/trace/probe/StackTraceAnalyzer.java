/*
 * Looks for hooking in three ways, combined in isHooked, which stops at the first that reports
 * true: whether a class named by HookSignatures loads through the system class loader, the shape
 * of the stack trace of the Throwable given at construction, and the lines of a per-process file
 * whose path includes the current pid. The Throwable should be created at the call site whose
 * stack is to be checked. Stack and file read errors are printed and count as no evidence, but
 * isHookClassLoadable treats any exception other than ClassNotFoundException as a hit.
 */
package integrity.scan.env.trace.probe;

import androidx.annotation.UiThread;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.carrier.StringDecoder;
import sdk.core.guard.detect.HookSignatures;
import app.strings.StringDecoders;

import static sdk.core.guard.detect.util.DetectLog.logEvent;

/**
 * 堆栈跟踪分析
 */
public class StackTraceAnalyzer {
    public final Throwable throwable;

    public StackTraceAnalyzer(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * A successful load means the class is present. Only a ClassNotFoundException counts as
     * absent; any other Exception is taken as a sign of interference and returns true.
     */
    public final boolean isHookClassLoadable() {
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            classLoader.loadClass(StringDecoder.decode(HookSignatures.HOOK_CLASS_NAME));
            return true;
        } catch (Exception e) {
            if (!(e instanceof ClassNotFoundException)) {
                return true;
            }
        }
        return false;
    }

    @UiThread
    public final boolean hasHookInStack() {
        // hookFileCount is set to 1 rather than incremented, so it works as a flag. isLastOfStack
        // latches once set and is never cleared.
        boolean result = false;
        int hookFileCount = 0;
        boolean hookClassAppear = false;
        boolean isLastOfStack = false;

        try {
            // A null throwable throws here and is caught. All flags then stay at their defaults,
            // and the method reports true.
            StackTraceElement[] stackArray = throwable.getStackTrace();
            if (stackArray != null) {
                for (int index = 0; index < stackArray.length; index++) {
                    String method = stackArray[index].toString();
                    if (method.contains(StringDecoder.decode(HookSignatures.HOOK_STACK_MARKER))) {
                        logEvent(StringDecoders.decodeString(""));
                        hookFileCount = 1;
                    }
                    if (method.contains(StringDecoders.decodeString(""))) {
                        hookClassAppear = true;
                        // With 5 frames, the expected marker at index 4 and no hook marker, the
                        // result is false. If the expected marker appears only at index 2,
                        // isLastOfStack stays false and the result is true.
                        if (stackArray.length - 1 == index) {
                            isLastOfStack = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logEvent(StringDecoders.decodeString("") + hookFileCount + StringDecoders.decodeString("") + hookClassAppear + StringDecoders.decodeString("") + isLastOfStack);
        // The stack only counts as clean when no hook frame was seen and the expected frame is the bottom one
        if (hookFileCount != 0 || !hookClassAppear || !isLastOfStack) {
            result = true;
        }
        return result;
    }

    /**
     * The file path is a decoded prefix, the pid and a decoded suffix. Only lines ending in one of
     * two decoded suffixes, and containing a decoded substring after lowercasing, are kept. The
     * set is used only to test whether it is empty.
     */
    public boolean hasSuspiciousMapping() {
        Set<String> allSuspiciousLines = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(StringDecoders.decodeString("") + android.os.Process.myPid() + StringDecoders.decodeString("")))) {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                if (!line.endsWith(StringDecoders.decodeString("")) && !line.endsWith(StringDecoders.decodeString("")))
                    continue;
                // Locale.ROOT keeps lowercasing the same on every device locale, so
                // locale-specific case rules cannot change the match.
                String lowerCaseLine = line.toLowerCase(Locale.ROOT);
                if (!lowerCaseLine.contains(StringDecoders.decodeString("")))
                    continue;
                allSuspiciousLines.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !allSuspiciousLines.isEmpty();
    }

    /**
     * The cheap class-load check runs first. The stack and file checks run only while the earlier
     * ones report false.
     */
    public boolean isHooked() {
        return isHookClassLoadable() || hasHookInStack() || hasSuspiciousMapping();
    }
}
