package app.main.common.view;

import com.welravex.baccts.R;

/**
 * Styleable of RoundedImageView.
 */
public final class Styleables {
    public static final int[] RoundedImageView = R.styleable.RoundedImageView;
    public static final int RoundedImageView_radius = R.styleable.RoundedImageView_radius;
    public static final int RoundedImageView_leftTopRadius = R.styleable.RoundedImageView_leftTopRadius;
    public static final int RoundedImageView_rightTopRadius = R.styleable.RoundedImageView_rightTopRadius;
    public static final int RoundedImageView_leftBottomRadius = R.styleable.RoundedImageView_leftBottomRadius;
    public static final int RoundedImageView_rightBottomRadius = R.styleable.RoundedImageView_rightBottomRadius;
}
