/*
 * Lists the discussions of one course with pull-to-refresh, an empty-state view and a floating
 * button that opens the screen for starting a new discussion. onResume triggers a load every time
 * the fragment resumes, so the list reloads after the user returns from another screen. A
 * DiscussionManager reports back through onSuccess, onError or onFilterNotFound, and each of these
 * ends the refresh. After a list with items loads, a one-time showcase tip can point at the
 * floating button.
 */
package com.galdavia.lms.discussions.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.ZeroStateView;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Discussion;
import com.galdavia.lms.discussions.adaptor.DiscussionListingAdapter;
import com.galdavia.lms.discussions.listener.DiscussionListListener;
import com.galdavia.lms.discussions.manager.DiscussionManager;
import com.galdavia.lms.showcaseview.COSVData;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class DiscussionListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DiscussionListListener {

    private Course course;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private String title;
    private String subTitle;

    private FloatingActionButton fab;

    private void completeRefresh() {
        hideActivityProgress();
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * isRefresh is true only for pull-to-refresh. In that case the empty-state view is hidden
     * before loading, and the flag is forwarded to the manager's init.
     */
    private void refreshData(boolean isRefresh) {
        if (isRefresh) {
            hideZeroSate();
        }
        mSwipeRefreshLayout.setRefreshing(true);
        DiscussionManager discussionManager = new DiscussionManager((BaseActivity) getActivity(), course, this);
        discussionManager.init(isRefresh);
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_cources_schedule_list;
    }

    @Override
    protected void initViews(View parentView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            course = (Course) arguments.getSerializable("KEY_COURSE");
            title = arguments.getString("KEY_TITLE", "");
            subTitle = arguments.getString("KEY_SUB_TITLE", "");
        }
        setTitle(title);
        setSubTitle(subTitle);
        mRecyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeRefreshLayout);
        setSwipeTORefreshColor(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDp, getActivity())));
        // Pull-to-refresh stays off until completeRefresh runs after the first response.
        mSwipeRefreshLayout.setEnabled(false);
        // The host activity must be a SinglePaneActivity, which owns the floating button. The
        // button reference is kept for the showcase tip.
        fab = ((SinglePaneActivity) getActivity()).showFloatingActionButton();
        ((SinglePaneActivity) getActivity()).setFloatingActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenLauncher.launchDiscussionNew((BaseActivity) getActivity(), course, getString(R.string.start_discussion), subTitle, -2);
            }
        });

        zeroStateView = new ZeroStateView((BaseActivity) getActivity(), parentView, getString(R.string.discussions_not_found), R.drawable.ic_zero_state_disscussion);
    }

    @Override
    public void onRefresh() {
        SMALog.e("onRefresh ");
        refreshData(true);
    }

    @Override
    public void onError(VolleyError volleyError) {
        if (!isAdded()) {
            return;
        }
        showShortToast(volleyError);
        hideActivityProgress();
        completeRefresh();
    }

    @Override
    public void onError(String error) {
        if (!isAdded()) {
            return;
        }
        showShortToast(error);
        hideActivityProgress();
        completeRefresh();
    }

    @Override
    public void onFilterNotFound() {
        showZeroSate();
        completeRefresh();
    }

    @Override
    protected void updateData(Object object) {
        // A new adapter and layout manager are set on every successful load instead of updating
        // the existing ones.
        List<Discussion> discussionList = (List<Discussion>) object;
        DiscussionListingAdapter adapter = new DiscussionListingAdapter((BaseActivity) getActivity(), discussionList, course);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData(false);
    }

    @Override
    public void onSuccess(List<Discussion> list) {
        if (!isAdded()) {
            return;
        }
        // A null or empty list shows the empty state. Otherwise the rows are shown, and the
        // showcase tip is offered only in that case.
        if (list == null || list.size() == 0) {
            showZeroSate();
            completeRefresh();
        } else {
            hideZeroSate();
            updateData(list);
            completeRefresh();
            showCaseView("PREF_CH_DISUSSION_LIST");
        }
    }

    @Override
    protected void showCaseView(String preFKey) {
        super.showCaseView(preFKey);
        if (!isShowCaseViewShow(preFKey)) {
            return;
        }
        if (isHidden()) {
            return;
        }
        if (showcaseViewManager != null && showcaseViewManager.isShowing()) {
            return;
        }
        List<COSVData> list = new ArrayList<>();
        if (fab != null && fab.getVisibility() == View.VISIBLE) {
            list.add(new COSVData(new ViewTarget(fab)
                    , getString(R.string.start_discussion), getString(R.string.sv_start_discussion_content), 0));
        }
        try {
            showcaseViewManager.setList(list);
            showcaseViewManager.show();
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
    }
}
