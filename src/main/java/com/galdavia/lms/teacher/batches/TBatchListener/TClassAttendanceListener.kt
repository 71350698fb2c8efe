/*
 * Extends BaseListener with callbacks for an attendance list, a no-student case, and a successful
 * update.
 */
package com.galdavia.lms.teacher.batches.TBatchListener

import com.galdavia.lms.base.listener.BaseListener
import com.galdavia.lms.db.teacher.TBatchClassAttendance

interface TClassAttendanceListener : BaseListener {
    fun onSuccess(list: List<TBatchClassAttendance>)
    fun onStudentNotFound()
    fun onSuccessUpdateClassAttendance()

}
