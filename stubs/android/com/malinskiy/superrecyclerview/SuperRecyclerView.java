// Stand-in for the app's AndroidX fork of SuperRecyclerView 1.1.4 (not served; upstream is built on the support library).
package com.malinskiy.superrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A RecyclerView in a SwipeRefreshLayout, with a full-screen progress, a load-more progress and an
 * empty / retry view; asks its {@link OnMoreListener} for more items near the end of the list.
 */
public class SuperRecyclerView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onRefresh(boolean isForceRefresh);
    }

    private static final int ITEM_LEFT_TO_LOAD_MORE = 10;

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final ProgressBar progressView;
    private final ProgressBar moreProgressView;
    private final TextView emptyView;
    private OnRefreshListener refreshListener;
    private OnMoreListener onMoreListener;
    private boolean isLoadingMore;

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        emptyView.setOnClickListener(v -> refresh());
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        moreProgressView = new ProgressBar(context);
        moreProgressView.setVisibility(GONE);
        addView(moreProgressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                if (onMoreListener == null || isLoadingMore || !(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                int total = layoutManager.getItemCount();
                int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                if (total - lastVisible <= ITEM_LEFT_TO_LOAD_MORE) {
                    isLoadingMore = true;
                    showMoreProgress();
                    onMoreListener.onMoreAsked(total, ITEM_LEFT_TO_LOAD_MORE, lastVisible);
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeRefreshLayout;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        progressView.setVisibility(GONE);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnMoreListener(OnMoreListener listener) {
        onMoreListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
    }

    public void setRetryText(String text) {
        emptyView.setText(text);
    }

    public void showMoreProgress() {
        moreProgressView.setVisibility(VISIBLE);
    }

    public void hideMoreProgress() {
        moreProgressView.setVisibility(GONE);
    }

    /** Ends a refresh: the list when it succeeded, the retry view when it failed. */
    public void onRefreshComplete(boolean success) {
        swipeRefreshLayout.setRefreshing(false);
        progressView.setVisibility(GONE);
        emptyView.setVisibility(success ? GONE : VISIBLE);
        recyclerView.setVisibility(VISIBLE);
    }

    /** Shows the progress and asks the listener for the list again. */
    public void refresh() {
        emptyView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onRefresh(true);
        }
    }
}
