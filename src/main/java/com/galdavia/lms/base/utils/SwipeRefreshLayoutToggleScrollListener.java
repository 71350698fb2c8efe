/*
 * Turns pull-to-refresh on only while the list is at its top, checking again on every scroll
 * event.
 */
package com.galdavia.lms.base.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Lets pull-to-refresh start only when the list is scrolled to its top.
 */
public class SwipeRefreshLayoutToggleScrollListener extends RecyclerView.OnScrollListener {

    private final SwipeRefreshLayout swipeRefreshLayout;

    public SwipeRefreshLayoutToggleScrollListener(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // While a refresh is running, the enabled state is left alone.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            // canScrollVertically(-1) is true when there is content above. Scrolled down, the
            // layout is disabled; at the top, it is enabled.
            swipeRefreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));
        }
    }
}
