/*
 * Edits a list of filter categories in its own activity and sends the result back to the caller.
 * onCreate reads the screen type, titles and any earlier FilterData from the activity's Intent,
 * falling back to FilterUtil defaults. initViews then picks an adapter by screen type and shows
 * the categories. The adapter writes edits back through onFilterApplied. Clear all resets to the
 * defaults and stays open, while Apply requires at least one checked category and finishes with
 * RESULT_OK.
 */
package com.galdavia.lms.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.FilterScreen;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.FilterData;
import com.galdavia.lms.base.utils.FilterUtil;
import com.galdavia.lms.home.adaptor.AssessmentFilterAdapter;
import com.galdavia.lms.home.adaptor.BaseFilterAdapter;
import com.galdavia.lms.home.adaptor.CourseFilterAdapter;
import com.galdavia.lms.home.listener.CourseFilterListener;
import com.galdavia.lms.home.utils.FilterCategory;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.uimodule.util.UIUtils;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import java.util.ArrayList;
import java.util.List;

public class CourseFilterFragment extends BaseFragment implements View.OnClickListener, CourseFilterListener {

    private AppFontButton button_clear_all, button_apply_filter;
    private AppFontTextView tvStatusKey;
    private RecyclerView recyclerView;

    private LinearLayout llStatus;
    private BaseFilterAdapter adapter;
    /**
     * Refilled with the default categories by initTrackCourseFilerData; the adapter is fed from
     * selectedFilterData instead.
     */
    private List<FilterCategory> courseStatusList = new ArrayList<>();

    /**
     * The selection being edited and the one returned to the caller; getDataFromBundle makes sure
     * it is non-null.
     */
    private FilterData selectedFilterData = null;

    private String currentTabSelected;

    private String title;
    private String subtitle;

    /**
     * Starts from the Intent's IS_FILTERED extra, becomes false on Clear all and true on Apply,
     * and is returned under the same key.
     */
    private boolean isFiltered;

    private   String filterScreen;

    /**
     * Returns the selection under KEY_SELECTED_COURSE_STATUS with the IS_FILTERED flag; RESULT_OK
     * when isHasData is true, otherwise RESULT_CANCELED. Apply is the only caller and passes true.
     */
    private void finishActivity(boolean isHasData) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SELECTED_COURSE_STATUS", selectedFilterData);
        intent.putExtras(bundle);
        intent.putExtra("IS_FILTERED", isFiltered);
        if (isHasData) {
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED, intent);
        }
        getActivity().finish();
    }

    @Override
    protected void initViews(View rootView) {

        button_clear_all = (AppFontButton) rootView.findViewById(R.id.button_clear_all);
        button_apply_filter = (AppFontButton) rootView.findViewById(R.id.button_apply_filter);
        llStatus = (LinearLayout) rootView.findViewById(R.id.llStatus);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(1.0, getActivity())));

        tvStatusKey = (AppFontTextView) rootView.findViewById(R.id.tvStatusKey);
        // The adapter starts empty; showStatusList fills it from selectedFilterData.
        List<FilterCategory> tempList = new ArrayList<>(0);

        // filterScreen, set in onCreate, picks the adapter: the assessment list gets
        // AssessmentFilterAdapter, and every other screen gets CourseFilterAdapter.
        if(filterScreen.equalsIgnoreCase(FilterScreen.ASSESSSMENT_LIST.getType())){
            adapter = new AssessmentFilterAdapter(getActivity(), tempList, this);
        }else {
            adapter = new CourseFilterAdapter(getActivity(), tempList, this);
        }

        recyclerView.setAdapter(adapter);
        setListeners();

        setTitle(title);
        setSubTitle(subtitle);
        // false keeps the selection passed in rather than replacing it with defaults.
        initTrackCourseFilerData(false);





        showStatusList();




    }

    private void setListeners() {
        button_clear_all.setOnClickListener(this);
        button_apply_filter.setOnClickListener(this);

        llStatus.setOnClickListener(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_course_filter;
    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    protected void updateData(Object data) {
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {


            // Resets the selection to the defaults and redraws the list without leaving the
            // screen.
            case R.id.button_clear_all:
                isFiltered = false;
                initTrackCourseFilerData(true);
                showStatusList();
                break;
            case R.id.button_apply_filter:
                // Apply with nothing checked shows a message and keeps the screen open.
                if (!isValidFilter()) {
                    showShortToast(getString(R.string.please_atleat_one_filter));
                    return;
                } else {
                    isFiltered = true;
                    SMALog.d("selectedStatus " + selectedFilterData);
                    finishActivity(true);
                }

                break;
            default:
                break;
        }

    }

    /**
     * With no categories the adapter and the left tab are left as they were.
     */
    private void showStatusList() {


        List<FilterCategory> list = getFilteredStatusList();
        if (list == null || list.size() == 0) {
            return;
        }

        currentTabSelected = "FILTER_COURSE_STATUS";
        if (adapter != null) {
            adapter.refreshList(list, "FILTER_COURSE_STATUS");

        }
        updateLeftItemUI();
    }

    /**
     * Never returns null: missing data gives an empty list.
     */
    private List<FilterCategory> getFilteredStatusList() {
        List<FilterCategory> list = new ArrayList<>();
        if (selectedFilterData == null || selectedFilterData.getFilterCategories() == null) {
            return list;
        }
        return selectedFilterData.getFilterCategories();
    }






    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromBundle();
    }

    private void getDataFromBundle() {

        Intent intent = getActivity().getIntent();

        // Without an Intent every field keeps its initial value.
        if (intent != null) {
            isFiltered = intent.getBooleanExtra("IS_FILTERED", false);
            Bundle pbundle = intent.getExtras();
            if (pbundle != null) {
                filterScreen = pbundle.getString("FILTER_SCREEN");
                title = pbundle.getString("KEY_TITLE");
                subtitle = pbundle.getString("KEY_SUB_TITLE");

                selectedFilterData = (FilterData) pbundle.getSerializable("KEY_SELECTED_COURSE_STATUS");
            }
            // With no earlier selection, the defaults for the screen type are used, and a missing
            // screen type falls back to the course list.
            if(selectedFilterData==null){
                if (filterScreen == null) {
                    filterScreen = FilterScreen.COURSE_LIST.getType();
                }
                selectedFilterData = FilterUtil.getDefaultFilters(filterScreen);
            }


        }

    }

    /**
     * isForced true replaces the selection with fresh defaults; either way courseStatusList is
     * refilled with the default categories.
     */
    private void initTrackCourseFilerData(boolean isForced) {
        if (isForced) {
            selectedFilterData = FilterUtil.getDefaultFilters(filterScreen);
           }

        courseStatusList.clear();
        courseStatusList.addAll(FilterUtil.getDefaultFilters(filterScreen).getFilterCategories());

    }


    /**
     * The adapter's list replaces the stored categories wholesale, so Apply and the check icon see
     * the latest edits.
     */
    @Override
    public void onFilterApplied(List<FilterCategory> list) {
        selectedFilterData.setFilterCategories(list);
    }


    /**
     * True as soon as any category is checked; for example, three categories with one checked give
     * true, and none checked or no data give false.
     */
    private boolean isValidFilter() {
        if (selectedFilterData == null || selectedFilterData.getFilterCategories() == null)
            return false;

        for (FilterCategory filterCategory : selectedFilterData.getFilterCategories()) {
            if (filterCategory.isChecked())
                return true;
        }
        return false;
    }

    private void resetLeftTabs() {

        llStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        tvStatusKey.setTypeface(UIUtils.getDinRegularTypeFace(getActivity()));
        tvStatusKey.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
    }

    /**
     * Status is the only left tab, so it is reset to plain style and then drawn as selected.
     */
    private void modifyLeftTabOnSelected() {
        if (TextUtils.isEmpty(currentTabSelected)) {
            currentTabSelected = "FILTER_COURSE_STATUS";
        }

        resetLeftTabs();
        llStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvStatusKey.setTypeface(UIUtils.getDinBoldTypeFace(getActivity()));
        tvStatusKey.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
    }

    private void updateLeftItemUI() {
        // The status label gets the check-circle drawable while any category is checked and loses
        // it otherwise.
        if (isValidFilter()) {
            setDrawableForView(getContext(), tvStatusKey, -2, -2, R.drawable.ic_check_circle, -2);
        } else {
            resetDrawableForView(tvStatusKey);
        }

        modifyLeftTabOnSelected();

    }

}
