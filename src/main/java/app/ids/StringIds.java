package app.ids;

/**
 * String 资源引用工具类
 */
public final class StringIds {

    public static final int string1 = R.string.free_tips;

    public static final int string2 = R.string.money_min_limit;

    public static final int string3 = R.string.sign;

    public static final int string4 = R.string.package_cash;

    public static final int string5 = R.string.perfit_benefits;

    public static final int string6 = R.string.package_cash_short;
}
