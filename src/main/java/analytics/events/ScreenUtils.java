package analytics.events;

import android.content.Context;
import android.util.TypedValue;

import app.strings.StringDecoders;
import app.core.util.system.runtime.context.AppContextHolder;
import lib.runtime.checks.Preconditions;
import lib.text.ByteStrings;

public final class ScreenUtils
{
    public static final Context appContext;

    static {
        Context context = AppContextHolder.instance.getContext();
        Preconditions.checkNotNull(context);
        appContext = context;
    }

    public static final int dpToPx(float dp) {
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
        return !ByteStrings.contains((CharSequence) content, (CharSequence) StringDecoders.decodeString("UQ=="), false, 2, (Object) null);
    }

}
