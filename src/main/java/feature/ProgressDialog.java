/*
 * Shows the coin progress layout with three buttons. Each button dismisses the dialog first and
 * then runs its own action, and a null action only closes it. setProgress writes one value to both
 * the bar and its text, so it must be called after onCreate has built those views.
 */
package feature;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welravex.baccts.R;

import app.core.task.sign.dialog.DialogType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The sign panel with a progress bar and a bonus button.
 */
public class ProgressDialog extends Dialog {
    public final DialogType type;
    public final Function0<Unit> primaryAction;
    public final Function0<Unit> secondaryAction;
    public final Function0<Unit> bonusAction;

    public ProgressDialog(Context context, DialogType type, Function0<Unit> primaryAction, Function0<Unit> secondaryAction, Function0<Unit> bonusAction) {
        super(context);
        this.type = type;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.bonusAction = bonusAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_progress);
        findViewById(R.id.btnPrimary).setOnClickListener(v -> {
            dismiss();
            if (primaryAction != null) primaryAction.invoke();
        });
        findViewById(R.id.btnSecondary).setOnClickListener(v -> {
            dismiss();
            if (secondaryAction != null) secondaryAction.invoke();
        });
        findViewById(R.id.btnBonus).setOnClickListener(v -> {
            dismiss();
            if (bonusAction != null) bonusAction.invoke();
        });
    }

    /**
     * Writes the same number to bar and label: 40 sets the bar to 40 and the text to "40". The bar
     * clamps to its own range, but the text shows the number as given.
     */
    public void setProgress(int progress) {
        ((ProgressBar) findViewById(R.id.pbProgress)).setProgress(progress);
        ((TextView) findViewById(R.id.tvProgress)).setText(String.valueOf(progress));
    }
}
