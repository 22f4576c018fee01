/*
 * Looks up the calorie page's views once and keeps them in public fields, so the fragment reaches
 * its grids, buttons and texts without further lookups. inflate builds the layout, optionally
 * attaches it, then wraps its root in a binding through the private constructor.
 */
package com.renrenia.jbbaccts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrenia.jbbaccts.R;

/**
 * View binding of the calorie-to-steps page (layout {@code fragment_healthy}).
 */
public final class FragmentHealthyBinding {
    private final ScrollView rootView;
    public final View layoutContent;
    public final RecyclerView rvStaple;
    public final RecyclerView rvVegetables;
    public final RecyclerView rvMeat;
    public final RecyclerView rvFruit;
    public final RecyclerView rvMilk;
    public final View btnCalculate;
    public final View btnStart;
    public final TextView tvCalories;
    public final TextView tvSteps;

    /**
     * Each findViewById result is stored as is. A view missing from the layout leaves its field
     * null rather than failing here.
     */
    private FragmentHealthyBinding(ScrollView rootView) {
        this.rootView = rootView;
        layoutContent = rootView.findViewById(R.id.layoutContent);
        rvStaple = rootView.findViewById(R.id.rvStaple);
        rvVegetables = rootView.findViewById(R.id.rvVegetables);
        rvMeat = rootView.findViewById(R.id.rvMeat);
        rvFruit = rootView.findViewById(R.id.rvFruit);
        rvMilk = rootView.findViewById(R.id.rvMilk);
        btnCalculate = rootView.findViewById(R.id.btnCalculate);
        btnStart = rootView.findViewById(R.id.btnStart);
        tvCalories = rootView.findViewById(R.id.tvCalories);
        tvSteps = rootView.findViewById(R.id.tvSteps);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentHealthyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // If this passed true, inflate would return the parent rather than the layout root, and
        // the ScrollView cast below would fail. So the inflater doesn't attach, and the flag is
        // handled by hand.
        View root = inflater.inflate(R.layout.fragment_healthy, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null or this call throws.
            parent.addView(root);
        }
        // The layout's root must be a ScrollView, or this cast throws ClassCastException.
        return new FragmentHealthyBinding((ScrollView) root);
    }
}
