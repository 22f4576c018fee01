package app.http.client;

import app.http.client.model.RequestConfig;

import ue7ue7ue7ueeuc6ueeud6.u131u131u131u131_2;
import ue7ue7ue7ueeuc6ueeud6.ud6ueeue7.ueeud6uc6ueeue7.ue7ue7ue7ueeuc6ueeud6_2;

public interface ParamBinder {
    <T> boolean bindField(RequestConfig<T> request, int paramType, String key);

    <T> boolean bindValue(RequestConfig<T> request, T value,
            ue7ue7ue7ueeuc6ueeud6_2<? super T, ? super Integer, ? super String, u131u131u131u131_2> binder);
}
