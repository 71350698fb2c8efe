/*
 * Shows one row per attendance entry, with the student's name, a present or absent mark and a
 * round profile photo. The adapter works on the caller's own list. A tap flips that entry's
 * isPresent flag in place, raises the changed flag, redraws the row and hands the entry and the
 * whole list to the listener. The caller can then read the edited marks back through getList and
 * use isChanged to see whether anything was touched.
 */
package com.galdavia.lms.teacher.student.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.db.teacher.TBatchClassAttendance
import com.galdavia.lms.teacher.attendance.listener.ClassAttendanceListener
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.SMALog

/**
 * Attendance sheet of one class: tapping a student toggles present / absent.
 */
class TClassAttendanceAdaptor(private val context: BaseActivity, val courseId: Int, val batchId: Int,
                              private val listener: ClassAttendanceListener?,
                              private val attendanceList: ArrayList<TBatchClassAttendance>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set on every tap and cleared only by setValueChanged. Tapping a row twice, back to its first
     * mark, therefore still reports a change.
     */
    private var valueChanged = false

    fun isChanged(): Boolean {
        return valueChanged
    }

    fun setValueChanged(changed: Boolean) {
        valueChanged = changed
    }

    /**
     * Returns the same list object the adapter was built with, carrying the flags that taps have
     * changed.
     */
    fun getList(): ArrayList<TBatchClassAttendance> {
        return attendanceList
    }

    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvUserName: AppFontTextView = rootView.findViewById<View>(R.id.tvUserName) as AppFontTextView
        val imgPresent: ImageView = rootView.findViewById<View>(R.id.imgPresent) as ImageView
        val image: GlideImageView = rootView.findViewById<View>(R.id.image) as GlideImageView

        fun updateData(item: TBatchClassAttendance) {
            tvUserName.text = item.name
            if (item.isPresent) {
                imgPresent.setImageResource(R.drawable.ic_check_circle)
            } else {
                imgPresent.setImageResource(R.drawable.ic_circle_outline)
            }
            image.setRoundImageUrl(context, BaseFragment.getPhotoUrl(item.profile_pic), Utils.getCDNConfig(),
                    BaseFragment.getDrawable(context, R.drawable.ic_account_circle))
            // The click listener is set again on every bind, so it always acts on the item this
            // holder shows now.
            itemView.setOnClickListener {
                item.isPresent = !item.isPresent
                valueChanged = true
                // adapterPosition is read at tap time. Notifying that position rebinds the row,
                // which swaps the check icon to match the new flag.
                notifyItemChanged(adapterPosition)
                listener?.updateAttendance(item, attendanceList)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_t_class_attendance, viewGroup, false)
        return SMAViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding is logged, and the row keeps whatever it showed before.
        try {
            (holder as SMAViewHolder).updateData(attendanceList[position])
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return attendanceList.size
    }
}
