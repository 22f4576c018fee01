/*
 * Inflates fragment_footmark, whose root must be a ScrollView because of the cast. The constructor
 * looks up each child view once by id and keeps it in a field. findViewById returns null for an id
 * the layout lacks, so such a field is null. inflate never lets the inflater attach the view; when
 * asked, it adds the root to the parent itself.
 */
package app.step.counter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.step.counter.R;

/**
 * View binding of the footmark page (layout {@code fragment_footmark}).
 */
public final class FragmentFootmarkBinding {
    private final ScrollView rootView;
    public final View topBar;
    public final ImageView medalImage;
    public final TextView stepCountText;
    public final ProgressBar stepProgress;
    public final View startButton;
    public final View stepCountButton;
    public final View medalDialogButton;
    public final View hotWordButton;
    public final View timekeeperButton;
    public final View nearbyButton;
    public final RecyclerView medalList;

    private FragmentFootmarkBinding(ScrollView rootView) {
        this.rootView = rootView;
        topBar = rootView.findViewById(R.id.topBar);
        medalImage = rootView.findViewById(R.id.medalImage);
        stepCountText = rootView.findViewById(R.id.stepCountText);
        stepProgress = rootView.findViewById(R.id.stepProgress);
        startButton = rootView.findViewById(R.id.startButton);
        stepCountButton = rootView.findViewById(R.id.stepCountButton);
        medalDialogButton = rootView.findViewById(R.id.medalDialogButton);
        hotWordButton = rootView.findViewById(R.id.hotWordButton);
        timekeeperButton = rootView.findViewById(R.id.timekeeperButton);
        nearbyButton = rootView.findViewById(R.id.nearbyButton);
        medalList = rootView.findViewById(R.id.medalList);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentFootmarkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root rather than the parent, while the parent still
        // supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_footmark, parent, false);
        if (attachToParent) {
            // attachToParent requires a non-null parent.
            parent.addView(root);
        }
        // A layout root that is not a ScrollView throws ClassCastException here.
        return new FragmentFootmarkBinding((ScrollView) root);
    }
}
