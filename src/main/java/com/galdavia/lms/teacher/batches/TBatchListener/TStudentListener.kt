/*
 * Extends BaseListener with callbacks for a batch student list or no student found.
 */
package com.galdavia.lms.teacher.batches.TBatchListener

import com.galdavia.lms.base.listener.BaseListener
import com.galdavia.lms.db.teacher.TBatchStudent

interface TStudentListener : BaseListener {
    fun onSuccess(list: List<TBatchStudent>)
    fun onStudentNotFound()
}
