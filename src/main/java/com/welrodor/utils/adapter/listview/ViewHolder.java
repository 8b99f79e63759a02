/*
 * Caches the child views of one list row so that repeated binds skip findViewById, and offers
 * chained setters that bind text, images and visibility through that cache.
 */
package com.welrodor.utils.adapter.listview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A list row's holder, kept as the row view's tag; finds child views by id once and keeps them.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        // Storing the holder as the tag is what lets MultiItemTypeAdapter.getView get it back from
        // a recycled convertView.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * On a cache miss the row is searched once; the cast to V is unchecked, so a wrong target type
     * throws ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** VISIBLE when true, GONE when false. */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
