/*
 * Empty marker interface declaring no methods for views to implement.
 */
package com.weltania.newreviewsandroid.hotcompany.base;

public interface BaseView {
}
