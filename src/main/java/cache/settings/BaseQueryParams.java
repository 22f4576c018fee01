package cache.settings;

import android.os.Bundle;

/**
 * Holds the base values every API call's signed query carries.
 */
public final class BaseQueryParams {
    public static final BaseQueryParams instance = new BaseQueryParams();

    public Bundle input;

    public static BaseQueryParams getInstance() {
        return instance;
    }

    public Bundle getInput() {
        return input;
    }

    public void setInput(Bundle input) {
        this.input = input;
    }
}
