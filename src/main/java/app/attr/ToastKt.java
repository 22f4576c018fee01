package app.attr;

import android.content.Context;
import android.widget.Toast;

public final class ToastKt
{
    public static final void showToast(Context context, String msg, int duration)
    {
        ToastCompat.show(context, msg, duration);
    }

    public static void showToast(Context context, String str, int i, int i2, Object obj) {
        if ((i2 & 4) != 0) {
            i = Toast.LENGTH_SHORT;
        }
        showToast(context, str, i);
    }

    static
    {
        new ToastKt();
    }
}
