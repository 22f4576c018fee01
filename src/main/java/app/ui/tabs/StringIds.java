/*
 * Holds fifteen int constants under string names. All are literals assigned once in the static
 * initializer, so they are final but are not compile-time constants.
 */
package app.ui.tabs;

public final class StringIds {
    public static final int stringOption1;
    public static final int stringOption2;
    public static final int stringOption3;
    public static final int stringOption4;
    public static final int stringOption5;
    public static final int stringOption6;
    public static final int stringOption7;
    public static final int stringOption8;
    public static final int stringOption9;
    public static final int stringOption10;
    public static final int stringOption11;
    public static final int stringOption12;
    public static final int stringOption13;
    public static final int stringOption14;
    public static final int tabExitToast;

    static {
        stringOption1  = 2131886547;
        stringOption2  = 2131886149;
        stringOption3  = 2131886542;
        stringOption4  = 2131886585;
        stringOption5  = 2131886582;
        stringOption6  = 2131886583;
        stringOption7  = 2131886576;
        stringOption8  = 2131886577;
        stringOption9  = 2131886545;
        stringOption10 = 2131886587;
        stringOption11 = 2131886543;
        stringOption12 = 2131886544;
        stringOption13 = 2131886584;
        stringOption14 = 2131886586;
        // ExitToastAction in BaseTabActivity passes tabExitToast to showToastRes with
        // Toast.LENGTH_SHORT for the hint shown after a first back press.
        tabExitToast = 2131886569;
    }
}
