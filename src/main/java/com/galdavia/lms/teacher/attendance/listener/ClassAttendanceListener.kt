/*
 * Declares a callback passing one attendance record together with the current attendance list.
 */
package com.galdavia.lms.teacher.attendance.listener

import com.galdavia.lms.db.teacher.TBatchClassAttendance

interface ClassAttendanceListener {

    fun updateAttendance(
        currentClassAttendance: TBatchClassAttendance,
        currentAttendanceList: List<TBatchClassAttendance>
    )
}
