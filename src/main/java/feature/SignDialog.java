/*
 * Shows the sign layout with two buttons and a progress label that counts from 0 to 99 over three
 * seconds. Each button dismisses before running its optional action. The animator is created in
 * onCreate and cancelled in dismiss, so a closed dialog stops updating the label.
 */
package feature;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.welravex.baccts.R;

import app.core.task.sign.dialog.DialogType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The sign panel: its progress text runs on until the real progress is set, and two buttons.
 */
public class SignDialog extends Dialog {
    public ValueAnimator animator;
    public DialogType type;
    public final Function0<Unit> primaryAction;
    public final Function0<Unit> secondaryAction;

    public SignDialog(Context context, DialogType type, Function0<Unit> primaryAction, Function0<Unit> secondaryAction) {
        super(context);
        this.type = type;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_sign);
        final TextView tvProgress = findViewById(R.id.tvProgress);
        // Going from 0 to 99 across 3000 ms is about one step every 30 ms; the label stops at 99
        // and never shows 100.
        animator = ValueAnimator.ofInt(0, 99);
        animator.setDuration(3000L);
        animator.addUpdateListener(a -> tvProgress.setText(String.valueOf(a.getAnimatedValue())));
        animator.start();
        findViewById(R.id.btnPrimary).setOnClickListener(v -> {
            dismiss();
            if (primaryAction != null) primaryAction.invoke();
        });
        findViewById(R.id.btnSecondary).setOnClickListener(v -> {
            dismiss();
            if (secondaryAction != null) secondaryAction.invoke();
        });
    }

    @Override
    public void dismiss() {
        // animator is null if dismiss runs before onCreate, hence the check; cancelling it stops
        // the update listener from writing to the label.
        if (animator != null) animator.cancel();
        super.dismiss();
    }
}
