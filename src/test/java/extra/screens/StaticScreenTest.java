/*
 * Opens each of the 21 static screen activities, numbered 0 to 20, by class name. It checks that
 * the first view in each content frame carries the tag built from the same number, so a screen
 * wired to the wrong layout fails.
 */
package extra.screens;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticScreenTest {

    @Test
    public void eachScreenOpensTheLayoutItsIdNames() throws Exception {
        for (int i = 0; i <= 20; i++) {
            // A missing class fails with ClassNotFoundException, and a class that is not an
            // Activity fails with ClassCastException from asSubclass.
            Class<? extends Activity> screen = Class.forName("extra.screens.StaticScreen" + i + "Activity")
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals("static_screen_" + i, content.getChildAt(0).getTag());
        }
    }
}
