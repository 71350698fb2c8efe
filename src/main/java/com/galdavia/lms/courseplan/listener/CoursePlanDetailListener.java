/*
 * Callbacks for a course-plan detail load: success with the detail object, plus the callbacks of
 * both base listeners.
 */
package com.galdavia.lms.courseplan.listener;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.base.listener.BaseNotFoundLitener;
import com.galdavia.lms.db.Courseplandetail;

public interface CoursePlanDetailListener extends BaseListener, BaseNotFoundLitener {
    void onSuccess(Courseplandetail object);
}
