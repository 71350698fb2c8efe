/*
 * Lists class schedules for one course, or, when no course is given, for the general
 * upcoming-classes view. initViews reads the arguments, sets up the list, swipe refresh and
 * zero-state view, and calls refreshData. refreshData starts a CourseScheduleManager with this
 * fragment as its listener, and the outcome returns through onSuccessSchedule, onFilterNotFound or
 * onError. Those paths stop the spinner, and updateData builds a new adapter for each result.
 */
package com.galdavia.lms.home.fragment;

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
import com.galdavia.lms.db.Courseschedule;
import com.galdavia.lms.home.adaptor.CourseScheduleAdapter;
import com.galdavia.lms.home.listener.CourseListener;
import com.galdavia.lms.home.manager.CourseScheduleManager;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import java.util.List;

/**
 * Upcoming class schedule as well as  today's class
 */
public class CoursesScheduleListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CourseListener {


    private String title;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isToday;
    private Course course;


    /**
     * Stops the spinner and re-enables the swipe gesture.
     */
    private void completeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * The fragment gets an empty argument Bundle, so initViews finds no course and loads the
     * general view.
     */
    public static CoursesScheduleListFragment newInstance(String displayStatus) {
        Bundle bundle = new Bundle();
        CoursesScheduleListFragment fragment = new CoursesScheduleListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    private void refreshData(boolean isRestFirst) {

        // A reset load hides any zero state first so a stale empty message doesn't stay over the
        // new results.
        if (isRestFirst)
            hideZeroSate();


        mSwipeRefreshLayout.setRefreshing(true);
        // With a course, the manager's init runs with the reset flag; without one, getSchedule
        // asks for today's or upcoming classes depending on isToday.
        if (course != null) {
            new CourseScheduleManager((BaseActivity) getActivity(), course, this).init(isRestFirst);
        } else {
            // fetch class tab
            new CourseScheduleManager((BaseActivity) getActivity(), course, this).getSchedule(isToday, null, true);
        }

        // A course screen shows the passed title with the course title as subtitle; otherwise the
        // fixed upcoming-classes title is used.
        if (course != null) {
            setTitle(title);
            setSubTitle(course.getTitle());
        } else {
            setTitle(getString(R.string.upcoming_classes));
        }
    }


    @Override
    protected void initViews(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // isToday comes from the IS_FILTERED argument.
            isToday = bundle.getBoolean("IS_FILTERED");
            course = (Course) bundle.getSerializable("KEY_COURSE");
            title = bundle.getString("KEY_TITLE");

        }
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        setSwipeTORefreshColor(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDp, getActivity())));

        zeroStateView = new ZeroStateView((BaseActivity) getActivity(), rootView,
                getString(R.string.course_schhedule_not_found),
                R.drawable.ic_zero_state_schedule);


        // The first load resets the zero state only for a course screen.
        if (course != null) {
            refreshData(true);
        } else {
            refreshData(false);
        }

    }


    @Override
    public void onError(String message) {
        if (!isAdded()) {
            return;
        }

        showShortToast(message);
        hideActivityProgress();
        completeRefresh();


    }

    @Override
    public void onError(VolleyError error) {
        if (!isAdded()) {
            return;
        }

        showShortToast(error);
        hideActivityProgress();
        completeRefresh();
    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    public int getLayoutView() {

        return R.layout.fragment_cources_schedule_list;
    }


    @Override
    protected void updateData(Object data) {


        // data must be a List of Courseschedule; each call installs a new adapter and layout
        // manager.
        List<Courseschedule> list = (List<Courseschedule>) data;
        CourseScheduleAdapter adapter = new CourseScheduleAdapter((BaseActivity) getActivity(), list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {
        SMALog.e("onRefresh ");
        refreshData(true);
    }


    @Override
    public void onSuccess(List<Course> courses, int needSync) {
        if (!isAdded()) {
            return;
        }

        if (courses == null) {
        }
    }

    @Override
    public void onSuccessSchedule(List<Courseschedule> scheduleList) {

        if (!isAdded()) {
            return;
        }
        if (scheduleList == null) {
            return;
        }

        // An empty list shows the zero state instead of the list; for example, 0 schedules give
        // the empty message and 4 give four rows.
        if (scheduleList == null || scheduleList.size() == 0) {

            showZeroSate();
            completeRefresh();
            return;
        }
        hideZeroSate();
        updateData(scheduleList);
        completeRefresh();

    }

    @Override
    public void onFilterNotFound() {

        showZeroSate();
        hideActivityProgress();
        completeRefresh();


    }


}
