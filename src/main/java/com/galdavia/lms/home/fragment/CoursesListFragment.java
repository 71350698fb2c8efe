/*
 * Shows the student's courses in a swipe-to-refresh list and reloads them through CourseManager,
 * which reports back through the CourseListener callbacks. In list mode (a search, or
 * KEY_IS_LIST_SCREEN set) courses are shown one per row with dividers. Otherwise they appear in a
 * two-column grid trimmed to HOME_COURSE_COUNT plus a view-more cell. filterData holds the status
 * filter chosen on the filter screen and is passed to every reload. The callbacks return early
 * once the fragment is no longer added, because the manager can answer after the fragment has left
 * its activity.
 */
package com.galdavia.lms.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.galdavia.lms.Notification.activity.NotificationActivity;
import com.galdavia.lms.R;
import com.galdavia.lms.base.ZeroStateView;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.FilterScreen;
import com.galdavia.lms.base.enums.SearchType;
import com.galdavia.lms.base.enums.ViewType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.FilterData;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Courseschedule;
import com.galdavia.lms.home.activities.HomeActivity;
import com.galdavia.lms.home.adaptor.CourseListAdapter;
import com.galdavia.lms.home.listener.CourseListener;
import com.galdavia.lms.home.manager.CourseManager;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.AppUtil;
import com.galdavia.util.IPreferenceConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's courses: the recent ones on the home tab (with "view more"), all of them on the
 * "My courses" tab / screen, or those matching a search ("KEY_SEARCH_STRING").
 */
public class CoursesListFragment extends BaseFragment implements CourseListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The number of real courses shown in grid mode before the extra view-more cell is added.
     */
    private static final int HOME_COURSE_COUNT = 4;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String title;
    private String searchString;
    private boolean isListScreen;
    /**
     * A one-shot flag, set before initViews, that makes the first load force a refresh. It is
     * cleared right after that load starts.
     */
    private boolean refresh;
    private FilterData filterData;

    public static CoursesListFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        CoursesListFragment fragment = new CoursesListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_courses_list;
    }

    @Override
    protected void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("KEY_TITLE");
            searchString = bundle.getString("KEY_SEARCH_STRING");
            // A search opens in list mode unless the arguments set KEY_IS_LIST_SCREEN explicitly.
            isListScreen = bundle.getBoolean("KEY_IS_LIST_SCREEN", !TextUtils.isEmpty(searchString));
        }
        // The title is set only when the fragment is hosted outside HomeActivity and is not
        // showing a search.
        if (!(getActivity() instanceof HomeActivity) && TextUtils.isEmpty(searchString)) {
            setTitle(getString(R.string.my_courses));
        }
        // Search results get no options menu, so the search, filter and notification actions
        // appear only on the plain course list.
        setHasOptionsMenu(TextUtils.isEmpty(searchString));
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        setSwipeTORefreshColor(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        if (isListScreen) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDp, getActivity())));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        zeroStateView = new ZeroStateView((BaseActivity) getActivity(), view, getString(R.string.course_not_found),
                R.drawable.ic_zero_state_courses);
        refreshData(refresh);
        // Cleared so that later reloads of the same instance are not forced.
        refresh = false;
    }

    private void refreshData(boolean forceRefresh) {
        // Hides the empty state and shows the spinner before loading. completeRefresh stops the
        // spinner when any callback arrives.
        hideZeroSate();
        mSwipeRefreshLayout.setRefreshing(true);
        // A new manager is created for each load, carrying the search text and the current filter.
        // forceRefresh is true for a swipe and comes from the one-shot flag on the first load.
        new CourseManager((BaseActivity) getActivity(), this, searchString, false, filterData).init(forceRefresh);
    }

    private void completeRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        hideActivityProgress();
    }

    @Override
    public void refreshList() {
        // Skipped until initViews has found the views.
        if (mSwipeRefreshLayout != null) {
            refreshData(false);
        }
    }

    @Override
    public void onRefresh() {
        refreshData(true);
    }

    @Override
    protected void requestAPICall() {
    }

    @Override
    protected void updateData(Object data) {
        // Copies the list so that trimming never changes the caller's list. The cast assumes data
        // is a List<Course>.
        List<Course> courses = new ArrayList<>((List<Course>) data);
        // For example, 6 courses on the home grid become the first 4 plus a view-more placeholder
        // Course, giving 5 cells. Four or fewer courses are shown as they are.
        if (!isListScreen && courses.size() > HOME_COURSE_COUNT) {
            courses = new ArrayList<>(courses.subList(0, HOME_COURSE_COUNT));
            Course viewMore = new Course();
            viewMore.setViewtype(ViewType.VIEW_MORW.getType());
            courses.add(viewMore);
        }
        mRecyclerView.setAdapter(new CourseListAdapter((BaseActivity) getActivity(), courses, !isListScreen, isListScreen));
    }

    @Override
    public void onSuccess(List<Course> courseList, int nxtPage) {
        if (!isAdded()) {
            return;
        }
        completeRefresh();
        // An empty result shows the zero-state view instead of a list.
        if (courseList.isEmpty()) {
            showZeroSate();
            return;
        }
        hideZeroSate();
        updateData(courseList);
    }

    @Override
    public void onSuccessSchedule(List<Courseschedule> courseschedules) {
    }

    @Override
    public void onFilterNotFound() {
        if (!isAdded()) {
            return;
        }
        completeRefresh();
        // Clears the list so that no courses from an earlier load stay visible behind the empty
        // state when a filter matches nothing.
        mRecyclerView.setAdapter(null);
        showZeroSate();
    }

    @Override
    public void onError(VolleyError error) {
        if (!isAdded()) {
            return;
        }
        completeRefresh();
        showShortToast(error);
    }

    @Override
    public void onError(String message) {
        if (!isAdded()) {
            return;
        }
        completeRefresh();
        showShortToast(message);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so that it holds only the entries from menu_course.
        menu.clear();
        inflater.inflate(R.menu.menu_course, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            ScreenLauncher.launchSearch(this, SearchType.COURSE);
            return true;
        } else if (item.getItemId() == R.id.menu_course) {
            ScreenLauncher.launchTakeQuizFilterActivity(this, FilterScreen.COURSE_LIST.getType(), filterData,
                    getString(R.string.filter), TextUtils.isEmpty(title) ? getString(R.string.my_courses) : title);
            return true;
        } else if (item.getItemId() == R.id.menu_notification) {
            startActivity(new Intent(getActivity(), NotificationActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IPreferenceConstants.REQUEST_COURSE_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            // When IS_FILTERED is false the filter is cleared to null. Otherwise the chosen
            // statuses replace it, and the list reloads without forcing.
            filterData = data.getBooleanExtra("IS_FILTERED", false)
                    ? (FilterData) data.getSerializableExtra("KEY_SELECTED_COURSE_STATUS") : null;
            refreshData(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
