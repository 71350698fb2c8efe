/*
 * Maps a course status string to the drawable used for its status badge. The table is built once
 * when the object is first used, and each lookup only reads it.
 */
package com.galdavia.lms.base.enums

import android.text.TextUtils

import com.galdavia.lms.R

object CourseStatusCode {
    private val myMap: Map<String, Int> = createMap()

    private fun createMap(): Map<String, Int> {
        val result: MutableMap<String, Int> = HashMap()
        result[CourseStatus.NOT_STARED.type] = R.drawable.round_status_course_not_started
        result[CourseStatus.EXPIRED.type] = R.drawable.round_status_missed
        result[CourseStatus.COMPLETED.type] = R.drawable.round_status_evalvated
        result[CourseStatus.IN_PROGRESS.type] = R.drawable.round_status_inprogress
        return result
    }

    @JvmStatic
    fun getStatusColorCode(status: String): Int {
        // An empty status counts as not started, so "" returns round_status_course_not_started. A
        // status missing from the table returns round_status_due.
        return myMap.get(
            if (TextUtils.isEmpty(status)) CourseStatus.NOT_STARED.type else status
        ) ?: R.drawable.round_status_due // fallback for unknown statuses
    }
}
