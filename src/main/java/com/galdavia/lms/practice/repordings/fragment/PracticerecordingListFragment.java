/*
 * Lists the practice recordings of one course. Each refresh builds a
 * PracticeRecordingListingManager with this fragment as its listener. A non-empty onSuccess result
 * is shown through PracticeRecordingListAdaptor. An empty or null result, or onFilterNotFound,
 * shows the zero-state view instead. Errors show a toast, and every outcome ends in
 * completeRefresh, which stops the swipe spinner.
 */
package com.galdavia.lms.practice.repordings.fragment;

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
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Practicerecording;
import com.galdavia.lms.practice.repordings.adaptor.PracticeRecordingListAdaptor;
import com.galdavia.lms.practice.repordings.listener.PracticeRecordingrListListener;
import com.galdavia.lms.practice.repordings.manager.PracticeRecordingListingManager;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import java.util.List;

public class PracticerecordingListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PracticeRecordingrListListener {

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;


    private String title;
    private Course course;


    @Override
    protected void initViews(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // KEY_COURSE must be present, since refreshData reads the course title without a null
            // check.
            course = (Course) bundle.getSerializable("KEY_COURSE");
            title = bundle.getString("KEY_TITLE");
        }

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        setSwipeTORefreshColor(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDp, getActivity())));
        // The zero-state view uses the "recording not found" text and a microphone icon. It is
        // toggled by showZeroSate and hideZeroSate.
        zeroStateView = new ZeroStateView((BaseActivity) getActivity(), rootView,
                getString(R.string.recording_not_found), R.drawable.ic_zero_state_mic);
        refreshData(true);
    }

    /**
     * A forced refresh hides any zero state first, so the spinner shows over a blank list area.
     */
    private void refreshData(boolean forcefully) {
        if (forcefully)
            hideZeroSate();
        mSwipeRefreshLayout.setRefreshing(true);
        PracticeRecordingListingManager practiceRecordingList = new PracticeRecordingListingManager((BaseActivity) getActivity(), course, this);
        practiceRecordingList.init(forcefully);
        setTitle(title);
        // The title and subtitle are set again on each refresh, using the course title as
        // subtitle.
        setSubTitle(course.getTitle());
    }


    @Override
    public int getLayoutView() {
        return R.layout.fragment_cources_schedule_list;
    }

    @Override
    protected void requestAPICall() {

    }

    private void completeRefresh() {

        hideActivityProgress();
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onError(String message) {
        if (!isAdded()) return;
        showShortToast(message);
        hideActivityProgress();
        completeRefresh();
    }

    @Override
    public void onError(VolleyError errorResponse) {
        if (!isAdded()) return;
        showShortToast(errorResponse);
        hideActivityProgress();
        completeRefresh();
    }

    /**
     * Treated the same as an empty result.
     */
    @Override
    public void onFilterNotFound() {
        showZeroSate();
        completeRefresh();
    }

    @Override
    public void onRefresh() {
        SMALog.e("onRefresh ");
        refreshData(true);
    }

    @Override
    public void onSuccess(List<Practicerecording> list) {
        if (!isAdded()) return;
        // Example: an empty list goes to the else branch, which stops the spinner and shows the
        // zero state. A list of 3 items hides the zero state and binds 3 rows.
        if (list != null && list.size() != 0) {
            hideZeroSate();
            updateData(list);
            completeRefresh();

        } else {
            completeRefresh();
            showZeroSate();

        }
    }

    @Override
    protected void updateData(Object data) {
        // Each load builds a new adapter and layout manager rather than updating the old ones. The
        // data must be a list of Practicerecording.
        List<Practicerecording> list = (List<Practicerecording>) data;
        PracticeRecordingListAdaptor adaptor = new PracticeRecordingListAdaptor((BaseActivity) getActivity(), list, course);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off for this RecyclerView.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adaptor);
    }


}
