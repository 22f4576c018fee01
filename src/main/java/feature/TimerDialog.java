/*
 * Builds the timer layout, starts a CountDownTimer for millis with one-second ticks, and shows the
 * seconds left rounded up. When the time runs out it sets finished, shows 0 and calls onFinish if
 * it is set. The action button dismisses, which cancels the timer, and then runs onAction.
 * Subclasses can read finished after dismissing.
 */
package feature;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.welravex.baccts.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Counts the given time down in seconds and then runs onFinish; the button runs the action.
 * The flag makes the dialog cancelable.
 */
public class TimerDialog extends Dialog {
    public final long millis;
    public final Function0<Unit> onAction;
    public Function0<Unit> onFinish;
    public CountDownTimer timer;
    public boolean finished;

    public TimerDialog(Context context, boolean cancelable, long millis, Function0<Unit> onAction) {
        super(context);
        this.millis = millis;
        this.onAction = onAction;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_timer);
        final TextView tvTimer = findViewById(R.id.tvTimer);
        findViewById(R.id.btnAction).setOnClickListener(v -> {
            dismiss();
            if (onAction != null) onAction.invoke();
        });
        timer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long left) {
                // Rounds up so that a partial second still shows: 4200 ms left gives
                // (4200+999)/1000 = 5, and 1 ms left gives 1, which leaves 0 for onFinish to show.
                tvTimer.setText(String.valueOf((left + 999L) / 1000L));
            }

            @Override
            public void onFinish() {
                // This is set before onFinish is called, so a listener that reads finished sees
                // true. onFinish is read only now, so it can be assigned any time before the timer
                // ends.
                finished = true;
                tvTimer.setText("0");
                if (TimerDialog.this.onFinish != null) TimerDialog.this.onFinish.invoke();
            }
        };
        timer.start();
    }

    @Override
    public void dismiss() {
        if (timer != null) timer.cancel();
        super.dismiss();
    }
}
