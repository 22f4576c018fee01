/*
 * Contract for binding fields or values onto a RequestConfig, each returning a boolean.
 */
package app.http.client;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public interface ParamBinder {
    <T> boolean bindField(RequestConfig<T> request, int paramType, String key);

    <T> boolean bindValue(RequestConfig<T> request, T value,
            Function3<? super T, ? super Integer, ? super String, Unit> binder);
}
