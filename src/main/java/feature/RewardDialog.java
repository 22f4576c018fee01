/*
 * Shows an earned amount and one action button. show() hands the visible dialog to onDialog, and a
 * click dismisses before running onAction. Neither callback is checked for null, so callers must
 * pass both.
 */
package feature;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.welravex.baccts.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Shows the coins just earned; the caller gets the dialog once it is shown, the button runs the action.
 */
public class RewardDialog extends Dialog {
    public final double amount;
    public final Function1<? super Dialog, Unit> onDialog;
    public final Function0<Unit> onAction;

    public RewardDialog(Context context, double amount, Function1<? super Dialog, Unit> onDialog, Function0<Unit> onAction) {
        super(context);
        this.amount = amount;
        this.onDialog = onDialog;
        this.onAction = onAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_reward);
        ((TextView) findViewById(R.id.tvAmount)).setText(String.valueOf(amount));
        findViewById(R.id.btnAction).setOnClickListener(v -> {
            dismiss();
            onAction.invoke();
        });
    }

    @Override
    public void show() {
        // super.show() comes first so that onCreate has built the views before onDialog receives
        // the dialog.
        super.show();
        onDialog.invoke(this);
    }
}
