package app.main.common.view;

import com.welravex.baccts.R;

/**
 * Layouts of the lottery carousel.
 */
public final class Layouts {
    public static final int carousel = R.layout.carousel;

    public static final int carouselItem = R.layout.carousel_item;
}
