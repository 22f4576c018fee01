/*
 * Checks TabBar's selection. A click reports the index to the listener, becomes the current item
 * and moves the selected text color to that tab. Replacing the items with a shorter array moves a
 * selection that now lies past the end back to 0. Title colors are read from the second child of
 * each tab's ViewGroup.
 */
package app.carousel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravex.baccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

    /**
     * One TabItem is reused for every tab: normal and selected drawables, normal and selected text
     * colors, and a title string.
     */
    private static final TabBar.TabItem ITEM = new TabBar.TabItem(R.drawable.tab_pressed_normal,
            R.drawable.tab_pressed_combo, R.color.tab_text_normal, R.color.tab_text_selected, R.string.welcome_to_mem);

    /**
     * Relies on each tab being a ViewGroup whose child at index 1 is the title TextView.
     */
    private static int titleColor(TabBar bar, int index) {
        return ((TextView) ((ViewGroup) bar.getChildAt(index)).getChildAt(1)).getCurrentTextColor();
    }

    @Test
    public void clickReportsTheTabAndMovesTheHighlight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabBar bar = new TabBar(activity, null);
        bar.setItems(new TabBar.TabItem[]{ITEM, ITEM, ITEM});
        final int[] reported = {-1};
        bar.setSelectedTabListener(position -> reported[0] = position);
        int normal = activity.getColor(R.color.tab_text_normal);
        int selected = activity.getColor(R.color.tab_text_selected);
        // Before any click, tab 0 is the selected one.
        assertEquals(selected, titleColor(bar, 0));

        bar.getChildAt(2).performClick();
        assertEquals(2, reported[0]);
        assertEquals(2, bar.getCurrentItem());
        assertEquals(selected, titleColor(bar, 2));
        assertEquals(normal, titleColor(bar, 0));
    }

    @Test
    public void fewerItemsMoveASelectionPastTheirEndToTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabBar bar = new TabBar(activity, null);
        bar.setItems(new TabBar.TabItem[]{ITEM, ITEM, ITEM});
        bar.setCurrentItem(2);

        // Index 2 does not exist among two items, so the current item falls back to 0 and tab 0
        // takes the selected color.
        bar.setItems(new TabBar.TabItem[]{ITEM, ITEM});
        assertEquals(0, bar.getCurrentItem());
        assertEquals(activity.getColor(R.color.tab_text_selected), titleColor(bar, 0));
    }
}
