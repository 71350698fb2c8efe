/*
 * Declares the callbacks that report how reading or saving students ended: a found list, nothing
 * found, an error, or saved.
 */
package com.galdavia.lms.teacher.teachkit.listener

import com.galdavia.lms.db.teacher.TBatchStudent

interface StudentCacheListener {
    fun onSuccessCacheStudent(studentList: List<TBatchStudent>)
    fun onStudentNotFound()
    fun onErrorCacheTeachKits()
    fun onSuccessSaveStudent()
}
