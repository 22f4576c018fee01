/*
 * Inflates step_count_dialog without a parent and casts its root to LinearLayout. The constructor
 * looks up the StepPicker and the cancel and confirm buttons once; an id the layout lacks leaves
 * its field null.
 */
package app.step.counter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.step.counter.R;
import app.step.counter.ui.widget.StepPicker;

/**
 * View binding of the target picker dialog (layout {@code step_count_dialog}).
 */
public final class StepCountDialogBinding {
    private final LinearLayout rootView;
    public final StepPicker stepPicker;
    public final View cancelButton;
    public final View confirmButton;

    private StepCountDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        stepPicker = rootView.findViewById(R.id.stepPicker);
        cancelButton = rootView.findViewById(R.id.cancelButton);
        confirmButton = rootView.findViewById(R.id.confirmButton);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static StepCountDialogBinding inflate(LayoutInflater inflater) {
        return new StepCountDialogBinding((LinearLayout) inflater.inflate(R.layout.step_count_dialog, null, false));
    }
}
