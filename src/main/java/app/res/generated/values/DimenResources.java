/*
 * Holds 54 int constants for dimension entries, each a compile-time constant that javac inlines
 * into any class reading it, so changing a value here means recompiling those callers too. All 54
 * values are distinct, so any of them can serve together as case labels in one switch.
 */
package app.res.generated.values;

/**
 * The class is final and has only the implicit public constructor, so an instance can be made but
 * carries no state; every member is static.
 */
public final class DimenResources {

    /**
     * The number in a name does not follow value order: dimen1 is 2131165781 while dimen3 below is
     * the smaller 2131165310.
     */
    public static final int dimen1 = 2131165781;

    public static final int dimen2 = 2131165802;

    public static final int dimen3 = 2131165310;

    public static final int dimen4 = 2131165714;

    public static final int dimen5 = 2131165285;

    public static final int dimen6 = 2131165741;

    public static final int dimen7 = 2131165295;

    public static final int dimen8 = 2131165801;

    public static final int dimen9 = 2131165916;

    public static final int dimen10 = 2131165827;

    public static final int dimen11 = 2131165698;

    public static final int dimen12 = 2131165722;

    /**
     * Values come in runs, for instance dimen13 at 2131165331 and dimen16 at 2131165332 differ by
     * one, while dimen41, dimen11 and dimen42 are 2131165697, 2131165698 and 2131165699.
     */
    public static final int dimen13 = 2131165331;

    public static final int dimen14 = 2131165780;

    public static final int dimen15 = 2131165742;

    public static final int dimen16 = 2131165332;

    public static final int dimen17 = 2131165783;

    public static final int dimen18 = 2131165860;

    public static final int dimen19 = 2131165788;

    public static final int dimen20 = 2131165721;

    public static final int dimen21 = 2131165739;

    public static final int dimen22 = 2131165914;

    public static final int dimen23 = 2131165787;

    public static final int dimen24 = 2131165718;

    public static final int dimen25 = 2131165326;

    public static final int dimen26 = 2131165862;

    public static final int dimen27 = 2131165715;

    public static final int dimen28 = 2131165917;

    public static final int dimen29 = 2131165329;

    public static final int dimen30 = 2131165717;

    public static final int dimen31 = 2131165746;

    public static final int dimen32 = 2131165829;

    public static final int dimen33 = 2131165894;

    public static final int dimen34 = 2131165305;

    public static final int dimen35 = 2131165804;

    public static final int dimen36 = 2131165705;

    public static final int dimen37 = 2131165732;

    public static final int dimen38 = 2131165300;

    public static final int dimen39 = 2131165304;

    public static final int dimen40 = 2131165716;

    public static final int dimen41 = 2131165697;

    public static final int dimen42 = 2131165699;

    public static final int dimen43 = 2131165325;

    public static final int dimen44 = 2131165740;

    public static final int dimen45 = 2131165915;

    public static final int dimen46 = 2131165731;

    public static final int dimen47 = 2131165805;

    public static final int dimen48 = 2131165906;

    public static final int dimen49 = 2131165723;

    public static final int dimen50 = 2131165803;

    public static final int dimen51 = 2131165748;

    public static final int dimen52 = 2131165789;

    public static final int dimen53 = 2131165719;

    /**
     * dimen54, at 2131165720, is not the largest value; dimen28 at 2131165917 is.
     */
    public static final int dimen54 = 2131165720;
}
