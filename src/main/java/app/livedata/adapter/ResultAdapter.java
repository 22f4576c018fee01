/*
 * Forwards Glide load outcomes into a LoadLiveData holder: a ready resource becomes its value, and
 * a failed load clears it.
 */
package app.livedata.adapter;

import app.strings.StringDecoders;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

public final class ResultAdapter<T> implements RequestListener<T> {
    public final LoadHolders.LoadLiveData<T> liveData;

    public ResultAdapter(LoadHolders.LoadLiveData<T> liveData) {
        Intrinsics.checkNotNullParameter(liveData, StringDecoders.decodeString(""));
        this.liveData = liveData;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object origin, Target<T> updater, boolean isError) {
        // Returning false lets Glide go on with its own failure handling for the target.
        this.liveData.clear();
        return false;
    }

    @Override
    public boolean onResourceReady(T data, Object origin, Target<T> updater, DataSource info, boolean isError) {
        // As on failure, returning false lets Glide still hand the resource to the target.
        this.liveData.setValue(data);
        return false;
    }
}
