/*
 * Declares the callbacks that report how reading or saving classes ended: a found list, nothing
 * found, an error, or saved.
 */
package com.galdavia.lms.teacher.teachkit.listener

import com.galdavia.lms.db.teacher.TBatchClass

interface ClassCacheListener {
    fun onSuccessCacheClass(classes: List<TBatchClass>)
    fun onClassNotFound()
    fun onErrorCacheClass()
    fun onSuccessSaveClass()
}
