/*
 * Extends BaseListener with callbacks for batch teach-kit lists, offline teach-kit lists, deletion
 * success or file-delete error, and a Long available size.
 */
package com.galdavia.lms.teacher.batches.TBatchListener

import com.galdavia.lms.base.listener.BaseListener
import com.galdavia.lms.db.teacher.TBatchTeachkit
import com.galdavia.lms.db.teacher.TTeachkit

interface TTeachKitListener : BaseListener {
    fun onSuccess(list: List<TBatchTeachkit>)
    fun onTeachKitDelete()

    fun onAvailableSize(totalSize: Long)

    fun onOfflineTeackLitSuccess(list: List<TTeachkit>)


    fun onErrorInFileDelete()

}
