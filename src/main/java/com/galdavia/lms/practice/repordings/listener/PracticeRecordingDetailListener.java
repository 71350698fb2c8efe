/*
 * Callbacks for one practice recording: the loaded record, or notice that a submit or withdraw
 * request succeeded.
 */
package com.galdavia.lms.practice.repordings.listener;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.base.listener.BaseNotFoundLitener;
import com.galdavia.lms.db.Practicerecording;

public interface PracticeRecordingDetailListener extends BaseListener , BaseNotFoundLitener {


    void onSuccess(Practicerecording data);

    void onSubmit();
    void onWithDraw();
}
