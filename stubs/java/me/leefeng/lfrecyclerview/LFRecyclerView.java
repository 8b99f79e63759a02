/*
 * Stand-in for me.leefeng.lfrecyclerview.LFRecyclerView, a pull-to-refresh / load-more list
 * library that no registry this build uses serves. This replacement is a vertical LinearLayout
 * holding a SwipeRefreshLayout with a RecyclerView (linear, vertical) and, under it, a one-line
 * footer:
 * - refresh: pulling the list down calls onRefresh while setRefresh(true); stopRefresh ends the
 *   spinner;
 * - load more: while setLoadMore(true) and auto load-more are on, scrolling down to the end of the
 *   list calls onLoadMore once and the footer says "Loading…" until stopLoadMore;
 * - setNoDateShow: once called, the footer says "No more data" while load-more is off;
 * - a tap or long press on a row reports its adapter position to the OnItemClickListener;
 * - each scroll of the list is reported to the scroll-change listener with this view and the
 *   scroll deltas.
 */
package me.leefeng.lfrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LFRecyclerView extends LinearLayout {

    public interface LFRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface LFRecyclerViewScrollChange {
        void onRecyclerViewScrollChange(View view, int dx, int dy);
    }

    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final TextView footer;
    private boolean loadMore;
    private boolean autoLoadMore;
    private boolean noDataShow;
    private boolean loading;
    private OnItemClickListener itemClickListener;
    private LFRecyclerViewListener listener;
    private LFRecyclerViewScrollChange scrollChange;

    private final OnClickListener rowClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onClick(position);
            }
        }
    };

    private final OnLongClickListener rowLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onLongClick(position);
            }
            return true;
        }
    };

    public LFRecyclerView(Context context) {
        this(context, null);
    }

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(rowClick);
                view.setOnLongClickListener(rowLongClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (scrollChange != null) {
                    scrollChange.onRecyclerViewScrollChange(LFRecyclerView.this, dx, dy);
                }
                if (dy > 0 && loadMore && autoLoadMore && !loading && listener != null
                        && !rv.canScrollVertically(1)) {
                    loading = true;
                    updateFooter();
                    listener.onLoadMore();
                }
            }
        });

        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeLayout.setEnabled(false);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void setScrollChangeListener(LFRecyclerViewScrollChange scrollChange) {
        this.scrollChange = scrollChange;
    }

    public void setRefresh(boolean refresh) {
        swipeLayout.setEnabled(refresh);
    }

    /**
     * Ends the refresh spinner. The argument says whether the refresh succeeded; the spinner shows
     * no outcome, so it is not used.
     */
    public void stopRefresh(boolean isSuccess) {
        swipeLayout.setRefreshing(false);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        updateFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    public void setNoDateShow() {
        noDataShow = true;
        updateFooter();
    }

    private void updateFooter() {
        if (loading) {
            footer.setText("Loading…");
            footer.setVisibility(VISIBLE);
        } else if (!loadMore && noDataShow) {
            footer.setText("No more data");
            footer.setVisibility(VISIBLE);
        } else {
            footer.setVisibility(GONE);
        }
    }
}
