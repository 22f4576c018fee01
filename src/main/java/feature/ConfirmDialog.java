/*
 * Dialog whose confirm button closes it and then runs the caller's action. Its show hands the
 * caller the dialog once it is on screen.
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
 * The sign card asking to confirm; the caller gets the dialog once it is shown.
 */
public class ConfirmDialog extends Dialog {
    public final Function0<Unit> onAction;
    public final Function1<? super Dialog, Unit> onDialog;

    public ConfirmDialog(Context context, Function0<Unit> onAction, Function1<? super Dialog, Unit> onDialog) {
        super(context);
        this.onAction = onAction;
        this.onDialog = onDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_message);
        ((TextView) findViewById(R.id.tvMessage)).setText(R.string.coin_confirm);
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            // The dialog is dismissed before the action runs, so anything the action opens appears
            // without this dialog underneath.
            dismiss();
            onAction.invoke();
        });
    }

    @Override
    public void show() {
        super.show();
        // Called on every show, not only the first.
        onDialog.invoke(this);
    }
}
