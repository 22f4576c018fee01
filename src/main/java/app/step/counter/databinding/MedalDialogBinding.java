/*
 * Inflates medal_dialog with no parent and casts its root to LinearLayout. The constructor looks
 * up the pager, the five tabs 0–4 and the confirm button once by id. An id the layout lacks leaves
 * its field null.
 */
package app.step.counter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.step.counter.R;

/**
 * View binding of the medal dialog (layout {@code medal_dialog}).
 */
public final class MedalDialogBinding {
    private final LinearLayout rootView;
    public final ViewPager2 medalPager;
    public final View tab0;
    public final View tab1;
    public final View tab2;
    public final View tab3;
    public final View tab4;
    public final View confirmButton;

    private MedalDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        medalPager = rootView.findViewById(R.id.medalPager);
        tab0 = rootView.findViewById(R.id.tab0);
        tab1 = rootView.findViewById(R.id.tab1);
        tab2 = rootView.findViewById(R.id.tab2);
        tab3 = rootView.findViewById(R.id.tab3);
        tab4 = rootView.findViewById(R.id.tab4);
        confirmButton = rootView.findViewById(R.id.confirmButton);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MedalDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes from the XML are not applied; the
        // dialog that shows this view sizes it.
        return new MedalDialogBinding((LinearLayout) inflater.inflate(R.layout.medal_dialog, null, false));
    }
}
