/*
 * Shows the course plans of one course in a pull-to-refresh list. initViews reads the course and
 * title from the arguments, sets up the divider, zero-state view and swipe listener, then calls
 * refreshData(false); a swipe calls refreshData(true). Each refresh builds a new CoursePlanManager
 * that answers through the listener callbacks. A non-empty list installs a new adapter, an empty
 * list or a not-found result shows the zero state, and errors show a toast.
 */
package com.galdavia.lms.courseplan.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.ZeroStateView;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.courseplan.adaptor.CoursePlanListAdaptor;
import com.galdavia.lms.courseplan.listener.CoursePlanListListener;
import com.galdavia.lms.courseplan.manger.CoursePlanManager;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Courseplan;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import java.util.List;

public class CoursePlanListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        CoursePlanListListener {

    private Course course;
    private RecyclerView mRecyclerView;
    private String title;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public int getLayoutView() {
        return R.layout.fragment_cources_schedule_list;
    }

    /**
     * Stops the spinner and re-enables the swipe gesture once a load has ended.
     */
    private void completeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * The flag is passed through to the manager's init. A forced refresh also hides the zero state
     * first, so the old empty message is not left behind the spinner.
     */
    private void refreshData(boolean callForceFully) {
        if (callForceFully) {
            hideZeroSate();
        }
        mSwipeRefreshLayout.setRefreshing(true);
        CoursePlanManager manager = new CoursePlanManager((BaseActivity) getActivity(), course, this);
        manager.init(callForceFully);
        setTitle(title);
        // Requires course to have been set from the arguments in initViews; otherwise this call
        // throws.
        setSubTitle(course.getTitle());
    }

    @Override
    protected void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            course = (Course) bundle.getSerializable("KEY_COURSE");
            title = bundle.getString("KEY_TITLE");
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        setSwipeTORefreshColor(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerDivider recyclerDivider = new RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDp, getActivity()));
        mRecyclerView.addItemDecoration(recyclerDivider);

        zeroStateView = new ZeroStateView((BaseActivity) getActivity(), view, getString(R.string.course_plan_not_found), R.drawable.ic_zero_sate_courseplan);
        refreshData(false);
    }

    @Override
    protected void updateData(Object object) {
        // Unchecked cast, so callers must pass a List<Courseplan>. Each update installs a fresh
        // adapter and layout manager instead of notifying the old adapter.
        List<Courseplan> courseplans = (List<Courseplan>) object;
        CoursePlanListAdaptor adaptor = new CoursePlanListAdaptor((BaseActivity) getActivity(), courseplans, course);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adaptor);
    }

    @Override
    public void onError(String message) {
        if (!isAdded()) return;
        showShortToast(message);
        hideActivityProgress();
        completeRefresh();
    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    public void onFilterNotFound() {
        showZeroSate();
        hideActivityProgress();
        completeRefresh();
    }

    @Override
    public void onSuccess(List<Courseplan> courseplans) {

        if (!isAdded()) return;

        // A null list ends the callback without stopping the spinner or changing the zero state.
        if (courseplans == null) {
            return;
        }

        // For example, one plan hides the zero state and rebinds the list, while zero plans show
        // the zero state.
        if (courseplans != null && courseplans.size() != 0) {
            hideZeroSate();
            updateData(courseplans);
            completeRefresh();
        } else {
            showZeroSate();
            completeRefresh();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        if (!isAdded()) return;
        showShortToast(volleyError);
        hideActivityProgress();
        completeRefresh();
    }

    @Override
    public void onRefresh() {
        SMALog.e("onRefresh ");
        refreshData(true);
    }
}
