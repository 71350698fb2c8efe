/*
 * Lists a student's submissions using the same row layout as the assessment plan list, showing
 * each submission's title and its start and end dates. Tapping any row opens the assessment detail
 * screen for that submission, using the batchId given to the constructor. refreshData replaces the
 * contents of the list the adapter was built with and redraws all rows.
 */
package com.galdavia.lms.teacher.student.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.network.model.response.teacher.Submission
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.SMALog

class TStudentProgressObservationAdaptor(
    private val context: BaseActivity, private val list: MutableList<Submission>,
    val fragment: BaseFragment,
    val batchId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Binding errors are logged and swallowed, and the affected row is left unfilled.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int) {
        try {
            (holder as SMAViewHolder).updateData(list[p])
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(
            viewGroup.context
        ).inflate(R.layout.item_t_student_progress_list, viewGroup, false)
        return SMAViewHolder((view))
    }

    fun refreshData(items: ArrayList<Submission>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    inner class SMAViewHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {

        val tvUserName: AppFontTextView = rootView.findViewById(R.id.tvUserName)!!
        val tvProgress: AppFontTextView = rootView.findViewById(R.id.tvProgress)!!
        val tvDate: AppFontTextView = rootView.findViewById(R.id.tvDate)!!
        val image: GlideImageView = rootView.findViewById(R.id.image)!!

        fun updateData(item: Submission) {

            // The listener is set on every bind so a recycled holder opens the submission it now
            // shows; the subtitle is built from the status name, not from a date.
            this.itemView.setOnClickListener {
                ScreenLauncher.launchAssessmentDetail(
                    context,
                    -2,
                    -2,
                    batchId,
                    item.id.toInt(),
                    item.title,
                    context.getString(R.string.assignment) + ": " + item.status_name
                )
            }
            this.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white
                )
            )
            tvUserName.text = item.title
            // Joins the two dates with " to " between them.
            tvDate.text = item.start_date + " to " + item.end_date
        }
    }
}
