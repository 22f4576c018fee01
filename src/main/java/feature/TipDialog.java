/*
 * Shows the shared message layout with the tip text and one confirm button. A click dismisses the
 * dialog first and then runs the action if one was given.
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
 * A tip with one button that runs the action.
 */
public class TipDialog extends Dialog {
    public final Function0<Unit> onAction;

    public TipDialog(Context context, Function0<Unit> onAction) {
        super(context);
        this.onAction = onAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_message);
        ((TextView) findViewById(R.id.tvMessage)).setText(R.string.coin_tip);
        // A null action still closes the dialog, so the tip can be shown with nothing to run.
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dismiss();
            if (onAction != null) onAction.invoke();
        });
    }
}
