package com.weltania.newreviewsandroid.hotcompany.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of a TRecyclerView list of M: getType gives the row's layout id and
 * onBindViewHolder fills the row from one item.
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View v) {
        super(v);
    }

    public abstract int getType();

    public abstract void onBindViewHolder(View view, M item);
}
