package com.welrodor.utils.adapter.listview;

/**
 * One kind of row in a list-view MultiItemTypeAdapter: its layout, which items it shows, and how
 * it binds an item.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
