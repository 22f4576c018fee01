/*
 * Holds seven literal int constants under layout names, set in the static initializer.
 * BaseTabActivity passes layoutMain to setContentView, so that layout must contain the views
 * setupTabs looks up.
 */
package app.ui.tabs;

public final class LayoutIds {
    public static final int layoutTaskItem;
    public static final int layoutFragmentContainer;
    public static final int layoutTabItem;
    public static final int layoutMain;
    public static final int layoutProgress;
    public static final int layoutEmpty;
    public static final int layoutError;

    static {
        layoutTaskItem          = 2131494220;
        layoutFragmentContainer = 2131494201;
        layoutTabItem          = 2131494204;
        layoutMain             = 2131494218;
        layoutProgress         = 2131494205;
        layoutEmpty            = 2131494214;
        layoutError            = 2131494223;
    }
}
