/*
 * Declares the callbacks that report how reading, saving and updating class attendance records
 * ended: a found list, nothing found, two error cases, saved, or updated.
 */
package com.galdavia.lms.teacher.teachkit.listener

import com.galdavia.lms.base.listener.BaseListener
import com.galdavia.lms.db.teacher.TBatchClassAttendance

interface ClassAttendanceCacheListener : BaseListener {
    fun onSuccessCacheClassAttendance(attendanceList: List<TBatchClassAttendance>)
    fun onClassAttendanceNotFound()
    fun onErrorCacheClassAttendance()
    fun onSuccessSaveClassAttendance()
    fun onSuccessUpdateClassAttendance()
    fun onErrorClassAttendance()
}
