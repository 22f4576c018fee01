/*
 * Runs AnimatedProgressBar's one-second progress animation on the paused main looper, then checks
 * that the bar ends at 100 and that the end callback ran exactly once.
 */
package app.carousel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimatedProgressBarTest {

    @Test
    public void animatesToFullThenCallsBack() {
        AnimatedProgressBar bar = new AnimatedProgressBar(RuntimeEnvironment.getApplication(), null);
        // A one-element array lets the lambda count calls, because a captured local must be
        // effectively final.
        final int[] ended = {0};
        bar.animateProgress(1000L, () -> {
            ended[0]++;
            return Unit.INSTANCE;
        });
        // Advancing the looper clock 1.5 s, past the 1000 ms duration, runs every animation frame
        // and the end callback without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500L));
        assertEquals(100, bar.getProgress());
        assertEquals(1, ended[0]);
    }
}
