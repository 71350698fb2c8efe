/*
 * Fetches the details of one assignment kit for a course, sub-course and grade and hands the
 * outcome to a listener. The ids are fixed at construction, and init() starts the request with the
 * manager registered as its Volley listener, so the result comes back through the two callbacks
 * below. A status of 1 counts as success; any other status, or a network failure, goes to the
 * listener's error path.
 */
package com.galdavia.lms.assessments.manger;

import com.android.volley.VolleyError;
import com.galdavia.lms.assessments.listener.AssessmentDetailListener;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.AssessmentDetailTabs;
import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.AssessmentDetailsAPI;
import com.galdavia.network.model.response.AssessmentDetailsResponse;
import com.galdavia.util.SMALog;

import java.util.ArrayList;
import java.util.List;

public class AssessmentDetailsManager implements SMAVolleyListener<AssessmentDetailsResponse>
{
    private final BaseActivity context;
    private final AssessmentDetailListener delegate;
    private int course_id,sub_course_id,grade_id,assignmentkitId;


    public AssessmentDetailsManager(BaseActivity context, int course_id, int sub_course_id, int grade_id, int assignmentkitId, AssessmentDetailListener delegate) {
        this.context = context;
        this.delegate = delegate;
        this.course_id=course_id;
        this.sub_course_id=sub_course_id;
        this.grade_id=grade_id;
        this.assignmentkitId=(assignmentkitId);
    }

    /**
     * Tab titles in display order, Instructions first and then Attempts; a new list is built on
     * each call, so a caller may change it freely.
     */
    public List<String> getDefaultTabs(){
        List<String> tabs = new ArrayList<>();
        tabs.add(AssessmentDetailTabs.Instructions.getType());
        tabs.add(AssessmentDetailTabs.Attempts.getType());
        return tabs;
    }

    public void init() {
        new AssessmentDetailsAPI.Builder()
                .setTag(context)
                .setCourse_id(course_id)
                .setSub_course_id(sub_course_id)
                .setGrade_id(grade_id)
                .setAssignmentkit_id(assignmentkitId)
                .setListener(this)
                .build()
                .execute();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        SMALog.d("course got some error "+ volleyError);
        // Callbacks are dropped when the activity or listener is missing; the Volley error is
        // passed unchanged to the base listener's onError.
        if(context != null && delegate != null)
        {
            BaseListener listener = delegate;
            listener.onError(volleyError);
        }
    }

    @Override
    public void onResponse(AssessmentDetailsResponse response)
    {
        SMALog.d("courses got response from api ");
        if(context == null || delegate == null )
            return;
        // Only status 1 is success; any other status forwards the server's error description as
        // the error.
        if (response.getStatus()==1) {
            if(delegate!=null)
            {
                delegate.onSuccessDetail(response);
            }
        } else
            delegate.onError(response.getError_description());
    }
}
