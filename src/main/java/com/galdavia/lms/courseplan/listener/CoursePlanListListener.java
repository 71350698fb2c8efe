/*
 * Callbacks for a course-plan list load: success with the list of plans, plus the callbacks of
 * both base listeners.
 */
package com.galdavia.lms.courseplan.listener;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.base.listener.BaseNotFoundLitener;
import com.galdavia.lms.db.Courseplan;

import java.util.List;

public interface CoursePlanListListener extends BaseListener, BaseNotFoundLitener {
    void onSuccess(List<Courseplan> list);
}
