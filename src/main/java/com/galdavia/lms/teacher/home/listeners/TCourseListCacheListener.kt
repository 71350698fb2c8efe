/*
 * Callback contract for a save, or for a MyCoursesData load or failure, each flagged with
 * fromCache.
 */
package com.galdavia.lms.teacher.home.listeners

import com.galdavia.lms.teacher.home.manger.TCourseManager

interface TCourseListCacheListener {
    fun onSaved()
    fun onDBSuccess(data: TCourseManager.MyCoursesData, fromCache: Boolean)
    fun onDBError(fromCache: Boolean)
}
