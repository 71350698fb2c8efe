/*
 * Lists the modules of a course as rows, each showing the module name, time spent, completion
 * criteria and a status icon. onCreateViewHolder inflates item_child_mcc_observation into an
 * SMAViewHolder that caches its views. onBindViewHolder hands the module at that position to
 * updateData, which picks the icon by matching the module's status to CourseStatus types, ignoring
 * case. refreshData clears the held list, refills it from the given items and then redraws all
 * rows.
 */
package com.galdavia.lms.teacher.student.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.CourseStatus
import com.galdavia.network.model.response.teacher.CourseContentInfo
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.SMALog

/**
 * The given MutableList is the adapter's backing data, and refreshData edits that same instance.
 */
class TChildMCCObservationAdaptor(private val context: BaseActivity,
                                  private val list: MutableList<CourseContentInfo.CourseInfo.Modules>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvModuleName: AppFontTextView
        val imgViewIcon: ImageView
        val tvStatus: AppFontTextView
        val tvTimeSpend: AppFontTextView

        init {
            tvModuleName = rootView.findViewById<View>(R.id.tvModuleName) as AppFontTextView
            imgViewIcon = rootView.findViewById<View>(R.id.imgViewIcon) as ImageView
            tvStatus = rootView.findViewById<View>(R.id.tvStatus) as AppFontTextView
            tvTimeSpend = rootView.findViewById<View>(R.id.tvTimeSpend) as AppFontTextView
        }

        fun updateData(modules: CourseContentInfo.CourseInfo.Modules?) {
            // equals is called on the CourseStatus type string, so a null module or null status
            // simply fails the match. COMPLETED gives the green check, IN_PROGRESS gives the
            // half-filled circle, and any other value falls through to the outline circle.
            if (CourseStatus.COMPLETED.getType().equals(modules?.status, ignoreCase = true)) {
                imgViewIcon.setImageResource(R.drawable.ic_check_circle_green)
            } else if (CourseStatus.IN_PROGRESS.getType().equals(modules?.status, ignoreCase = true)) {
                imgViewIcon.setImageResource(R.drawable.ic_half_filled_circle)
            } else {
                imgViewIcon.setImageResource(R.drawable.ic_circle_outline_green)
            }
            // These fields are read through ?., so a null module passes null to each setText.
            tvModuleName.setText(modules?.module)
            tvTimeSpend.setText(modules?.time_spent)
            tvStatus.setText(modules?.completion_criteria)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_child_mcc_observation, viewGroup, false)
        return SMAViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A failed cast or a bad position is logged and swallowed, and the row keeps what it
        // showed before.
        try {
            val itemHolder = holder as SMAViewHolder

            val map = list[position]
            itemHolder.updateData(map)

        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun refreshData(items: ArrayList<CourseContentInfo.CourseInfo.Modules>) {
        list.clear()
        list.addAll(items)

        notifyDataSetChanged()
    }

}
