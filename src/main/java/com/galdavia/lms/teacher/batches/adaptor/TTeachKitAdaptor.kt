/*
 * Binds a list of batch teach kits to RecyclerView rows, showing title, lesson, kit count,
 * schedule date and time and, when offline support is on, a download control. The backing list is
 * replaced through refreshList, and onBindViewHolder passes each entry to SSViewHolder.updataData.
 * That method fills the text, picks schedule strings by whether the start is today, past or
 * future, and chooses one of four download states for the icon and progress ring. Row taps open
 * the kit detail, while download taps go to the fragment's downloadTeachkit or deleteTeachkit. The
 * static current-download list on BaseFragment is shared state: it is checked before any download
 * starts and is added to just before downloadTeachkit is called.
 */
package com.galdavia.lms.teacher.batches.adaptor

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.OfflineContentType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.db.teacher.TBatchTeachkit
import com.galdavia.lms.settings.manager.SettingManager
import com.galdavia.lms.teacher.teachkit.fragment.TTeachKitListingFragment
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.DateTimeUtil
import com.galdavia.util.SMALog
import com.galdavia.util.Utils
import com.mikhaellopez.circularprogressbar.CircularProgressBar

/**
 * The adapter keeps the caller's ArrayList reference and mutates it in refreshList, so the
 * caller's list changes too. offlineSupport decides whether any download UI is shown or wired at
 * all.
 */
class TTeachKitAdaptor(val activity: BaseActivity, val list: ArrayList<TBatchTeachkit>, val fragment: TTeachKitListingFragment,
                       val offlineSupport: Boolean) : RecyclerView.Adapter<TTeachKitAdaptor.SSViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Replaces the contents in place and redraws every row with notifyDataSetChanged; no diffing
     * or item animation happens. Any exception is logged and the list may be left partly updated.
     */
    fun refreshList(newList: List<TBatchTeachkit>) {
        try {
                list.clear()
                list.addAll(newList)
                notifyDataSetChanged()
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }

    /**
     * An exception while binding is only printed, so that row keeps whatever a recycled holder
     * showed before.
     */
    override fun onBindViewHolder(holder: SSViewHolder, position: Int) {
        try {
            val item = list.get(position)
            holder.updataData(item)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates with the parent for layout params but does not attach, because RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SSViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_t_teachkit, parent, false)
        return SSViewHolder(view)
    }

    /**
     * This is an inner class so it can reach activity, fragment, offlineSupport and
     * notifyItemChanged. Views are looked up once per holder, and each !! throws at creation if
     * the layout lacks that id.
     */
    inner class SSViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvTitle = rootView.findViewById<AppFontTextView>(R.id.tvTitle)!!
        val tvLession = rootView.findViewById<AppFontTextView>(R.id.tvLession)!!
        val tvTeachkit = rootView.findViewById<AppFontTextView>(R.id.tvTeachkit)!!
        val imgDownload = rootView.findViewById<ImageView>(R.id.imgDownload)!!
        val rlDownload = rootView.findViewById<View>(R.id.rlDownload)!!
        val imgViewIcon: ImageView = rootView.findViewById<ImageView>(R.id.imgViewIcon)!!
        private val progressBar: View = itemView.findViewById(R.id.progressBar)!!
        private val circularProgressbarLayout: View = itemView.findViewById(R.id.circularProgressbarLayout)!!
        private val circularProgressbar: CircularProgressBar = itemView.findViewById(R.id.circularProgressbar)!!
        private val tvProgress: AppFontTextView = itemView.findViewById(R.id.tvProgress)!!
        val tvBatchDate = itemView.findViewById<AppFontTextView>(R.id.tvBatchDate)!!
        val tvBatchTime = itemView.findViewById<AppFontTextView>(R.id.tvBatchTime)!!

        /**
         * The percentage is totaldownloaded / totalpages * 100. For example, 3 of 12 gives 25 and
         * shows "25%", and 2 of 3 gives 66.67, shown rounded as "67%". With 0 of 0 the result is
         * NaN, which is clamped to 0 together with any non-positive value.
         */
        private fun setProgress(teachkit: TBatchTeachkit) {
            var percentage = (teachkit.totaldownloaded.toFloat() / teachkit.totalpages) * 100.0f
            if (percentage.isNaN() || percentage <= 0) {
                percentage = 0.0f
            }
            circularProgressbar.setProgress(percentage)
            tvProgress.text = String.format("%.0f", percentage) + "%"
        }

        /**
         * Holders are recycled, so every view's visibility, image, text and click listener is set
         * again on each bind, and no state from an earlier item may leak.
         */
        fun updataData(item: TBatchTeachkit) {
            tvTitle.text = item.title
            tvTeachkit.text = item.teachkit_count
            var date: String? = ""
            var time: String? = ""
            // A starttime of zero or less means no schedule, and both the date and time views are
            // hidden.
            if (item.starttime > 0) {
                // Today uses a fixed label and the schedule_time format. The past and future
                // branches build the same strings, using the timestamp date and t_schedule_time.
                if (DateTimeUtil.isDateToday(item.starttime)) {
                    date = activity.getString(R.string.course_start_time);
                    time = activity.getString(R.string.schedule_time, DateTimeUtil.convertTimestampIntoTimeFormat(activity, item.starttime), DateTimeUtil.convertTimestampIntoTimeFormat(activity, item.endtime));
                } else if (DateTimeUtil.isDatePassed(item.starttime)) {
                    date = DateTimeUtil.getTimeAndDateFromTimeStampAssessment(activity, item.starttime);
                    time = activity.getString(R.string.t_schedule_time, DateTimeUtil.convertTimestampIntoTimeFormat(activity, item.starttime), DateTimeUtil.convertTimestampIntoTimeFormat(activity, item.endtime));
                } else {
                    date = DateTimeUtil.getTimeAndDateFromTimeStampAssessment(activity, item.starttime);
                    time = activity.getString(R.string.t_schedule_time, DateTimeUtil.convertTimestampIntoTimeFormat(activity, item.starttime), DateTimeUtil.convertTimestampIntoTimeFormat(activity, item.endtime));
                }
                tvBatchDate?.visibility = View.VISIBLE
                tvBatchTime?.visibility = View.VISIBLE
                tvBatchDate?.text = date
                tvBatchTime?.text = time
            } else {
                tvBatchDate?.visibility = View.GONE
                tvBatchTime?.visibility = View.GONE
            }
            tvLession.text = activity.getString(R.string.lession, item?.ltitle);
            // A null or empty count hides the count view.
            if (TextUtils.isEmpty(item.teachkit_count)) {
                tvTeachkit.visibility = View.GONE
            } else {
                tvTeachkit.visibility = View.VISIBLE
            }

            imgDownload.setImageResource(R.drawable.ic_t_cloud_download)
            imgViewIcon.setImageResource(R.drawable.ic_play_circle_outline_black_24dp)
            // Without file permission, a tap only asks for it; the user must tap again after
            // granting it.
            itemView.setOnClickListener {
                if (!activity.isFilePermissionGiven) {
                    activity.askFilePermission()
                } else {
                    ScreenLauncher.launchTeachKitDetail(activity, item.teachkitid)
                }
            }

            // Reset before choosing a state, so a recycled row does not keep the previous item's
            // ring value.
            circularProgressbar.setProgress(0f)
            tvProgress.text = ""

            if (offlineSupport) {
                // Branch order sets priority: a running download beats new content, which beats
                // fully downloaded, which beats not downloaded. For example, a kit that is both in
                // the current download list and flagged isNewContentAvailable shows the progress
                // ring, not the sync icon.
                when {
                    BaseFragment.isContainsInCurrentDownloadList(item.teachkitid.toLong(), OfflineContentType.TEACHKIT.type) -> {
                        rlDownload.visibility = View.GONE
                        progressBar.visibility = View.GONE
                        circularProgressbarLayout.visibility = View.VISIBLE
                        setProgress(item)
                    }

                    item.isNewContentAvailable -> {
                        rlDownload.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                        circularProgressbarLayout.visibility = View.GONE
                        imgDownload.setImageResource(R.drawable.ic_cloud_sync)
                    }

                    // Fully downloaded means totalpages > 0 and downloaded >= pages; 12 of 12
                    // shows the delete icon. The ring layout stays hidden here even though its
                    // value is set.
                    item.totalpages > 0 && item.totalpages <= item.totaldownloaded -> {
                        rlDownload.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                        circularProgressbarLayout.visibility = View.GONE
                        circularProgressbar.setProgress(100.0f)
                        setProgress(item)
                        imgDownload.setImageResource(R.drawable.ic_delete_black_24dp)
                    }

                    else -> {
                        rlDownload.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                        circularProgressbarLayout.visibility = View.GONE
                        imgDownload.setImageResource(R.drawable.ic_t_cloud_download)
                    }
                }

                // The click checks run in a set order: permission, then network, then a download
                // already running, then new content, then the complete-or-delete case, and last a
                // fresh download.
                rlDownload.setOnClickListener {
                    if (!activity.isFilePermissionGiven) {
                        activity.askFilePermission()
                    } else {
                        // The offline toast text depends on the global offline-support setting,
                        // not on this adapter's offlineSupport flag.
                        if (!Utils.isInternetAvailable(activity)) {
                            if (SettingManager.getInstance().isOfflineSupport)
                                activity.showShortToast(activity.getString(R.string.offline_data))
                            else
                                activity.showShortToast(activity.getString(R.string.no_network))
                        } else if (BaseFragment.isContainsInCurrentDownloadList(item.teachkitid.toLong(), OfflineContentType.TEACHKIT.type)) {
                            // already being downloaded
                        } else if (item.isNewContentAvailable) {
                            // The dialog cannot be dismissed by tapping outside it. Only the
                            // positive action registers the download and calls downloadTeachkit
                            // with true. This path does not call notifyItemChanged, so the row
                            // updates only on a later rebind.
                            MaterialDialog.Builder(activity).apply {
                                content(activity.getString(R.string.are_you_sure_want_to_delete_and_download))
                                positiveText(activity.getString(R.string.yes))
                                val isCancelable = false;cancelable(isCancelable)
                                positiveColorRes(R.color.accent_color)
                                negativeColorRes(R.color.colorAccent)
                                negativeText(activity.getString(R.string.no))
                                onPositive { dialog, action ->
                                    BaseFragment.addCurrentDownload(item.teachkitid.toLong(), OfflineContentType.TEACHKIT.type)
                                    fragment.downloadTeachkit(activity, item.courseid, item.batchid, item, true, OfflineContentType.TEACHKIT)
                                }
                                show()
                            }
                        } else {
                            // This is the same completeness test as the fully downloaded branch
                            // above, so the icon shown and the action taken stay consistent.
                            if (item.totalpages > 0 && item.totaldownloaded >= item.totalpages) {
                                MaterialDialog.Builder(activity).apply {
                                    content(activity.getString(R.string.are_you_sure_want_to_delete))
                                    positiveText(activity.getString(R.string.yes))
                                    val isCancelable = false;cancelable(isCancelable)
                                    positiveColorRes(R.color.accent_color)
                                    negativeColorRes(R.color.colorAccent)
                                    negativeText(activity.getString(R.string.no))
                                    onPositive { dialog, action ->
                                        fragment.deleteTeachkit(item)
                                    }
                                    show()
                                }
                            } else {
                                if (!Utils.isInternetAvailable(activity)) {
                                    if (SettingManager.getInstance().isOfflineSupport)
                                        activity.showShortToast(activity.getString(R.string.offline_data))
                                    else
                                        activity.showShortToast(activity.getString(R.string.no_network))
                                } else if (BaseFragment.isContainsInCurrentDownloadList(item.teachkitid.toLong(), OfflineContentType.TEACHKIT.type)) {
                                    // already being downloaded
                                } else {
                                    // The kit is registered before the download starts. That way
                                    // the rebind triggered by notifyItemChanged hits the first
                                    // branch and shows the progress ring straight away.
                                    BaseFragment.addCurrentDownload(item.teachkitid.toLong(), OfflineContentType.TEACHKIT.type)
                                    fragment.downloadTeachkit(activity, item.courseid, item.batchid, item, false, OfflineContentType.TEACHKIT)
                                    notifyItemChanged(adapterPosition)
                                }
                            }
                        }
                    }
                }

                // A partial download, where 0 < downloaded < pages, shows the ring on top of
                // whichever state was chosen above, including new content and not downloaded. For
                // example, 5 of 20 shows 25%. The download button stays visible in this case.
                if (item.totalpages > item.totaldownloaded && item.totaldownloaded > 0) {
                    circularProgressbarLayout.visibility = View.VISIBLE
                    val percentage = (item.totaldownloaded.toFloat() / item.totalpages) * 100.0f
                    circularProgressbar.setProgress(percentage)
                    setProgress(item)
                }
            } else {
                // INVISIBLE rather than GONE keeps the download area's space, so rows line up
                // whether or not offline support is on.
                rlDownload.visibility = View.INVISIBLE
                progressBar.visibility = View.INVISIBLE
                circularProgressbarLayout.visibility = View.INVISIBLE
            }
        }
    }
}
