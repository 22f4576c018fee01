/*
 * Puts a CarouselView in a real activity, gives it two entries, and checks the action click, a
 * cycle that stops on a target index, and the highlight left on that index. The cycle runs on real
 * time, so the test sleeps and idles the main looper in a loop until onItemSelected reports or 20
 * seconds pass.
 */
package app.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.welravex.baccts.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.task.api.KeyValue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarouselViewTest {

    /**
     * Reads the top-left pixel of an item's highlight background. The comparison with a color
     * resource works only because NATIVE graphics mode renders real pixels into that
     * BitmapDrawable.
     */
    private static int background(CarouselItemView item) {
        return ((BitmapDrawable) item.highlightView.getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void cycleStopsOnTheTargetAndReportsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarouselView carousel = new CarouselView(activity, null);
        activity.setContentView(carousel);
        // selected[0] holds the reported index and stays -1 until a report arrives; selected[1]
        // counts clicks.
        final int[] selected = {-1, 0};
        carousel.setOnItemListener(new CarouselView.OnItemListener() {
            @Override
            public void onItemSelected(int index) {
                selected[0] = index;
            }

            @Override
            public void onClick() {
                selected[1]++;
            }
        });
        carousel.setData(Arrays.asList(new KeyValue("10 coins", 10), new KeyValue("20 coins", 20)));
        // The second item shows the second entry's title, which shows that setData maps entries in
        // order.
        assertEquals("20 coins", carousel.secondItem.titleView.getText().toString());

        carousel.findViewById(R.id.carousel_action).performClick();
        assertEquals(1, selected[1]);

        // Index 5 lies inside carousel.items even though setData received two entries, as the
        // items[5] read below relies on.
        carousel.startCycle(5);
        long end = System.currentTimeMillis() + 20000L;
        // The sleep lets real time pass for the cycle's timing, and idle runs the work it posted.
        // If no report arrives within 20 s the loop ends and the assertion fails on -1.
        while (selected[0] == -1 && System.currentTimeMillis() < end) {
            Thread.sleep(20L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        carousel.stopPolling();

        assertEquals(5, selected[0]);
        assertFalse(carousel.cycling);
        int on = activity.getColor(R.color.carousel_focus_on);
        int off = activity.getColor(R.color.carousel_focus_off);
        // the target keeps the highlight, the item left before it does not
        assertEquals(on, background((CarouselItemView) carousel.items[5]));
        assertEquals(off, background((CarouselItemView) carousel.items[4]));
    }
}
