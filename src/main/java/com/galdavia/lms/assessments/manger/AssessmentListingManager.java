/*
 * Loads the assignments for a course, sub-course, grade and book, keeps the last server list in
 * memory, and delivers a filtered view of it to a listener. Every delivery passes through
 * getAssignments(), where a non-empty search string takes precedence over the status filter.
 * init() either refilters the cached list or starts a request whose response replaces the cache;
 * setSearchString and setSelectedCourseStatus only change state, so init() must be called again to
 * see their effect.
 */
package com.galdavia.lms.assessments.manger;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.galdavia.lms.assessments.listener.AssessmentListListener;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.AssignmentStatus;
import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.base.utils.FilterData;
import com.galdavia.lms.home.utils.FilterCategory;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.AssessmentListAPI;
import com.galdavia.network.model.response.AssessmentListResponse;
import com.galdavia.util.SMALog;

import java.util.ArrayList;
import java.util.List;

public class AssessmentListingManager implements SMAVolleyListener<AssessmentListResponse>
{
    private final BaseActivity context;
    private final AssessmentListListener delegate;
    private FilterData selectedFilterData;
    private String searchString;
    private int course_id,sub_course_id,grade_id,ombook_id;

    /**
     * Last list received from the server; empty until the first successful response, and its size
     * decides whether init() can skip the network.
     */
    private List<AssessmentListResponse.AssignmentRes> mAssignments = new ArrayList<>();

    /**
     * Search mode keeps assignments whose title contains the search text ignoring case, so "quiz"
     * matches "Weekly Quiz 2". Otherwise each checked category adds the assignments whose status
     * equals its id ignoring case, and a checked ALL category returns the whole cached list at
     * once, dropping any matches gathered before it. With no filter or no categories the result is
     * empty.
     */
    private List<AssessmentListResponse.AssignmentRes> getAssignments(){
        List<AssessmentListResponse.AssignmentRes>    assignmentList = new ArrayList<>();
        if(!TextUtils.isEmpty(this.searchString))
        {
            for (AssessmentListResponse.AssignmentRes cors : mAssignments)
            {
                if(cors.getTitle().toLowerCase().contains(this.searchString.toLowerCase()))
                    assignmentList.add(cors);
            }
            return assignmentList;
        }

        if (selectedFilterData!=null && selectedFilterData.getFilterCategories()!=null) {
            boolean allSelected = false;
            for (FilterCategory c : selectedFilterData.getFilterCategories()) {
                    for (AssessmentListResponse.AssignmentRes cors : mAssignments) {
                        if (c.getmCategoryId().equalsIgnoreCase(cors.getStatus()) && c.isChecked()) {
                            assignmentList.add(cors);
                            allSelected = true;
                        }
                        else if (c.getmCategoryId().equalsIgnoreCase(AssignmentStatus.ALL.getType()) && c.isChecked()) {
                            return mAssignments;
                        }
                    }
            }
        }
        return assignmentList;
    }

    public AssessmentListingManager(BaseActivity context, int course_id, int sub_course_id, int grade_id, int ombook_id, FilterData selectedFilterData, AssessmentListListener delegate) {
        this.context = context;
        this.delegate = delegate;
        this.selectedFilterData = selectedFilterData;
        this.course_id=course_id;
        this.sub_course_id=sub_course_id;
        this.grade_id=grade_id;
        this.ombook_id=ombook_id;
    }

    /**
     * When either flag is set and a cached list exists, the cached list is refiltered and
     * delivered with no request. Otherwise, including when both flags are false, a fresh request
     * is sent.
     */
    public void init(boolean forceRefresh, boolean isToLoadResponse) {

        // Reuse the already loaded list when one is cached
        if (forceRefresh || isToLoadResponse)
        {
            List<AssessmentListResponse.AssignmentRes> assignmentResList = new ArrayList<>();
            if (mAssignments.size() > 0) {
                if (delegate != null) {
                    assignmentResList = getAssignments();
                    delegate.onSuccess(assignmentResList);
                }
                return;
            }
        }
        // Clearing the search means the coming response is filtered by status only.
        this.searchString = "";
        new AssessmentListAPI.Builder()
                .setTag(context)
                .setCourse_id(course_id)
                .setSub_course_id(sub_course_id)
                .setGrade_id(grade_id)
                .setOmbook_id(ombook_id)
                .setListener(this)
                .build()
                .execute();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        SMALog.d("course got some error "+ volleyError);
        if(context != null && delegate != null)
        {
            BaseListener listener = delegate;
            listener.onError(volleyError);
        }
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    /**
     * Also clears the search, because a non-empty search string would otherwise override the new
     * filter.
     */
    public void setSelectedCourseStatus(FilterData selectedFilterData) {
        this.selectedFilterData = selectedFilterData;
        this.searchString="";
    }

    @Override
    public void onResponse(AssessmentListResponse response) {
        SMALog.d("AssessmentListResponse got response from api ");
        if (context == null || delegate == null)
            return;

        if (response.getStatus() == 1) {
            // A success status without an assignment list is reported as an error using the
            // server's description.
            if (response.getAssignments() != null) {
                List<AssessmentListResponse.AssignmentRes> assignments = response.getAssignments();
                if (delegate != null) {
                    // clear() empties the previous list object before it is replaced; when the ALL
                    // filter was checked, that object is the very list the listener last received.
                    mAssignments.clear();
                    mAssignments = assignments;
                    assignments = getAssignments();
                    delegate.onSuccess(assignments);
                }
            } else {
                if (delegate != null) {
                    SMALog.d("course got some error ");
                    delegate.onError(response.getError_description());
                }
            }
        } else {
            delegate.onError(response.getError_description());
        }
    }
}
