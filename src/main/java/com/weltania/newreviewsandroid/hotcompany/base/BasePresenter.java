package com.weltania.newreviewsandroid.hotcompany.base;

/**
 * Presenter base of the MVP screens, typed by its model and its view. setVM joins the two and
 * then lets the presenter start.
 */
public abstract class BasePresenter<M, V> {

    public M mModel;

    public V mView;

    public void setVM(V v, M m) {
        this.mView = v;
        this.mModel = m;
        this.onStart();
    }

    public abstract void onStart();
}
