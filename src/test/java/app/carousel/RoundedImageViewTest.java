/*
 * Checks that RoundedImageView takes its corner radius from XML attributes and clips its drawing
 * with its own path. build gives every view an AppCompat theme, a solid green drawable and a
 * 100×80 layout, so draw has bounds to clip. A Canvas subclass records the path handed to
 * clipPath.
 */
package app.carousel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.welravex.baccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoundedImageViewTest {

    private static RoundedImageView build(AttributeSet attrs) {
        Application app = RuntimeEnvironment.getApplication();
        // The theme is set before the view is built, because the constructor reads its attributes
        // against the context's theme.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        RoundedImageView view = new RoundedImageView(app, attrs);
        view.setImageDrawable(new ColorDrawable(0xFF00FF00));
        view.layout(0, 0, 100, 80);
        return view;
    }

    @Test
    public void clipsWithTheRadiusFromItsAttributes() {
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        RoundedImageView round = build(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radius, "12dp").build());
        // "12dp" becomes 12 × density pixels; at density 1.0 the radius is 12.
        assertEquals(12f * density, round.radius, 0.01f);

        final Path[] clipped = new Path[1];
        // The anonymous Canvas records the last path passed to clipPath and still clips, so draw
        // behaves as usual.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean clipPath(Path path) {
                clipped[0] = path;
                return super.clipPath(path);
            }
        };
        round.draw(canvas);
        // assertSame shows that draw clips with the view's own clipPath field. The bounds width of
        // 100 comes from layout(0, 0, 100, 80).
        assertSame(round.clipPath, clipped[0]);
        assertEquals(100f, round.bounds.width(), 0f);

        // without a radius the four corner attributes are used, each corner as an x/y pair
        RoundedImageView corners = build(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftTopRadius, "1px")
                .addAttribute(R.attr.rightTopRadius, "2px")
                .addAttribute(R.attr.rightBottomRadius, "3px")
                .addAttribute(R.attr.leftBottomRadius, "4px").build());
        assertEquals(0f, corners.radius, 0f);
        // The pairs go left-top, right-top, right-bottom, left-bottom, so 1px, 2px, 3px, 4px
        // become {1,1,2,2,3,3,4,4}.
        assertArrayEquals(new float[]{1, 1, 2, 2, 3, 3, 4, 4}, corners.corners, 0f);
        // Clearing the recorded path means the assertNotNull proves that this second draw clipped
        // too.
        clipped[0] = null;
        corners.draw(canvas);
        assertNotNull(clipped[0]);
    }
}
