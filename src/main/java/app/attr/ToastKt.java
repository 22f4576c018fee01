package app.attr;

import android.content.Context;
import android.widget.Toast;

public final class ToastKt
{
    public static final void showToast(Context context, String msg, int duration)
    {
        ToastCompat.show(context, msg, duration);
    }

    public static void showToast(Context context, String msg, int duration, int mask, Object obj) {
        if ((mask & 4) != 0) {
            duration = Toast.LENGTH_SHORT;
        }
        showToast(context, msg, duration);
    }

    static
    {
        new ToastKt();
    }
}
