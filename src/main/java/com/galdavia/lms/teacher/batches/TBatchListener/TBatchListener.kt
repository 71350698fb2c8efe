/*
 * Receives a batch list, or a failure as either message text or VolleyError.
 */
package com.galdavia.lms.teacher.batches.TBatchListener

import com.android.volley.VolleyError
import com.galdavia.lms.db.teacher.TBatch

interface TBatchListener {
    fun onSuccess(list: List<TBatch>)
    fun onError(errorMessage: String)
    fun onError(error: VolleyError)
}
