/*
 * A MutableLiveData that carries Result values wrapping T and adds no members.
 */
package app.livedata;

import androidx.lifecycle.MutableLiveData;

import com.weldeza.bridge.base.entity.Result;

public final class ResultLiveData<T> extends MutableLiveData<Result<T>> {
}
