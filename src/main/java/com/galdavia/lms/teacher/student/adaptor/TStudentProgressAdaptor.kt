/*
 * Lists a student's assessment plans, and each row shows the plan's name, status, score, result
 * icon and start and end dates. Both the row's look and the effect of a tap depend on whether the
 * plan is an observation and on its status name. Observations open the observation screen once
 * they have started, and other plans open the assessment detail screen only once they are
 * evaluated. The batchId and studentId given to the constructor are passed on to those screens,
 * and refreshData replaces the adapter's list in place.
 */
package com.galdavia.lms.teacher.student.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.AssessmentPlanType
import com.galdavia.lms.base.enums.AssignmentStatus
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.Utils
import com.galdavia.network.model.response.teacher.AssessmentPlan
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.SMALog

class TStudentProgressAdaptor(
    private val context: BaseActivity, private val list: MutableList<AssessmentPlan>,
    val fragment: BaseFragment,
    val batchId: Int,
    val studentId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Any failure while binding is logged and swallowed, including a holder of another class, so
     * one bad row does not stop the rest of the list.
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

    fun refreshData(items: ArrayList<AssessmentPlan>) {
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
        val tvStatus: AppFontTextView = rootView.findViewById(R.id.tvStatus)!!
        val tvStartsOnDate: AppFontTextView = rootView.findViewById(R.id.tvStartsOnDate)!!
        val tvScore: AppFontTextView = rootView.findViewById(R.id.tvScore)!!

        /**
         * Each view that one branch changes is set again in the other branch, because a recycled
         * holder keeps whatever the previous item left.
         */
        fun updateData(item: AssessmentPlan) {

            // Observation rows use assessment_name and hide the status, while other rows use title
            // and show status_name.
            if (AssessmentPlanType.Observation.type.equals(item.type, true)) {
                tvUserName.text = item.assessment_name
                tvStatus.visibility = View.GONE
            } else {
                tvUserName.text = item.title
                tvStatus.text = item.status_name
                tvStatus.visibility = View.VISIBLE
            }

            // Only an evaluated plan shows a score, and isPassed then picks the green check or the
            // close icon; any other status gets the plain outline icon.
            if (AssignmentStatus.EVALUATED.type.equals(item.status_name, true)) {
                tvScore.visibility = View.VISIBLE
                tvScore.text = item.score
                if (item.isPassed) {
                    image.setImageResource(R.drawable.ic_check_circle_green)
                } else {
                    image.setImageResource(R.drawable.ic_close_circle_outline)
                }
            } else {
                tvScore.visibility = View.GONE
                image.setImageResource(R.drawable.ic_circle_outline)
            }
            tvStartsOnDate.text = context.getString(R.string.start_on_, item.start_date, item.end_date)

            // The listener is replaced on each bind so that it captures the item this row now
            // shows.
            this.itemView.setOnClickListener {

                if (AssessmentPlanType.Observation.type.equals(item.type, true)) {
                    // An observation that has not started does not open; a dialog shows its start
                    // date instead.
                    if (!AssignmentStatus.NOT_STARTED.type.equals(item.status_name, true)) {
                        ScreenLauncher.launchObservation(context, batchId, studentId, item)
                    } else {
                        Utils.showDialogWithOK(
                            context,
                            context.getString(R.string.observation_startson, item.start_date),
                            ""
                        )
                    }
                } else {
                    // Tapping a plan that is not an observation and not evaluated does nothing.
                    if (AssignmentStatus.EVALUATED.type.equals(item.status_name, true)) {
                        ScreenLauncher.launchAssessmentDetail(
                            context,
                            -2,
                            -2,
                            batchId,
                            item.id.toInt(),
                            item.title,
                            context.getString(R.string.assignment) + ": " + item.start_date
                        )
                    }
                }
            }
            this.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white
                )
            )
            // This field shows the plan's type text, not a date.
            tvDate.text = item.type
        }
    }
}
