/*
 * Callback that receives the text of a batch note to post.
 */
package com.galdavia.lms.teacher.staffnotes.listener

interface AddBatchNoteListener {
    fun onPostNote(notes: String)
}
