package com.galdavia.lms.ombook.listener;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.db.Ombookquiz;

/**
 * Delegate used to get <code>Ombookquiz</code> and error
 * callback for <code>OmbookQuizManager</code>.
 */
public interface OMBookAssessmentDetailListener extends BaseListener {

    /**
     * Receives the stored quiz record, which the manager also sends after a network error when a
     * saved copy exists.
     */
    void onSuccess(Ombookquiz ombookquiz);

}
