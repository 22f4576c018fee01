/*
 * Names six string resource IDs as constants; moneyMinLimit is the message TaskModule.canStart
 * shows when the minimum count is not above zero.
 */
package app.ids;

/**
 * String 资源引用工具类
 */
public final class StringIds {

    public static final int freeTips = R.string.free_tips;

    public static final int moneyMinLimit = R.string.money_min_limit;

    public static final int sign = R.string.sign;

    public static final int packageCash = R.string.package_cash;

    public static final int perfitBenefits = R.string.perfit_benefits;

    public static final int packageCashShort = R.string.package_cash_short;
}
