/*
 * Recycler adapter for a batch's classes. Each row shows a date label, the start and end times, a
 * present count and a cancelled tag. Rows are bound from the list passed in. A tap opens the
 * attendance screen through ScreenLauncher from the hosting fragment, with the adapter's course
 * and batch ids and the row's schedule id.
 */
package com.galdavia.lms.teacher.student.adaptor

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.db.teacher.TBatchClass
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.DateTimeUtil
import com.galdavia.util.SMALog

/**
 * Classes (sessions) of a batch; a class opens its attendance sheet.
 */
class TBatchClassAdaptor(private val context: BaseActivity, val courseId: Int, val batchId: Int,
                         private val fragment: BaseFragment,
                         private val list: ArrayList<TBatchClass>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * An inner class, so rows can reach the adapter's activity, fragment and ids.
     */
    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvDate: AppFontTextView = rootView.findViewById<View>(R.id.tvDate) as AppFontTextView
        val tvTime: AppFontTextView = rootView.findViewById<View>(R.id.tvTime) as AppFontTextView
        val tvTotalStudent: AppFontTextView = rootView.findViewById<View>(R.id.tvTotalStudent) as AppFontTextView
        val tvStatus: AppFontTextView = rootView.findViewById<View>(R.id.tvStatus) as AppFontTextView

        fun updateData(item: TBatchClass) {
            val date: String
            val time = context.getString(R.string.t_schedule_time,
                    DateTimeUtil.convertTimestampIntoTimeFormat(context, item.starttime),
                    DateTimeUtil.convertTimestampIntoTimeFormat(context, item.endtime))
            // There are three date forms. Today shows the class number with the course_start_time
            // text. A past class shows only its formatted date, with an empty first argument. A
            // future class shows its number and formatted date. Today is tested before passed, so
            // a class that is both gets the today form.
            if (DateTimeUtil.isDateToday(item.starttime)) {
                date = context.getString(R.string.t_schedule_date, item.classno, context.getString(R.string.course_start_time))
            } else if (DateTimeUtil.isDatePassed(item.starttime)) {
                date = context.getString(R.string.t_schedule_date_string, "", DateTimeUtil.convertTimestampTClasses(context, item.starttime))
            } else {
                date = context.getString(R.string.t_schedule_date, item.classno, DateTimeUtil.convertTimestampTClasses(context, item.starttime))
            }
            tvDate.text = date
            tvTime.text = time
            // Visibility is set both ways on each bind because holders are reused. INVISIBLE keeps
            // the column's space when there is no count.
            if (TextUtils.isEmpty(item.pasentcount)) {
                tvTotalStudent.visibility = View.INVISIBLE
            } else {
                tvTotalStudent.visibility = View.VISIBLE
            }
            tvTotalStudent.text = item.pasentcount
            // The text is always the cancelled label; only its visibility depends on the class.
            tvStatus.text = context.getString(R.string.canceled)
            tvStatus.visibility = if (item.iscancelled()) View.VISIBLE else View.GONE
            // A new listener is set on each bind, so a reused row opens the class it now shows.
            itemView.setOnClickListener {
                ScreenLauncher.launchClassAttendance(fragment, courseId, batchId, item.scheduleid)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_t_batch_class, viewGroup, false)
        return SMAViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A row that fails to bind is logged and keeps whatever the reused holder last showed.
        try {
            (holder as SMAViewHolder).updateData(list[position])
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
