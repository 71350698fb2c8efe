/*
 * Asks the user to confirm, then asks the server to reset one quiz attempt identified by its quiz
 * record id. reset() shows the dialog, only the positive button sends the request, and a progress
 * indicator covers it until a reply arrives. A status of 1 is passed to the listener; failures and
 * other statuses are shown as toasts and never reach the listener.
 */
package com.galdavia.lms.assessments.manger;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.listener.ResetAttemptListener;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.ResetQuizAttempetAPI;
import com.galdavia.network.model.request.ResetQuizAttemptRequest;
import com.galdavia.network.model.response.SubmitQuizResponse;

public class ResetAttemptManager
{
    private BaseActivity activity;
    private int qrId;
    private ResetAttemptListener resetAtteptListner;

    /**
     * Private so that a manager cannot be built without its activity, attempt id and listener.
     */
    private ResetAttemptManager()
    {

    }

    public ResetAttemptManager(final BaseActivity activity, final int qrId, final ResetAttemptListener resetAtteptListner)
    {
        this.activity = activity;
        this.qrId= qrId;
        this.resetAtteptListner = resetAtteptListner;
    }
    private void resetQuizAttempt()
    {
        activity.showSDProgrss();
        final ResetQuizAttemptRequest request = new ResetQuizAttemptRequest();
        request.setQr_id(qrId);
        request.setUpdate(true);

        new ResetQuizAttempetAPI.Builder().setQuizRequest(request).setListener(new SMAVolleyListener<SubmitQuizResponse>() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // Each callback returns early without an activity; otherwise the progress
                // indicator shown at the start is hidden on every path.
                if(activity == null ) {
                    return;
                }
                activity.showShortToast(volleyError);
                activity.hideSDProgress();
            }

            @Override
            public void onResponse(final SubmitQuizResponse resetQuizAttemptResponse)
            {
                if(activity == null ) {
                    return;
                }
                // Only status 1 counts as a successful reset.
                if(resetQuizAttemptResponse.getStatus() == 1)
                {
                    if(resetAtteptListner != null)
                    {
                        resetAtteptListner.onResetSuccess(resetQuizAttemptResponse);
                    }
                }
                else
                {
                    activity.showShortToast(resetQuizAttemptResponse.getError_description());
                }
                activity.hideSDProgress();
            }
        }).build().execute();
    }


    public void reset()
    {
        Activity activity = this.activity;
        // The negative button's callback does nothing, so cancelling sends no request and leaves
        // the attempt unchanged.
        BaseFragment.showConfirmDialog(activity, activity.getString(R.string.are_you_sure_want_resubmit),"",
                true, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        resetQuizAttempt();
                    }
                }, new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which)
                    {

                    }
                });
    }
}
