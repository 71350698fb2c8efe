/*
 * Lists downloaded teach kits with their title and formatted size. Tapping a row opens the kit's
 * detail screen. Tapping its delete area asks for confirmation, then deletes the kit through an
 * OfflineCourseListManager that reports to the adaptor's TTeachKitListener. Both actions first
 * require file permission and only request it when it is missing. The activity, list and listener
 * come from the three-argument constructor and are shared by every view holder.
 */
package com.galdavia.lms.offline.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.db.teacher.TTeachkit
import com.galdavia.lms.offline.manager.OfflineCourseListManager
import com.galdavia.lms.teacher.batches.TBatchListener.TTeachKitListener
import com.galdavia.uimodule.views.AppFontTextView

class DeleteOfflineContentAdaptor : RecyclerView.Adapter<DeleteOfflineContentAdaptor.SSViewHolder> {

    /**
     * Initialised only by the three-argument constructor; deleteOfflineCourse reads it when the
     * user confirms a deletion.
     */
    internal lateinit var listener: TTeachKitListener
    internal var activity: BaseActivity? = null
    var list: List<TTeachkit>? = null

    constructor() : super()

    constructor(activity: BaseActivity?, list: List<TTeachkit>, listener: TTeachKitListener) : this() {
        this.activity = activity
        this.list = list
        this.listener = listener
    }

    /**
     * list must be assigned before the RecyclerView asks for the count, because the !! throws on
     * null.
     */
    override fun getItemCount(): Int {
        return list!!.size
    }

    override fun onBindViewHolder(holder: SSViewHolder, position: Int) {
        // A failure while binding is only printed, so that row keeps whatever its views showed
        // before.
        try {
            val teachkit: TTeachkit = list!![position]
            holder.updataData(teachkit, position)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SSViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_delete_offline_content_row, viewGroup, false)
        return SSViewHolder(view)
    }

    inner class SSViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val navItemName: AppFontTextView = rootView.findViewById(R.id.navItemName)!!
        val tvFileSize: AppFontTextView = rootView.findViewById(R.id.tvFileSize)!!
        val imgViewIcon: ImageView = rootView.findViewById(R.id.imgViewIcon)!!
        val rlDelete: View = rootView.findViewById(R.id.rlDelete)!!
        /**
         * Set on each bind and read by deleteOfflineCourse, so a confirmed deletion targets the
         * kit last bound to this holder.
         */
        lateinit var teachkit: TTeachkit

        /**
         * Creates a new manager for each deletion; with no activity, nothing is deleted.
         */
        internal fun deleteOfflineCourse() {
            val activity = this@DeleteOfflineContentAdaptor.activity
            if (activity != null) {
                val batchListManager = OfflineCourseListManager(activity, listener)
                batchListManager.delete(teachkit.teachkitid)
            }
        }

        fun updataData(teachkit: TTeachkit, position: Int) {
            this.teachkit = teachkit
            navItemName.text = teachkit.title
            tvFileSize.text = activity!!.getString(R.string.file_size, Utils.formatFileSize(teachkit.contentsize))

            // Listeners are replaced on every bind, so a recycled row acts on its current kit
            // rather than the one it showed earlier.
            rootView.setOnClickListener {
                if (!activity!!.isFilePermissionGiven) {
                    activity!!.askFilePermission()
                } else {
                    ScreenLauncher.launchTeachKitDetail(activity, teachkit.teachkitid)
                }
            }
            rlDelete.setOnClickListener {
                if (!activity!!.isFilePermissionGiven) {
                    activity!!.askFilePermission()
                } else {
                    // The dialog cannot be dismissed with back or an outside tap, and only the
                    // positive button leads to deletion.
                    val mDialogBuilder = MaterialDialog.Builder(activity!!)
                    mDialogBuilder.content(activity!!.getString(R.string.are_you_sure_want_to_delete))
                    mDialogBuilder.positiveText(activity!!.getString(R.string.delete))
                    mDialogBuilder.cancelable(false)
                    mDialogBuilder.negativeColorRes(R.color.accent_color)
                    mDialogBuilder.positiveColorRes(R.color.colorAccent)
                    mDialogBuilder.negativeText(activity!!.getString(R.string.no))
                    mDialogBuilder.onPositive { _, _ ->
                        deleteOfflineCourse()
                    }
                    mDialogBuilder.show()
                }
            }
            imgViewIcon.setImageResource(R.drawable.ic_delete_black_24dp)
        }
    }
}
