/*
 * Checks two small Kotlin helpers under Robolectric: showToastRes shows a string resource as a
 * short toast, read back through ShadowToast, and randomAlphanumeric returns a string of the asked
 * length made only of letters and digits.
 */
package app.attr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Toast;

import com.welravex.baccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastAndRandomStringTest {
  @Test
  public void showToastResShowsTheStringShort() {
    Application app = RuntimeEnvironment.getApplication();
    ResourceToastKt.showToastRes(app, R.string.permission_settings_toast);
    // The toast text must equal the resolved resource string, not its id.
    assertEquals(app.getString(R.string.permission_settings_toast), ShadowToast.getTextOfLatestToast());
    assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
  }

  @Test
  public void randomAlphanumericHasOnlyLettersAndDigits() {
    String s = RandomStringKt.randomAlphanumeric(64);
    assertEquals(64, s.length());
    // The string is passed as the assertion message, so a failing run shows the offending value.
    assertTrue(s, s.chars().allMatch(Character::isLetterOrDigit));
  }
}
