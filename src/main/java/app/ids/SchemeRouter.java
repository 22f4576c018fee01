/*
 * Gives one static entry point that starts the CachedViewBase activity from a caller's context.
 */
package app.ids;

import android.content.Context;
import android.content.Intent;

import app.carousel.CachedViewBase;

public final class SchemeRouter {

    /**
     * 启动 CachedViewBase 页面
     *
     * @param context 上下文
     */
    public static final void startSplash(Context context) {
        // The explicit intent carries no extras, so the target opens in its default state.
        context.startActivity(new Intent(context, CachedViewBase.class));
    }
}
