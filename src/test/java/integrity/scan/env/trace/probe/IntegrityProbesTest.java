/*
 * Exercises the root, environment and stack-trace probes in a plain Robolectric process, where
 * each starts out negative. It then changes one input at a time to watch a probe turn positive:
 * first an installed package, then a uid belonging to a secondary user.
 */
package integrity.scan.env.trace.probe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * The probes' markers are hidden strings ("" at run time), so each check is tried where its result
 * does not rest on them: a planted package, a cloned-user uid, absent hook classes and map files.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegrityProbesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rootDetectorFindsAPlantedRootPackage() {
        RootDetector detector = new RootDetector(app);
        String[] planted = {"com.planted.superuser"};
        // The detector's own list finds nothing on a bare Robolectric device, and the planted name
        // is not installed yet.
        assertFalse(detector.hasRootPackage());
        assertFalse(detector.checkRootPackages(planted));

        PackageInfo info = new PackageInfo();
        info.packageName = planted[0];
        // Installing through the shadow package manager makes the name visible to the detector's
        // lookups.
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(detector.checkRootPackages(planted));
        // The manager check accepts the same list, so it finds the planted name too.
        assertTrue(detector.checkRootManagerPackages(planted));
    }

    @Test
    public void environmentDetectorSeesACloneUserOnly() {
        EnvironmentDetector detector = new EnvironmentDetector();
        assertFalse(detector.hasNonZeroUserId());
        assertFalse(detector.hasDuplicatePackage(app));
        assertFalse(detector.isReflectionHooked());
        assertFalse(detector.hasInjectedLibrary());

        // Android uids are userId × 100000 + appId, so 10 × 100000 + 10123 = 1010123 is app 10123
        // running as user 10.
        ShadowProcess.setUid(10 * 100000 + 10123);
        assertTrue(detector.hasNonZeroUserId());
        // The non-zero user id is the only check that changed, and it is enough for the overall
        // verdict.
        assertTrue(detector.isEnvironmentSuspicious(app));
    }

    @Test
    public void stackTraceAnalyzerOnACleanProcess() {
        // A fresh Throwable captures this test's own call stack.
        StackTraceAnalyzer analyzer = new StackTraceAnalyzer(new Throwable());
        assertFalse(analyzer.isHookClassLoadable());
        assertFalse(analyzer.hasSuspiciousMapping());
    }
}
