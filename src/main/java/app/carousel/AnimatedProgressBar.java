/*
 * Drives a ProgressBar with a ValueAnimator. animateProgress cancels any earlier animator, builds
 * a new integer animation ending at 100 over the given duration, and starts it. On every frame,
 * applyAnimatedProgress pushes the current value into the bar and into the public progress field.
 * A listener sets animationState to 1 while the animation runs, and when it ends calls the
 * optional onEnd callback and sets the state back to 0.
 */
package app.carousel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.util.LinkedHashMap;

import app.strings.StringDecoders;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AnimatedProgressBar extends ProgressBar {
    /**
     * Holds the current animator. Each animateProgress call replaces it, cancelling the previous
     * one first so two animators never write progress at the same time.
     */
    public ValueAnimator animator;

    /** 1 while the animation is running, 0 once it has ended. */
    public int animationState;

    /**
     * Holds the last value written by applyAnimatedProgress. It is updated on every frame
     * alongside the bar's own progress.
     */
    public int progress;

    /**
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public AnimatedProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask replaces attributeSet with null, and bit 4 replaces defStyleAttr with 0.
        // With mask 4, as the two-argument constructor passes, the given attribute set is kept and
        // the style attribute becomes 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public AnimatedProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
    }

    public AnimatedProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        new LinkedHashMap();
    }

    /**
     * Body of the update listener: reads the current animated Integer and shows it. A null
     * animated value throws NullPointerException rather than being skipped.
     */
    public static final void applyAnimatedProgress(AnimatedProgressBar animatedProgressBar, ValueAnimator valueAnimator) {
        Intrinsics.checkNotNullParameter(animatedProgressBar, StringDecoders.decodeString(""));
        Object animatedValue = valueAnimator.getAnimatedValue();
        if (animatedValue == null) {
            throw new NullPointerException(StringDecoders.decodeString(""));
        }
        int intValue = ((Integer) animatedValue).intValue();
        // setProgress(int, boolean) exists only from API 24 (N); on older versions the bar jumps
        // straight to the value without its own smoothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            animatedProgressBar.setProgress(intValue, true);
        } else {
            animatedProgressBar.setProgress(intValue);
        }
        animatedProgressBar.progress = intValue;
    }

    /**
     * Example: animateProgress(3000, cb) moves the bar up to 100 over 3000 ms and then calls cb.
     * onEnd may be null, in which case the end only resets animationState.
     */
    public final void animateProgress(long duration, Function0<Unit> onEnd) {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            // Cancelling a running animator still delivers onAnimationEnd to its listener, so the
            // previous call's onEnd callback runs here, before the new animation starts.
            valueAnimator.cancel();
        }
        this.animator = ValueAnimator.ofInt(100);
        if (this.animator != null) {
            this.animator.setDuration(duration);
        }
        if (this.animator != null) {
            this.animator.addUpdateListener(animation -> AnimatedProgressBar.applyAnimatedProgress(this, animation));
        }
        if (this.animator != null) {
            this.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // The callback runs before animationState is reset, so code inside it still
                    // sees the state as 1.
                    Function0<Unit> callback = onEnd;
                    if (callback != null) {
                        callback.invoke();
                    }
                    AnimatedProgressBar.this.animationState = 0;
                }

                @Override
                public void onAnimationResume(Animator animator) {
                    super.onAnimationResume(animator);
                    AnimatedProgressBar.this.animationState = 1;
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    AnimatedProgressBar.this.animationState = 1;
                }
            });
        }
        if (this.animator != null) {
            this.animator.start();
        }
    }
}
