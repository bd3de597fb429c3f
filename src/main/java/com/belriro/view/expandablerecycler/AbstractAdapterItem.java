package com.belriro.view.expandablerecycler;

import android.view.View;

/**
 * The view of one kind of row of a BaseExpandableAdapter: its layout, the lookup of its views
 * (once per created row) and the display of a model (on every bind).
 */
public abstract class AbstractAdapterItem<T> {

    public abstract int getLayoutResId();

    public abstract void onBindViews(View root);

    public abstract void onSetViews();

    public abstract void onUpdateViews(T model, int position);
}
