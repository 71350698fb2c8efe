/*
 * Callback for assessment list loading: the filtered assignment list arrives on success, with a
 * separate signal when a filter matches nothing.
 */
package com.galdavia.lms.assessments.listener;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.network.model.response.AssessmentListResponse;

import java.util.List;

public interface AssessmentListListener extends BaseListener
{
    public void onSuccess(List<AssessmentListResponse.AssignmentRes> assignments);
    public void onFilterNotFound();
}
