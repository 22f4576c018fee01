/*
 * Holds two color resource IDs as named constants for use by other code.
 */
package app.ids;

/**
 * Color 资源引用工具类
 */
public final class ColorIds {

    public static final int colorButtonBg = R.color.color_button_bg;

    public static final int btn = R.color.btn;
}
