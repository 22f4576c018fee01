/*
 * Adds a close button to the timer dialog. It reuses the parent's layout and countdown and makes
 * the close view visible. A click dismisses the dialog, which cancels the timer, then passes the
 * dialog and the parent's finished flag to onClose if one was given.
 */
package feature;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.welravex.baccts.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The timed dialog with a close button: closing tells the caller whether the countdown had finished.
 */
public class CountdownDialog extends TimerDialog {
    public final Function2<? super Dialog, ? super Boolean, Unit> onClose;

    public CountdownDialog(Context context, boolean cancelable, long millis, Function0<Unit> onAction, Function2<? super Dialog, ? super Boolean, Unit> onClose) {
        super(context, cancelable, millis, onAction);
        this.onClose = onClose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which sets the timer layout; before that, btnClose could
        // not be found.
        View close = findViewById(R.id.btnClose);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(v -> {
            dismiss();
            // finished is read after dismiss, which only cancels the timer, so the flag still
            // tells whether onFinish ran before the click.
            if (onClose != null) onClose.invoke(this, finished);
        });
    }
}
