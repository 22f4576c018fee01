package app.livedata.adapter;

import androidx.lifecycle.MutableLiveData;

/**
 * Holders that ResultAdapter fills from a Glide load.
 */
public final class LoadHolders {

    /**
     * Live value of a load: set on success, cleared on failure.
     */
    public static class LoadLiveData<T> extends MutableLiveData<T> {
        public void clear() {
            setValue(null);
        }
    }
}
