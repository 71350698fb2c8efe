/*
 * Shows staff comments in a RecyclerView. onCreateViewHolder inflates item_batch_comment, and
 * onBindViewHolder hands the comment at each position to the holder, which copies its text, author
 * and date into three text views. The adapter keeps the list reference it is given, so the owner
 * can change that list in place and then notify the adapter.
 */
package com.galdavia.lms.teacher.staffnotes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.network.model.response.teacher.BatchComment
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.SMALog

class StaffNoteListAdapter(private val list: List<BatchComment>) :
    RecyclerView.Adapter<StaffNoteListAdapter.CommentViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Any exception while binding is logged and swallowed, so one bad item does not crash the
     * whole list.
     */
    override fun onBindViewHolder(holder: CommentViewHolder, i: Int) {
        try {
            holder.updateData(list[i])
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_batch_comment, parent, false)
        return CommentViewHolder(v)
    }

    inner class CommentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val tvComment: AppFontTextView = itemView.findViewById(R.id.tvComment)!!
        private val tvPostAuthor: AppFontTextView = itemView.findViewById(R.id.tvPostAuthor)!!
        private val tvCommentDate: AppFontTextView = itemView.findViewById(R.id.tvCommentDate)!!


        /**
         * A null comment sets all three fields to null, which clears the row's text.
         */
        internal fun updateData(comment: BatchComment?) {
            tvComment.text = comment?.comments
            tvPostAuthor.text = comment?.commentUser
            tvCommentDate.text = comment?.date

        }

    }

}
