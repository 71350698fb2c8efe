/*
 * Shows each TBatchStudent as a row with name, time spent, progress and a round profile photo.
 * onCreateViewHolder inflates item_t_student_list into an SMAViewHolder, which looks up its views
 * once. onBindViewHolder passes the record at the position to updataData, which fills the row and
 * sets a click that opens that student's progress screen. refreshData replaces the held list's
 * contents in place and then redraws every row.
 */
package com.galdavia.lms.teacher.student.adaptor

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.db.teacher.TBatchStudent
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.SMALog

/**
 * The adapter reads from and changes the list instance it is given, so any other holder of that
 * reference sees refreshData's changes.
 */
class TBatchStudentAdaptor(private val context: BaseActivity, private val list: ArrayList<TBatchStudent>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvUserName: AppFontTextView = rootView.findViewById<View>(R.id.tvUserName) as AppFontTextView
        val tvProgress: AppFontTextView
        val tvTimeSpend: AppFontTextView
        val image: GlideImageView
        val progressBar: ProgressBar
        val llStatus: View

        init {
            tvProgress = rootView.findViewById<View>(R.id.tvStatus) as AppFontTextView
            tvTimeSpend = rootView.findViewById<View>(R.id.tvTimeSpend) as AppFontTextView
            image = rootView.findViewById<View>(R.id.image) as GlideImageView
            progressBar = rootView.findViewById<View>(R.id.progressBar) as ProgressBar
            llStatus = rootView.findViewById<View>(R.id.llStatus)!!
        }

        fun updataData(item: TBatchStudent) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
            tvUserName.setText(item.getName())
            // TextUtils.isEmpty is true for both null and "", so a missing time shows as 00:00
            // rather than blank.
            if (TextUtils.isEmpty(item.getTotal_time_spent())) {
                tvTimeSpend.setText("00:00")
            } else {
                tvTimeSpend.setText(item.getTotal_time_spent())
            }
            // A value of 0 or more counts as started, so 40 shows "40%" and fills the bar to 40. A
            // negative value resets the bar to 0 and shows the not-started text instead.
            if (item.getProgress() >= 0) {
                llStatus.setVisibility(View.VISIBLE)
                tvProgress.setText(item.getProgress().toString() + "%")
                progressBar.setProgress(item.getProgress())
            } else {
                progressBar.setProgress(0)
                tvProgress.setText(context.getString(R.string.not_started))
            }

            val photoUrl = BaseFragment.getPhotoUrl(item.getProfile_pic())
            // The listener is replaced on each bind, so a recycled row opens the screen for the
            // record it now shows.
            itemView.setOnClickListener {
                ScreenLauncher.launchStudentProgress(context, item.getBatchid(), item.getStudentid())
            }
            image.setRoundImageUrl(context,
                    photoUrl, Utils.getCDNConfig(),
                    BaseFragment.getDrawable(context, R.drawable.ic_account_circle))
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_t_student_list, viewGroup, false)
        return SMAViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding, such as a failed cast or an index out of range, is logged
        // and dropped, and the row keeps its earlier contents.
        try {
            val itemHolder = holder as SMAViewHolder

            itemHolder.updataData(list.get(position))
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {

        return list.size
    }

    /**
     * Only a full notifyDataSetChanged is sent, so every visible row is rebound.
     */
    fun refreshData(items: ArrayList<TBatchStudent>) {
        list.clear()
        list.addAll(items)

        notifyDataSetChanged()
    }

}
