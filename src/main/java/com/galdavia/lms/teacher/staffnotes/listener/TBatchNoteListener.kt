/*
 * Callbacks for loading and saving batch notes: the loaded list, a saved comment, and errors given
 * either as text or as a Volley error.
 */
package com.galdavia.lms.teacher.staffnotes.listener

import com.android.volley.VolleyError
import com.galdavia.network.model.response.teacher.BatchComment

interface TBatchNoteListener {
    fun onSuccess(commentList: List<BatchComment>)
    fun onSaveComment(comment: BatchComment)
    fun onError(error: String)
    fun onError(error: VolleyError)
}
