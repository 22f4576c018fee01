/*
 * Shows the shared message layout with the sign-card text and one confirm button. The button
 * dismisses the dialog and then runs the action if one was given; a null action only closes it.
 */
package feature;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.welravex.baccts.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The sign card: one button runs the action.
 */
public class SignCardDialog extends Dialog {
    public final Function0<Unit> onAction;

    public SignCardDialog(Context context, Function0<Unit> onAction) {
        super(context);
        this.onAction = onAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_message);
        ((TextView) findViewById(R.id.tvMessage)).setText(R.string.coin_sign_card);
        // The dialog is dismissed before the action runs, so anything the action shows appears
        // after this card is gone.
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dismiss();
            if (onAction != null) onAction.invoke();
        });
    }
}
