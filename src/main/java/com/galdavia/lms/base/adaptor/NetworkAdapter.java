/*
 * Drives a paged RecyclerView list whose rows come from network responses, and adds optional
 * header items and a "loading more" footer around those rows. Position mapping is shared by
 * getItemCount, getItemViewType and onBindViewHolder: first the action button, then the
 * count/update-time header, then a subclass child header, then the rows, then the footer while a
 * page is loading. onMoreAsked and onRefresh obtain a request from getLoadMoreRequest with this
 * adapter as its listener. onResponse and onErrorResponse update mData, the paging index and the
 * refresh/more flags, then post the result to an optional UI listener on the main thread.
 */
package com.galdavia.lms.base.adaptor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.APIFailureError;
import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.network.INetworkRequest;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.model.response.ValueObject;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.malinskiy.superrecyclerview.OnMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This abstract clas is the base Adaptor class for all list adaptor. As this
 * class adding functionality to view items for more, refresh and common
 * functionality related to common list and does not have any dependency to
 * holding specific data view or handling object entity.
 * Using generics to define two types.. one is actual Response and other one
 * is list row data type.
 */
public abstract class NetworkAdapter<Response, RowDataType> extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements SMAVolleyListener<Response>,
        SuperRecyclerView.OnRefreshListener, OnMoreListener, IPreferenceConstants {
    // FOOTER VIEW TYPE
    protected static final int FOOTER_VIEW_TYPE = 1000;

    // VIEW TYPE FOR NORMAL ON MAIN LIST ITEM
    protected static final int ROW_ITEM_VIEW_TYPE = 1;
    /**
     * View types for the count/update-time header, the subclass child header and the action
     * button; any type that is not a row takes a full grid row.
     */
    protected static final int VIEW_TYPE_COUNT_HEADER = 1001;
    protected static final int CHILD_HEADER_VIEW_TYPE = 1002;
    protected static final int ACTION_BUTTON = 1003;
    /**
     * Sentinel used as the initial value of the show-more layout field.
     */
    protected static final int INFINITE_ITEMS = -1;
    /**
     * Optional listener that receives every response and error after the adapter has processed it,
     * posted on the main thread.
     */
    private SMAVolleyListener<Response> mUIResListener;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> mActualAdapter = null;
    /**
     * Set on the first successful response and never cleared here.
     */
    boolean isResponseCame = false;

    // SHOW MORE PROGRESS OR NOT.
    private boolean showMore = true;
    // SHOW MORE LAYOUT.
    private int mShowMoreLayout = INFINITE_ITEMS;

    private boolean showHeader = false;
    private boolean showActionButton = false;

    /**
     * Bound to the main looper so listener callbacks and the delayed refresh reset run on the UI
     * thread, whichever thread delivers the response.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * True while a next-page request is in flight; it also adds the footer item to getItemCount.
     */
    private boolean isTryingToShowMore = false;
    /**
     * True while a page-0 reload is in flight; onResponse then replaces mData instead of appending
     * to it.
     */
    private boolean isTryingToRefresh = false;

    /**
     * Total reported by the last accepted response; onMoreAsked stops requesting pages once
     * currentIndex reaches it.
     */
    private int mTotalCount;

    /**
     * Response time of the first page when it came from a cacheable request; -1 hides the "updated
     * on" line.
     */
    private long mResponseTime = -1;

    protected List<RowDataType> mData = new ArrayList<RowDataType>();

    /**
     * Request currently in flight or last issued, kept so it can be cancelled by a refresh or by
     * stopOngoingRequests.
     */
    private INetworkRequest mDataApiReq = null;

    int totalCount = -1;

    /**
     * Number of rows loaded so far, which is also the start offset of the next page request.
     */
    protected int currentIndex = 0;

    /**
     * Rows asked for per page request.
     */
    int pageSize = 10;

    protected final SuperRecyclerView recyclerView;

    /**
     * Stays null until getGridSpanSizeLookup is called; in a grid the count header is hidden while
     * it is null.
     */
    GridLayoutManager.SpanSizeLookup mGridSpanSizeLookUp = null;

    private Context mContext;
    private String mActionButtonText;
    private Drawable mActionButtonLeftDrawable;

    private OnActionButtonClickListener mActionButtonClickListener;

    public NetworkAdapter(Context context, SuperRecyclerView recyclerView) {
        mContext = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Builds the count header text from the plural resource of getCountHeader, passing mTotalCount
     * both as the quantity and as the format argument.
     */
    private String setHeaderTextTitle() {
        return mContext.getResources().
                getQuantityString(getCountHeader(), mTotalCount, mTotalCount);
    }

    public int getChildCount() {
        return mData.size();
    }

    /**
     * Gives every non-row position the full span, so headers and footer stretch across the grid
     * while each row fills one cell. The lookup is also stored, which lets
     * showCountAndUpdateTimeHeader enable the count header for grid layouts.
     */
    public GridLayoutManager.SpanSizeLookup getGridSpanSizeLookup(final int maxSpanCount) {
        mGridSpanSizeLookUp = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (getItemViewType(position) != NetworkAdapter.ROW_ITEM_VIEW_TYPE) {
                    // Headers and footer occupy the whole row (whole span)
                    return maxSpanCount;
                }
                return 1;
            }
        };
        mGridSpanSizeLookUp.setSpanIndexCacheEnabled(true);
        return mGridSpanSizeLookUp;
    }

    /**
     * Counts the items placed before the first row. The action button and count header appear only
     * when there is at least one row, but the child header is counted even for an empty list.
     */
    protected int getHeaderItemsCount() {
        int headerItems = 0;

        if (showActionButton && getChildCount() > 0) {
            headerItems++;
        }

        if (showCountAndUpdateTimeHeader() && getChildCount() > 0) {
            headerItems++;
        }

        if (showChildHeader()) {
            headerItems++;
        }

        return headerItems;
    }

    /**
     * Maps a header position to its type. When the action button is enabled the position is
     * shifted down by one so the count header sits at 1 and the child header follows it; -1 means
     * no matching header type.
     */
    protected int getHeaderViewType(int position) {
        if (showActionButton) {
            position = position - 1;
        }
        if (showCountAndUpdateTimeHeader() && position == 0) {
            return VIEW_TYPE_COUNT_HEADER;
        }
        else if (showChildHeader() && position ==
                (showCountAndUpdateTimeHeader() ? 1 : 0)) {
            return CHILD_HEADER_VIEW_TYPE;
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        // For example, 10 rows with the action button and count header shown and a page loading
        // give 2 + 10 + 1 = 13 items, with the footer at position 12.
        int itemCount = getChildCount();
        if (isTryingToShowMore) {
            itemCount++;
        }
        return getHeaderItemsCount() + itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        // The action button is checked first because getHeaderViewType only reports the count and
        // child headers.
        if (position == 0 && getChildCount()>0 && showActionButton) {
            return ACTION_BUTTON;
        }

        if (position < getHeaderItemsCount()) {
            return getHeaderViewType(position);
        }
        else if (isTryingToShowMore && position == getItemCount() - 1) {
            return FOOTER_VIEW_TYPE;
        }
        else {
            return ROW_ITEM_VIEW_TYPE;
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return mTotalCount;
    }


    /**
     * Converts a row index into an adapter position by adding the header count; indexes below zero
     * or above the row count give -1.
     */
    public int getViewPosition(int childPosition) {
        if (childPosition < 0 || childPosition > getChildCount()) {
            return -1;
        }
        return childPosition + getHeaderItemsCount();
    }


    protected boolean isRefreshing() {
        return isTryingToRefresh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);

        if (type == VIEW_TYPE_COUNT_HEADER) {
            HeaderVH headerVH = (HeaderVH) holder;
            // The header item can exist only to show the cache time, so the count text is shown or
            // hidden on its own.
            headerVH.text.setVisibility(showHeader ? View.VISIBLE : View.GONE);
            if (showHeader) {
                String text = setHeaderTextTitle();
                headerVH.text.setText(text);
            }

            if (showCacheTime()) {
                headerVH.response_time_text.setVisibility(View.VISIBLE);
                headerVH.response_time_text.setText(
                        mContext.getString(R.string.cache_updated_on,
                                DateTimeUtil.getTimeDifference(mResponseTime)));
            }
            else {
                headerVH.response_time_text.setVisibility(View.GONE);
            }
        }
        else if (type == ROW_ITEM_VIEW_TYPE) {
            // Subtracts the leading headers so the index addresses mData directly; the subclass
            // gets that data index rather than the adapter position.
            int index = position - getHeaderItemsCount();
            RowDataType t = mData.get(index);
            onChildBindViewHolder(holder, t, index);
        }
        else if (type == ACTION_BUTTON) {
            ActionButtonVH actionBtnHolder = (ActionButtonVH)holder;
            actionBtnHolder.actionButton.setText(mActionButtonText);
            actionBtnHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds
                    (mActionButtonLeftDrawable, null, null, null);

        }
        else if (type != FOOTER_VIEW_TYPE) {
            onBindHeaderViewHolder(holder, position);
        }
    }

    /**
     * Default does nothing; subclasses that enable showChildHeader override it to bind their
     * header.
     */
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {

    }

    protected abstract void onChildBindViewHolder(RecyclerView.ViewHolder holder,
                                                  RowDataType row, int position);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creates the footer, count header and action button views itself; rows go to
        // onChildCreateViewHolder and other types to onCreateHeaderViewHolder.
        if (viewType == FOOTER_VIEW_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_footer_more_progress, parent, false);
            return new MoreVH(v);
        }
        else if (viewType == VIEW_TYPE_COUNT_HEADER) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_network_adapter_header, parent,
                            false);
            return new HeaderVH(view);
        }
        else if (viewType == ROW_ITEM_VIEW_TYPE) {
            return onChildCreateViewHolder(parent);
        }
        else if (viewType == ACTION_BUTTON) {
            View actionBtnView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.action_button_layout, parent,
                            false);
            return new ActionButtonVH(actionBtnView);
        }
        return onCreateHeaderViewHolder(parent, viewType);
    }

    protected abstract RecyclerView.ViewHolder onChildCreateViewHolder(ViewGroup parent);

    /**
     * Default returns null, so a subclass that reports a child header must also create its holder.
     */
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // Clears whichever operation failed so that the next scroll or swipe can start a new
        // request.
        if (isTryingToShowMore) {
            isTryingToShowMore = false;
            showMore(isTryingToShowMore);
            recyclerView.setLoadingMore(false);
        }

        if (isTryingToRefresh) {
            isTryingToRefresh = false;
            recyclerView.onRefreshComplete(false);
        }

        parseNetworkError(error);
        // An API failure shows the server error retry text, ends the refresh and hides the empty
        // view.
        if (error instanceof APIFailureError) {
            recyclerView.setRetryText(
                    mContext.getString(R.string.serverError));
            recyclerView.onRefreshComplete(false);
            if (recyclerView.getEmptyView() != null) {
                recyclerView.getEmptyView().setVisibility(View.GONE);
            }
        }

        if ((error instanceof NetworkError)) {
            recyclerView.setRetryText(
                    mContext.getString(R.string.network_error_retry));
        }

        if (mUIResListener != null) {
            // The listener is checked again inside the runnable because it may be cleared before
            // the posted task runs.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mUIResListener != null) {
                        mUIResListener.onErrorResponse(error);
                    }
                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Parses the error to display error messages. Child classes implement
     * their specific handling of the error conditions.
     */
    protected abstract void parseNetworkError(VolleyError error);

    @Override
    public void onMoreAsked(int totalItemsCount, int maxLastVisibleRow,
                            int maxFirstVisibleRow) {

        // Stops at the end of the list: with 20 rows loaded and a reported total of 20, no further
        // page is requested.
        if (currentIndex >= mTotalCount) {
            //means reached the end of list.
            return;
        }

        // A next page is requested only when paging is enabled and no page load or refresh is
        // already running, so at most one request runs at a time.
        if (showMore && !isTryingToShowMore && !isTryingToRefresh) {
            mDataApiReq = null;

            mDataApiReq = getLoadMoreRequest(currentIndex, pageSize, this, false);

            // A subclass may return null to mean there is nothing to load; the footer is shown
            // only when a request is actually executed.
            if (mDataApiReq != null) {
                showMore(true);
                mDataApiReq.execute();
            }
        }
    }

    protected boolean showCacheTime() {
        return mResponseTime > 0;
    }

    protected boolean showCountAndUpdateTimeHeader() {
        // A grid without the full-span lookup would squeeze the header into a single cell, so it
        // is hidden until getGridSpanSizeLookup has been called.
        if ((recyclerView.getRecyclerView().getLayoutManager() instanceof GridLayoutManager) &&
                (mGridSpanSizeLookUp == null)) {
            return false;
        }

        return showHeader || showCacheTime();
    }

    @Override
    public void onRefresh() {
        onRefresh(true);
    }

    @Override
    public void onRefresh(boolean isForceRefresh) {
        // A refresh already in flight makes further refresh calls do nothing.
        if (isTryingToRefresh) {
            return;
        }
        recyclerView.hideMoreProgress();
        // A pending next-page request is cancelled and its footer removed, because the reload
        // replaces every row from index 0.
        if (isTryingToShowMore) {
            if (mDataApiReq != null) {
                mDataApiReq.cancelRequest();
            }
            isTryingToShowMore = false;
            showMore(isTryingToShowMore);
        }
        mDataApiReq = getLoadMoreRequest(0, pageSize, this, isForceRefresh);
        isTryingToRefresh = true;

        if (mDataApiReq != null) {
            SMALog.d("reloading data for " + mDataApiReq +
                    " isForceRefreceh-->" + isForceRefresh);
            mDataApiReq.execute(isForceRefresh);
        }
        else {
            // Without a request the swipe indicator would never stop, so the refresh state is
            // cleared after two seconds.
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isTryingToRefresh = false;
                    recyclerView.onRefreshComplete(true);
                    SMALog.d("dev-mode networkadapter kill swipe refresh view");
                }
            }, 2000);
        }
    }

    /**
     * A common place to handle response, call method implemented by the child
     * classes and then do a common call back calls those calls related to adpot
     * the appearance of list. distribute responses and calls to list, list data
     * and footer view. Also do things like progress for more and refresh.
     */
    @Override
    public void onResponse(final Response response) {
        // Parses the items and reported total first, then a refresh discards the old rows before
        // the new items are appended.
        isResponseCame = true;
        List<RowDataType> items = parseNetworkResponse(response);
        int responseCount = getResponseItemCount(response);

        if (isTryingToRefresh) {
            mData.clear();
            currentIndex = 0;
            // Refresh completes with true only when the parse produced a list, even an empty one.
            if (items != null)
                recyclerView.onRefreshComplete(true);
            else
                recyclerView.onRefreshComplete(false);
            isTryingToRefresh = false;
        }

        if (items != null)
            mData.addAll(items);

        // The reported total is accepted only while it is at least the number of rows held; for
        // example, 30 rows held and 25 reported keeps the old total.
        if (mData.size() <= responseCount) {
            mTotalCount = responseCount;
        }

        if (currentIndex == -1) {
            currentIndex = 0;
        }

        // The cache time is read only from the first page, since currentIndex is still 0 here for
        // an initial or refreshed load.
        if (currentIndex == 0) {
            if (mDataApiReq != null && mDataApiReq.shouldCacheResponse()) {
                if (response instanceof ValueObject) {
                    mResponseTime =
                            ((ValueObject)response).getResponseTime();
                }
            }
            else {
                mResponseTime = -1;
            }
        }
        if (mData != null) {
            // The next page starts after the last held row; for example, two pages of 10 put it at
            // 20.
            currentIndex = mData.size();
        }

        if (isTryingToShowMore) {
            showMore(false);
            recyclerView.hideMoreProgress();
        }
        if (mUIResListener != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mUIResListener != null) {
                        mUIResListener.onResponse(response);
                    }
                }
            });
        }
        notifyDataSetChanged();
    }

    protected abstract INetworkRequest getLoadMoreRequest(
            int index, int pageSize, SMAVolleyListener<Response> listener, boolean forceRefresh);

    /**
     * Cancels current work and empties the list, then asks the view to refresh, which comes back
     * through onRefresh to load page 0.
     */
    public void reload() {
        stopOngoingRequests();
        mData.clear();
        notifyDataSetChanged();
        recyclerView.getRecyclerView().requestLayout();
        recyclerView.refresh();
    }

    /**
     * Classes who extends NetworkAdapter has be notified for response they are
     * waiting while changing the UI. So a callback where they can get that
     * response.
     */
    public void setNetworkResponseListener(SMAVolleyListener<Response> res) {
        mUIResListener = res;
    }

    public void setOnActionButtonClickListener(OnActionButtonClickListener actionButtonClickListener) {
        mActionButtonClickListener = actionButtonClickListener;
    }

    public void setPageSize(int pz) {
        pageSize = pz;
    }

    /**
     * Turning paging off only drops the stored request reference; it does not cancel it.
     */
    public void setPagingation(boolean value) {
        if (!value) // if user turn off then clear it off.
            mDataApiReq = null;
    }

    public void setShowActionButton(boolean show) {
        showActionButton = show;
    }

    /**
     * Does nothing when the visibility is unchanged, so a new text or drawable passed with the
     * same flag is ignored.
     */
    public void showActionButton(boolean show, String text, Drawable image) {
        if (showActionButton == show) {
            return;
        }

        showActionButton = show;
        mActionButtonText = text;
        mActionButtonLeftDrawable = image;
        notifyDataSetChanged();
    }

    public void showActionButton(boolean show) {
        if (showActionButton == show) {
            return;
        }

        showActionButton = show;
        notifyDataSetChanged();
    }

    /**
     * Get the total number of items reported by the response.
     *
     * @param o Response object.
     * @return total item count.
     */
    abstract public int getResponseItemCount(Response o);

    /**
     * Parse the list items and return.
     * <p/>
     * If needed more parsing on response object can be done on same.eventually
     * we just need to pass the list items..so we can pass the generic type
     * object to bind items views from here.
     */
    abstract protected List<RowDataType> parseNetworkResponse(Response response);

    protected int getCountHeader() {
        return R.plurals.showing_items;
    }

    public void setmTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    /**
     * Redraws only when the flag really changes.
     */
    public void showItemCountHeader(boolean show) {
        if (showHeader == show) {
            return;
        }

        showHeader = show;
        notifyDataSetChanged();
    }

    /**
     * Subclasses return true to insert one extra header after the count header; they then supply
     * onCreateHeaderViewHolder and onBindHeaderViewHolder.
     */
    protected boolean showChildHeader() {
        return false;
    }

    /**
     * To show more progress footer or not.
     */
    public void showMore(boolean showHide) {
        // The notification is sent before the flag changes, so getItemCount still returns the
        // count without the footer when it is being added and with it when it is being removed.
        if (showHide)
            notifyItemInserted(getItemCount());
        else
            notifyItemRemoved(getItemCount());
        isTryingToShowMore = showHide;
    }

    public void setmActionButtonText(String text) {
        mActionButtonText = text;
    }

    public void setmActionButtonLeftDrawable(Drawable left) {
        mActionButtonLeftDrawable = left;
    }


    /**
     * Stop any ongoing requests and reset the refresh and more progress states.
     */
    public void stopOngoingRequests() {
        // Cancels the stored request, clears both progress states, and always reports refresh
        // completion to the view even when no refresh was running.
        if (mDataApiReq != null) {
            mDataApiReq.cancelRequest();
        }

        if (isTryingToRefresh) {

            isTryingToRefresh = false;
        }

        recyclerView.onRefreshComplete(true);

        if (isTryingToShowMore) {
            isTryingToShowMore = false;
            showMore(isTryingToShowMore);
        }
    }

    public class MoreVH extends RecyclerView.ViewHolder {
        final ProgressBar progress;

        public MoreVH(View v) {
            super(v);
            // The progress reference is kept only when the footer layout's root is itself a
            // ProgressBar; otherwise it is null.
            if (v instanceof ProgressBar) {
                progress = ((ProgressBar) v);
            }
            else {
                progress = null;
            }
        }

    }

    /**
     * Holds the count text and the "updated on" text of the count header layout.
     */
    public class HeaderVH extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView response_time_text;

        public HeaderVH(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.network_header_text_view);
            response_time_text = (TextView) v.findViewById(R.id.network_header_response_time);
        }
    }

    /**
     * Binds the action button layout and forwards clicks on the button to the registered listener,
     * if one is set.
     */
    public class ActionButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppFontButton actionButton;

        public ActionButtonVH(View itemView) {
            super(itemView);
            actionButton = (AppFontButton)itemView.findViewById(R.id.btnTabActionButton);
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnTabActionButton) {
                if (mActionButtonClickListener != null) {
                    mActionButtonClickListener.onActionButtonClick();
                }
            }
        }
    }

    public interface OnActionButtonClickListener {
        void onActionButtonClick();
    }
}
