/*
 * Extends BaseListener with callbacks for a class list or no class found.
 */
package com.galdavia.lms.teacher.batches.TBatchListener

import com.galdavia.lms.base.listener.BaseListener
import com.galdavia.lms.db.teacher.TBatchClass

interface TClassListener : BaseListener {
    fun onSuccess(list: List<TBatchClass>)
    fun onClassNotFound()
}
