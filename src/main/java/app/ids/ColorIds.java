package app.ids;

/**
 * Color 资源引用工具类
 */
public final class ColorIds {

    public static final int color1 = R.color.color_button_bg;

    public static final int color2 = R.color.btn;
}
