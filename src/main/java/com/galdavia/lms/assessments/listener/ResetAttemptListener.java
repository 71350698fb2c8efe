/*
 * Outcome of a quiz attempt reset: the server's response on success, or the Volley error.
 */
package com.galdavia.lms.assessments.listener;

import com.android.volley.VolleyError;
import com.galdavia.network.model.response.SubmitQuizResponse;

public interface ResetAttemptListener
{

    public void onResetSuccess(SubmitQuizResponse submitQuizResponse);

    public void onResetError(VolleyError error);
}
