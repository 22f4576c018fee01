/*
 * Defines 50 int constants for ids as compile-time constants, which javac inlines into callers and
 * which can act as switch case labels. All 50 values differ, so comparing an id against them
 * matches at most one field.
 */
package app.res.generated.values;

/**
 * Final with only static members; the default public constructor still exists, but an instance
 * holds nothing.
 */
public final class IdResources {

    public static final int id1 = 2131297457;

    public static final int id2 = 2131297600;

    /**
     * Most values lie between 2131297385 and 2131297914, but six lie lower, in the 2131296 range:
     * id3 here at 2131296570, and id5, id7, id31, id35 and id36.
     */
    public static final int id3 = 2131296570;

    public static final int id4 = 2131297417;

    public static final int id5 = 2131296411;

    public static final int id6 = 2131297442;

    /**
     * id7 is 2131296431 and id45 is 2131297431; they differ by exactly 1000, so a single mistyped
     * digit swaps one for the other with no compile error.
     */
    public static final int id7 = 2131296431;

    public static final int id8 = 2131297590;

    public static final int id9 = 2131297689;

    public static final int id10 = 2131297393;

    public static final int id11 = 2131297430;

    public static final int id12 = 2131297389;

    public static final int id13 = 2131297456;

    public static final int id14 = 2131297444;

    public static final int id15 = 2131297390;

    public static final int id16 = 2131297458;

    public static final int id17 = 2131297691;

    public static final int id18 = 2131297460;

    public static final int id19 = 2131297429;

    public static final int id20 = 2131297437;

    public static final int id21 = 2131297459;

    public static final int id22 = 2131297422;

    public static final int id23 = 2131297386;

    public static final int id24 = 2131297692;

    public static final int id25 = 2131297419;

    public static final int id26 = 2131297387;

    public static final int id27 = 2131297421;

    public static final int id28 = 2131297448;

    public static final int id29 = 2131297690;

    public static final int id30 = 2131297693;

    public static final int id31 = 2131296493;

    public static final int id32 = 2131297680;

    public static final int id33 = 2131297403;

    public static final int id34 = 2131297435;

    public static final int id35 = 2131296462;

    public static final int id36 = 2131296492;

    public static final int id37 = 2131297420;

    public static final int id38 = 2131297392;

    public static final int id39 = 2131297395;

    public static final int id40 = 2131297385;

    public static final int id41 = 2131297438;

    public static final int id42 = 2131297432;

    public static final int id43 = 2131297688;

    /**
     * id44, at 2131297914, is the largest value in this class.
     */
    public static final int id44 = 2131297914;

    public static final int id45 = 2131297431;

    public static final int id46 = 2131297601;

    public static final int id47 = 2131297455;

    public static final int id48 = 2131297548;

    public static final int id49 = 2131297427;

    public static final int id50 = 2131297428;
}
