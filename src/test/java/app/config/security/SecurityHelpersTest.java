/*
 * Exercises small static helpers: a CRC-32 checksum, a cached user-agent string with a
 * printable-character filter, a locale switch on Resources, and static methods called by
 * reflection from class and method names.
 */
package app.config.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityHelpersTest {

    @Test
    public void checksumUserAgentAndLocale() {
        // A null array gives -1 instead of throwing.
        assertEquals(891568578L, Crc32Util.checksum("abc".getBytes()));
        assertEquals(-1L, Crc32Util.checksum(null));

        String ua = UserAgentHelper.getUserAgent();
        assertTrue(ua.contains(android.os.Build.ID));
        // assertSame rather than assertEquals: the second call must return the very same cached
        // String instance.
        assertSame(ua, UserAgentHelper.getUserAgent());
        // Both the non-ASCII é and the newline control character are dropped, leaving only "ab".
        assertEquals("ab", UserAgentHelper.filterPrintable("a\u00e9\nb"));

        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertTrue(LocaleUpdater.updateLocale(resources, Locale.GERMANY));
        assertEquals(Locale.GERMANY, resources.getConfiguration().locale);
        // A null locale is refused with false and leaves the configuration unchanged.
        assertFalse(LocaleUpdater.updateLocale(resources, null));
    }

    // The wrapper check reads a field whose name is a hidden string (passed through here), so
    // boxed arguments are not matched to primitive parameters.
    @Test
    public void reflectiveStaticCalls() throws Exception {
        // parseInt(String) is found because the String argument's class matches the parameter type
        // exactly.
        assertEquals(42, ReflectionInvoker.invokeStatic("java.lang.Integer", "parseInt", "42"));
        // Naming int.class explicitly lets the boxed 7 reach String.valueOf(int).
        assertEquals("7", ReflectionInvoker.invokeStaticWithTypes("java.lang.String", "valueOf",
                new Class[]{int.class}, 7));
        assertThrows(NoSuchMethodException.class,
                () -> ReflectionInvoker.invokeStatic("java.lang.String", "valueOf", 7));
    }
}
