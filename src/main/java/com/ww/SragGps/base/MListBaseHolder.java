package com.ww.SragGps.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Row holder for MListAdapter: inflates its row layout once and tags the row view with itself,
 * so a recycled row finds its holder again; setData fills the row for one item.
 */
public abstract class MListBaseHolder<M> {

    private final View rootView;

    public MListBaseHolder(Context context, int layoutId) {
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        rootView.setTag(this);
    }

    public View getRootView() {
        return rootView;
    }

    public abstract void setData(M data);
}
