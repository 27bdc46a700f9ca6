/*
 * Empty marker interface that bounds BaseActivity's model type argument.
 */
package com.weltania.newreviewsandroid.hotcompany.base;

public interface BaseModel {
}
