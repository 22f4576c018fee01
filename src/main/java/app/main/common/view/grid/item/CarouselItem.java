package app.main.common.view.grid.item;

import app.task.api.KeyValue;

/**
 * One slot of the lottery carousel.
 */
public interface CarouselItem {
    void setFocus(boolean focus);

    void setUi(KeyValue kv);
}
