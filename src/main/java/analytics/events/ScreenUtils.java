/*
 * Converts dp to whole pixels using the display metrics of a Context captured once when the class
 * loads, and tests strings for a decoded marker substring.
 */
package analytics.events;

import android.content.Context;
import android.util.TypedValue;

import app.strings.StringDecoders;
import app.device2.AppContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ScreenUtils
{
    public static final Context appContext;

    static {
        Context context = AppContext.getContext();
        // Throws if no context is available yet, which makes class initialization fail.
        Intrinsics.checkNotNull(context);
        appContext = context;
    }

    public static final int dpToPx(float dp) {
        // Unit 1 is dip; the cast truncates, so 10.3 dp at density 2 gives 20.
        return (int) TypedValue.applyDimension(
            1, dp,
            appContext.getResources().getDisplayMetrics()
        );
    }

    public static final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
            1, dp,
            appContext.getResources().getDisplayMetrics()
        );
    }

    public static final boolean isUnmarked(String content) {
        if (content == null) return false;
        // The match is case-sensitive, and null yields false.
        return !StringsKt.contains((CharSequence) content, (CharSequence) StringDecoders.decodeString("UQ=="), false);
    }

}
