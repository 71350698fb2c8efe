/*
 * Callback for assessment detail loading: parsed details arrive on success, failures through the
 * inherited base listener.
 */
package com.galdavia.lms.assessments.listener;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.network.model.response.AssessmentDetailsResponse;

public interface AssessmentDetailListener extends BaseListener
{
    public void onSuccessDetail(AssessmentDetailsResponse assessment);
}
