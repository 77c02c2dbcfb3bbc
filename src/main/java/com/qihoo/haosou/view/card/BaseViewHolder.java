package com.qihoo.haosou.view.card;

import android.view.View;
import android.view.ViewGroup;

/**
 * A list row's holder: findViews once per row view, then bindView for each item shown in it.
 */
public abstract class BaseViewHolder {
    public abstract void findViews(View view);

    public abstract View bindView(int position, View view, ViewGroup viewGroup, Object item);

    /**
     * Hook for subclasses that keep state between binds; the base keeps none, so there is
     * nothing to clear here.
     */
    public void reset() {
    }
}
