/*
 * Holds twenty-eight int constants under view names, each assigned once in the static initializer.
 * Twenty-three are literals, and the five task_* ones come from R.id. BaseTabActivity reads two of
 * them: viewFragmentContainer for the FragmentTabSwitcher and viewTabPager to find the TabBar.
 */
package app.ui.tabs;

import com.welravex.baccts.R;

public final class ViewIds {
    public static final int viewTabHost;
    public static final int viewOption2;
    public static final int viewOption3;
    public static final int viewOption4;
    public static final int viewOption5;
    public static final int viewOption6;
    public static final int viewOption7;
    public static final int viewOption8;
    /**
     * setupTabs looks this id up with findViewById. If the layout has no view with this id, tabBar
     * stays null.
     */
    public static final int viewTabPager;
    public static final int viewOption10;
    public static final int viewOption11;
    public static final int viewOption12;
    public static final int viewOption13;
    public static final int viewOption14;
    public static final int viewOption15;
    public static final int viewOption16;
    public static final int viewOption17;
    public static final int viewOption18;
    public static final int viewOption19;
    public static final int viewOption20;
    public static final int viewOption21;
    /**
     * Passed to the FragmentTabSwitcher constructor together with the adapter's tab count, as the
     * view id the switcher is built around.
     */
    public static final int viewFragmentContainer;
    public static final int viewOption23;
    public static final int viewContainer;
    public static final int viewIcon;
    public static final int viewTitle;
    public static final int viewDesc;
    public static final int viewButtonText;

    static {
        viewTabHost            = 2131297530;
        viewOption2            = 2131297834;
        viewOption3            = 2131296328;
        viewOption4            = 2131296329;
        viewOption5            = 2131297748;
        viewOption6            = 2131297555;
        viewOption7            = 2131297570;
        viewOption8            = 2131297940;
        viewTabPager        = 2131297932;
        viewOption10           = 2131297535;
        viewOption11           = 2131297864;
        viewOption12           = 2131297542;
        viewOption13           = 2131297870;
        viewOption14           = 2131297296;
        viewOption15           = 2131297776;
        viewOption16           = 2131296686;
        viewOption17           = 2131296736;
        viewOption18           = 2131297865;
        viewOption19           = 2131297745;
        viewOption20           = 2131297766;
        viewOption21           = 2131297534;
        viewFragmentContainer  = 2131297938;
        viewOption23           = 2131297939;
        // These five are read from R.id, so they follow the values the build assigns, unlike the
        // fixed literals above.
        viewContainer          = R.id.task_container;
        viewIcon               = R.id.task_icon;
        viewTitle              = R.id.task_title;
        viewDesc               = R.id.task_desc;
        viewButtonText         = R.id.task_button;
    }
}
