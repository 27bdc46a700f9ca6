package com.weltania.newreviewsandroid.hotcompany.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Makes a new instance of the i-th type argument that o's class gives its generic superclass
 * (e.g. the presenter and model of a BaseActivity<P, M>). Null when the class gives none.
 */
public class TUtil {

    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        Type type = o.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[i];
        if (!(arg instanceof Class)) {
            return null;
        }
        try {
            return ((Class<T>) arg).newInstance();
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
