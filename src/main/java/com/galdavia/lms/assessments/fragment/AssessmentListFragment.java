/*
 * Shows the assessments for one course as a swipe-to-refresh list, with a filter menu and a search
 * result path. Course, grade, book and sub-course ids come from the fragment arguments in
 * onCreate. refreshData builds an AssessmentListingManager on first use, with those ids and this
 * fragment as its listener, and asks it to load. Results come back through onSuccess, onError and
 * onFilterNotFound, which stop the spinner and either fill the RecyclerView with a new adapter or
 * show the zero-state view. Loads run on every resume and pull-to-refresh, and the filter and
 * search screens return through onActivityResult, which stores the new value and reloads.
 */
package com.galdavia.lms.assessments.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.adaptor.AssessmentsListAdapter;
import com.galdavia.lms.assessments.listener.AssessmentListListener;
import com.galdavia.lms.assessments.manger.AssessmentListingManager;
import com.galdavia.lms.base.ZeroStateView;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.CustomTabName;
import com.galdavia.lms.base.enums.FilterScreen;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.FilterData;
import com.galdavia.lms.base.utils.FilterUtil;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.settings.MyConstants;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.lms.showcaseview.COSVData;
import com.galdavia.network.model.response.AssessmentListResponse;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Assessment List
 */
public class AssessmentListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        AssessmentListListener, View.OnClickListener {

    /**
     * Ids read from the arguments in onCreate. Each is -1 when its key is absent, and all stay 0
     * when there are no arguments at all.
     */
    private int courseId;
    /**
     * Used only for the filter screen's header text; the action bar title comes from the
     * configured tab name instead.
     */
    private String title = "-";
    private String subTitle;
    private int subCourseId;
    private int gradeID;
    private int ombookId;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created once, on the first refreshData, with the ids and filter held at that moment. Later
     * filter or search changes are pushed into this same instance through its setters.
     */
    private AssessmentListingManager assessmentListingManager;
    private FilterData selectedFilterData;
    /**
     * Last text returned by the search screen; sent to the manager only when a load is flagged as
     * a search.
     */
    private String searchString;

    public AssessmentListFragment() {

    }

    /**
     * Ends a load in every outcome: hides the zero state, stops the spinner and re-enables the
     * swipe gesture. Exceptions inside the try are logged, not rethrown.
     */
    private void completeRefresh() {
        hideZeroSate();
        try {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
    }

    /**
     * Must run before the first refreshData, so that the manager is built with the default filters
     * rather than null.
     */
    private void initTrackCourseFilerData() {
        selectedFilterData = FilterUtil.getDefaultFilters(FilterScreen.ASSESSSMENT_LIST.getType());
    }

    /**
     * isSearched wins when both flags are set. For example, (false, true, false) from
     * setFilteredCourse pushes selectedFilterData and then calls init(true, false). (true, false,
     * false) from resume or pull-to-refresh calls no setter and runs init(false, false).
     */
    private void refreshData(boolean isForceRefresh, boolean isFiltered, boolean isSearched) {
        // The spinner is turned on here because completeRefresh in the result callbacks is what
        // turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        if (assessmentListingManager == null) {
            assessmentListingManager = new AssessmentListingManager((BaseActivity) getActivity(), courseId,
                    subCourseId, gradeID, ombookId, selectedFilterData, this);
        }
        if (isSearched) {
            assessmentListingManager.setSearchString(searchString);
        } else if (isFiltered) {
            assessmentListingManager.setSelectedCourseStatus(selectedFilterData);
        }
        assessmentListingManager.init(isFiltered, isSearched);
    }


    @Override
    public int getLayoutView() {
        return R.layout.fragment_assessment_list;
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        setSwipeTORefreshColor(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Divider thickness is AppUtil.dividerDp converted from dp to pixels for this device.
        mRecyclerView.addItemDecoration(
                new RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDp, getActivity())));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        // The empty message is formatted with the configured assessments tab name, so it matches
        // the title set in onCreate.
        zeroStateView = new ZeroStateView((BaseActivity) getActivity(), rootView, getString(R.string
                .assessment_not_found, SettingManager.getInstance().getTabName(CustomTabName.ASSESSMENTS)),
                R.drawable.ic_zero_state_assessment);
        setHasOptionsMenu(true);
        initTrackCourseFilerData();
    }

    @Override
    protected void updateData(Object data) {
        // Drops results that arrive after the fragment is detached, when getActivity() would
        // return null.
        if (!isAdded()) {
            return;
        }
        List<AssessmentListResponse.AssignmentRes> assessmentsList = (List<AssessmentListResponse.AssignmentRes>) data;
        completeRefresh();
        // A null or empty list shows the zero state and leaves the current adapter in place.
        if ((assessmentsList == null || assessmentsList.size() == 0)) {
            showZeroState();
            return;
        }
        hideZeroSate();
        // A new adapter is built for each result rather than updating the old one.
        AssessmentsListAdapter pagerAdapter = new AssessmentsListAdapter((BaseActivity) getActivity(),
                assessmentsList, courseId, subCourseId, gradeID, subTitle);
        mRecyclerView.setAdapter(pagerAdapter);
    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isAdded()) {
            return;
        }
        switch (requestCode) {
            // Request code 101 returns a chosen filter. A null intent returns early and skips the
            // super call.
            case 101:
                if (data == null) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    setFilteredCourse(data);
                }
                break;

            // Request code 106 returns search text and is handled the same way.
            case 106:

                if (data == null) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    setSearchCourse(data);
                }
                break;
        }
        // Reached for other request codes and for non-OK results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getInt("KEY_COURSE_ID", -1);
            gradeID = bundle.getInt("KEY_GRADE_ID", -1);
            ombookId = bundle.getInt("KEY_OMBOOK_ID", -1);
            subCourseId = bundle.getInt("KEY_SUBCOURSE_ID", -1);
            // title falls back to the assessment string. subTitle is empty when only its key is
            // missing, but is the "all" string when there are no arguments.
            title = bundle.getString("KEY_TITLE", getString(R.string.assessment));
            subTitle = bundle.getString("KEY_SUB_TITLE", "");
        } else {
            title = getString(R.string.assessment);
            subTitle = getString(R.string.all);
        }
        setTitle(SettingManager.getInstance().getTabName(CustomTabName.ASSESSMENTS));
        setSubTitle(subTitle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so that items from the host or from an earlier inflation are not doubled.
        menu.clear();
        inflater.inflate(R.menu.menu_assessment_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onError(String message) {
        if (!isAdded()) {
            return;
        }
        showShortToast(message);
        completeRefresh();
        hideActivityProgress();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_course:
                // Opens the filter screen with the current filter preselected. Its header is title
                // and subTitle joined by " : ".
                ScreenLauncher.launchTakeQuizFilterActivity(AssessmentListFragment.this,
                        FilterScreen.ASSESSSMENT_LIST.getType(), selectedFilterData,
                        getString(R.string.filter), title + " : " + subTitle);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (!isAdded()) {
            return;
        }
        MenuItem item = menu.findItem(R.id.menu_course);
        // The icon follows the static MyConstants.assessmentfiltered flag, not selectedFilterData.
        // invalidateOptionsMenu in setFilteredCourse makes this run again after a filter is
        // chosen.
        if (MyConstants.assessmentfiltered) {
            item.setIcon(R.drawable.ic_filter);
        } else {
            item.setIcon(R.drawable.ic_filter_empty);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        SMALog.e("onRefresh ");
        refreshData(true, false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including after a return from the filter or search screen,
        // where onActivityResult has already started its own load.
        refreshData(true, false, false);
    }

    @Override
    public void onStop() {
        // Stops the spinner so that it is not left running when the screen stops during a load.
        completeRefresh();
        super.onStop();
    }

    @Override
    public void onSuccess(List<AssessmentListResponse.AssignmentRes> assessmentsList) {
        if (!isAdded()) {
            return;
        }
        // Empty results end here, so the showcase is offered only after a non-empty list is shown.
        if (assessmentsList == null || assessmentsList.size() == 0) {
            completeRefresh();
            showZeroSate();
            return;
        }
        updateData(assessmentsList);
        hideActivityProgress();
        showCaseView("PREF_CH_ASSESSMENTS");
    }

    @Override
    protected void showCaseView(String prefKey) {
        super.showCaseView(prefKey);
        // Stops when the preference says the tour should not appear, or when one is already
        // showing.
        if (!isShowCaseViewShow(prefKey)) {
            return;
        }
        if (showcaseViewManager != null && showcaseViewManager.isShowing()) {
            return;
        }
        View view;
        List<COSVData> cosvDataList = new ArrayList<>();
        try {
            // The filter item is looked up inside the action menu view. If either view is missing,
            // the list stays empty and is still passed to setList and show.
            view = showcaseViewManager.getActionMenuView();
            if (view != null) {
                view = view.findViewById(R.id.menu_course);
                if (view != null) {
                    ViewTarget viewTarget = new ViewTarget(view);
                    COSVData data = new COSVData(viewTarget, getString(R.string.filter),
                            getString(R.string.sv_assessment_filter_content), 0);
                    cosvDataList.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            showcaseViewManager.setList(cosvDataList);
            showcaseViewManager.show();
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }

    }

    /**
     * The manager found nothing for the filter; this gives the same end state as an empty result.
     */
    @Override
    public void onFilterNotFound() {
        hideActivityProgress();
        completeRefresh();
        showZeroState();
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


    /**
     * Takes the filter stored under KEY_SELECTED_COURSE_STATUS and reloads as a filtered load. It
     * then invalidates the menu so that the icon updates.
     */
    private void setFilteredCourse(Intent data) {
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        selectedFilterData = (FilterData) bundle.getSerializable("KEY_SELECTED_COURSE_STATUS");
        SMALog.d("selectedCourseStatus " + selectedFilterData.toString());
        refreshData(false, true, false);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Stores the returned text and reloads as a search, which takes precedence over the filter in
     * refreshData.
     */
    private void setSearchCourse(Intent data) {

        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        searchString = bundle.getString("KEY_SEARCH_STRING");
        SMALog.d("searchString " + searchString);
        refreshData(false, false, true);


    }

    /**
     * The null check covers calls made before initViews has created the zero-state view.
     */
    private void showZeroState() {
        if (zeroStateView != null) {
            zeroStateView.showZeroStateVisible();
        }
    }

}
