/*
 * Base class for ListView adapters whose rows come from the list field of a single
 * AdapterBaseBean. Subclasses supply an MListBaseHolder for each position. getView creates a
 * holder only when no view is recycled. Otherwise it reuses the holder stored as the recycled
 * view's tag, then gives the holder the item and returns its root view.
 */
package com.ww.SragGps.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ww.SragGps.base.MListBaseHolder;
import com.ww.SragGps.bean.AdapterBaseBean;

public abstract class MListAdapter<T extends AdapterBaseBean<M>, M> extends BaseAdapter {

    private T data;

    public MListAdapter(T data) {
        this.data = data;
    }


    public T getData() {
        return data;
    }

    public abstract MListBaseHolder getHolder(int position);

    @Override
    public int getCount() {
        // data and its list must be non-null, since the count is read directly.
        return data.list.size();
    }

    @Override
    public M getItem(int position) {
        return data.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MListBaseHolder holder;
        if (convertView == null) {
            holder = getHolder(position);
        } else {
            // Requires each holder's root view to carry that holder as its tag. Otherwise this
            // cast yields null and setData fails.
            holder = (MListBaseHolder) convertView.getTag();
        }
        holder.setData(getItem(position));
        return holder.getRootView();
    }
}
