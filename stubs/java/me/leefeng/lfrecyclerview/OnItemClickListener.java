/*
 * Stand-in for me.leefeng.lfrecyclerview.OnItemClickListener of the LFRecyclerView library, which
 * no registry this build uses serves: told the adapter position of a tapped or long-pressed row.
 */
package me.leefeng.lfrecyclerview;

public interface OnItemClickListener {

    void onClick(int position);

    void onLongClick(int position);
}
