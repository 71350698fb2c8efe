/*
 * Shows and edits student attendance for one scheduled class, chosen by course, batch and schedule
 * ids read from the fragment arguments. onCreate loads the local batch and course, initViews fills
 * the header from them, and then refreshData creates a TClassAttendanceManager that calls back
 * through onSuccess, onStudentNotFound or one of the onError overloads. A successful load goes
 * through updateData, which builds the adapter and shows the save button. Saving hands the
 * adapter's list to the same manager, and onSuccessUpdateClassAttendance clears the adapter's
 * changed flag and refreshes the present count. onBackPressed reads that flag to decide whether to
 * confirm before finishing the activity.
 */
package com.galdavia.lms.teacher.student.student

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.CourseType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.db.Courseschedule
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TBatchClass
import com.galdavia.lms.db.teacher.TBatchClassAttendance
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.attendance.listener.ClassAttendanceListener
import com.galdavia.lms.teacher.batches.TBatchListener.TClassAttendanceListener
import com.galdavia.lms.teacher.batches.manager.TClassAttendanceManager
import com.galdavia.lms.teacher.student.adaptor.TClassAttendanceAdaptor
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.DateTimeUtil
import com.galdavia.util.SMALog

class TClassAttendanceFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, TClassAttendanceListener,
    ClassAttendanceListener {
    /**
     * The ids keep -2 until onCreate reads them from the arguments, so they stay -2 when no
     * arguments were supplied.
     */
    private var courseId = -2
    private var batchId = -2
    private var scheduleId = -2
    private lateinit var tvTotalStudent: AppFontTextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var tocAdaptor: TClassAttendanceAdaptor? = null
    /**
     * Replaced on every refreshData call, so saves and updates always go to the manager from the
     * latest load.
     */
    private var manger: TClassAttendanceManager? = null
    private var studentCount = 0
    private var tBatch: TBatch? = null
    private var tCourse: TCourse? = null
    private lateinit var tvBatch: AppFontTextView
    private lateinit var tvBatchName: AppFontTextView
    private lateinit var tvDate: AppFontTextView
    private lateinit var tvTime: AppFontTextView
    private lateinit var imgBatchType: ImageView
    private lateinit var rlContainer: View
    private lateinit var btnSave: View
    private lateinit var recyclerView: RecyclerView
    /**
     * Ends the pull-to-refresh spinner and hides the zero state. Callers that want the zero state
     * shown call this first and show it afterwards, because calling it later would hide it again.
     */
    private fun completeRefresh() {
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = true
        if (zeroStateView != null) {
            zeroStateView!!.hideZeroStateVisible()
        }
    }

    /**
     * The save button is hidden for the whole load and comes back only when updateData receives at
     * least one student. The Handler is created on the calling thread, which here is the main
     * thread, since this runs from initViews and onRefresh.
     */
    private fun refreshData(fullRefresh: Boolean) {
        btnSave.visibility = View.INVISIBLE
        swipeRefreshLayout.isRefreshing = true
        manger = TClassAttendanceManager(
            activity as BaseActivity?,
            courseId,
            batchId,
            scheduleId,
            Handler(),
            this
        )
        manger?.init(fullRefresh)
    }

    private fun updateCount() {
        // Reads the stored class again so the present count reflects the state after a save.
        val tBatchClass = TBatchClass.getTBatchClass(courseId, batchId, scheduleId)
        // TextUtils.isEmpty treats both null and an empty string as empty, so either case hides
        // the label.
        if (!TextUtils.isEmpty(tBatchClass.pasentcount)) {
            tvTotalStudent.visibility = View.VISIBLE
        } else {
            tvTotalStudent.visibility = View.INVISIBLE
        }
        tvTotalStudent.text = tBatchClass.pasentcount
    }

    @SuppressLint("StringFormatMatches")
    private fun updateProgress() {
        // The batch is looked up again on every call rather than reusing the one from onCreate.
        // When it is missing, the header is left as initViews cleared it.
        tBatch = TBatch.getBatch(courseId, batchId)
        if (tBatch != null) {
            val tBatchClass: Courseschedule = TBatchClass.getTBatchClass(courseId, batchId, scheduleId)
            var time = ""
            var date = ""
            // The today check comes first. For example, a class that started earlier today takes
            // this branch and not the passed branch, so it shows the start label instead of its
            // date.
            if (DateTimeUtil.isDateToday(tBatchClass.starttime)) {
                time = getString(
                    R.string.schedule_time,
                    DateTimeUtil.convertTimestampIntoTimeFormat(context, tBatchClass.starttime),
                    DateTimeUtil.convertTimestampIntoTimeFormat(context, tBatchClass.endtime)
                )
                date = getString(
                    R.string.t_schedule_date,
                    tBatchClass.classno,
                    getString(R.string.course_start_time)
                )
            } else if (DateTimeUtil.isDatePassed(tBatchClass.starttime)) {
                // A past class passes an empty string where the future branch passes the class
                // number, so the class number is not shown for classes already held.
                date = getString(
                    R.string.t_schedule_date_string,
                    "",
                    DateTimeUtil.convertTimestampTClasses(context, tBatchClass.starttime)
                )
                time = getString(
                    R.string.t_schedule_time,
                    DateTimeUtil.convertTimestampIntoTimeFormat(context, tBatchClass.starttime),
                    DateTimeUtil.convertTimestampIntoTimeFormat(context, tBatchClass.endtime)
                )
            } else {
                date = getString(
                    R.string.t_schedule_date,
                    tBatchClass.classno,
                    DateTimeUtil.convertTimestampTClasses(context, tBatchClass.starttime)
                )
                time = getString(
                    R.string.t_schedule_time,
                    DateTimeUtil.convertTimestampIntoTimeFormat(context, tBatchClass.starttime),
                    DateTimeUtil.convertTimestampIntoTimeFormat(context, tBatchClass.endtime)
                )
            }
            tvDate.text = date
            tvTime.text = time
            setDrawableForView(context, tvTime, R.drawable.ic_schedule_white_24dp, -2, -2, -2)
            setDrawableForView(context, tvTotalStudent, R.drawable.ic_t_students_white, -2, -2, -2)
            imgBatchType.visibility = View.VISIBLE
            imgBatchType.setImageResource(CourseType.getBatchTypeWhite(tBatch!!.batchtype))
            var batch: String? = null
            // This check repeats the one above and is always true at this point.
            if (tBatch != null) {
                batch = CourseType.getBatchType(
                    activity as BaseActivity,
                    tBatch!!.batchtype,
                    tBatch?.location
                )
            }
            tvBatch.text = batch
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initViews(view: View?) {
        // tCourse and tBatch were set in onCreate, so this relies on onCreate having run first.
        setTitle(tCourse?.title)
        // The id from the arguments is replaced by the id of the batch loaded in onCreate, or by 0
        // when no batch was found. The manager and adapter are then built with this value.
        batchId = 0
        if (tBatch != null) {
            batchId = tBatch!!.getBid()
        }
        tvBatchName = view?.findViewById<View>(R.id.tvBatchName) as AppFontTextView
        swipeRefreshLayout = view.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        tvBatch = view.findViewById<View>(R.id.tvBatch) as AppFontTextView
        tvTotalStudent = view.findViewById<View>(R.id.tvTotalStudent) as AppFontTextView
        tvDate = view.findViewById<View>(R.id.tvDate) as AppFontTextView
        tvTime = view.findViewById<View>(R.id.tvTime) as AppFontTextView
        imgBatchType = view.findViewById<View>(R.id.imgBatchType) as ImageView
        rlContainer = view.findViewById(R.id.rlContainer)!!
        btnSave = view.findViewById(R.id.btnSave)!!
        setBackButtonASClose()
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()
        val padding = AppUtil.convertDpToPixel(AppUtil.dividerDpONE, activity)
        recyclerView.addItemDecoration(RecyclerDivider(padding))
        // The zero state is stored in the base class field that completeRefresh, showZeroSate and
        // hideZeroSate work with.
        zeroStateView = ZeroStateView(
            activity as BaseActivity,
            view,
            getString(R.string.student_not_founds),
            R.drawable.ic_t_zero_state_students
        )
        // The list does not scroll on its own inside the refresh layout, and the enabled flag is
        // turned off.
        recyclerView.isEnabled = false
        recyclerView.isNestedScrollingEnabled = false
        imgBatchType.visibility = View.INVISIBLE
        // The header is cleared first so no stale text shows while updateProgress looks up the
        // batch.
        tvBatchName.text = ""
        tvBatch.text = ""
        tvDate.text = ""
        tvTime.text = ""
        tvTotalStudent.text = ""
        tvBatchName.text = tBatch?.getBatchname()
        btnSave.setOnClickListener { v -> saveAttendance() }
        // The header is filled from local data before the network refresh starts. updateData fills
        // it again once students arrive.
        updateProgress()
        refreshData(true)
    }

    fun onBackPressed() {
        // A null adapter, meaning nothing has loaded yet, counts as unchanged.
        val isChanged = tocAdaptor?.isChanged() ?: false
        val context: Context? = context
        // Without a context, for example when the fragment is detached, nothing happens and the
        // activity is not finished.
        if (context != null) {
            if (isChanged) {
                // Ask for confirmation before leaving with unsaved attendance changes
                val builder = MaterialDialog.Builder(context)
                builder.content(context.getString(R.string.are_you_sure_close_screen))
                builder.positiveText("Yes")
                builder.negativeText(context.getString(R.string.no))
                builder.negativeColorRes(R.color.accent_color)
                builder.positiveColorRes(R.color.colorAccent)
                builder.onPositive { dialog, which ->
                    dialog.dismiss()
                    (context as BaseActivity?)?.finish()
                }
                builder.onNegative(DismissDialogCallback)
                builder.build().show()
            } else {
                if (activity != null) {
                    activity?.finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getInt returns 0 for a key that is absent, so a missing id becomes 0 rather than
            // keeping the -2 default.
            courseId = getArguments()?.getInt("KEY_COURSE_ID")!!
            batchId = getArguments()?.getInt("KEY_GRADE_ID")!!
            scheduleId = getArguments()?.getInt("KEY_SCHEDULE_ID")!!
            tBatch = TBatch.getBatch(courseId, batchId)
            tCourse = TCourse.getCourse(courseId)
        }
    }

    override fun onError(msg: String?) {
        // Manager callbacks can arrive after the fragment is detached. At that point getString and
        // the view updates would fail, so those callbacks are dropped.
        if (!isAdded) {
            return
        }
        showShortToast(msg)
        completeRefresh()
        hideActivityProgress()
    }

    override fun onRefresh() {
        refreshData(true)
    }

    override fun onStudentNotFound() {
        if (!isAdded) {
            return
        }
        showShortToast(getString(R.string.student_not_founds))
        completeRefresh()
        showZeroSate()
        hideActivityProgress()
    }

    override fun onSuccess(list: List<TBatchClassAttendance>) {
        if (!isAdded) {
            return
        }
        // An empty list ends the refresh and shows the zero state, but the adapter keeps its
        // previous list and the save button stays hidden from refreshData.
        if (list.isEmpty()) {
            completeRefresh()
            zeroStateView?.showZeroStateVisible(getString(R.string.student_not_founds))
        } else {
            updateData(list)
        }
        hideActivityProgress()
    }

    override fun onSuccessUpdateClassAttendance() {
        if (!isAdded) {
            return
        }
        showShortToast(getString(R.string.student_attendance_saved))
        if (tocAdaptor != null) {
            // Marks the saved list as unchanged, so a later back press closes without asking.
            tocAdaptor?.setValueChanged(false)
        }
        updateCount()
    }

    fun saveAttendance() {
        // Both objects exist only after a load has delivered data, so a tap before then does
        // nothing.
        if (manger != null && tocAdaptor != null) {
            showActivityProgress()
            manger?.saveAttendance(tocAdaptor?.getList())
        }
    }

    override fun updateAttendance(
        studentI: TBatchClassAttendance,
        list: List<TBatchClassAttendance>
    ) {
        // The manager receives the changed student together with the whole list.
        manger?.updateClassAttendance(studentI, list)
    }

    override fun updateData(o: Any?) {
        try {
            // The adapter is rebuilt from scratch on each load, which drops any unsaved toggles
            // from the previous list.
            updateProgress()
            // Only an ArrayList is accepted. Any other type throws here and is logged by the catch
            // below, and the spinner keeps running.
            val list: ArrayList<TBatchClassAttendance> = o as ArrayList<TBatchClassAttendance>
            studentCount = list.size
            tocAdaptor = TClassAttendanceAdaptor(activity as BaseActivity,
                tCourse!!.courseid,
                batchId,
                this,
                list)
            recyclerView.adapter = tocAdaptor
            if (list.size > 0) {
                // With a non-empty list, the first student is sent through updateAttendance
                // straight away, which passes it and the list to the manager.
                updateAttendance(list[0], list)
                btnSave.visibility = View.VISIBLE
            }
            hideActivityProgress()
            hideZeroSate()
            completeRefresh()
        } catch (e: Exception) {
            // Any failure in this block is only logged, and none of the completion steps below it
            // run.
            SMALog.e(e)
        }
    }

    override fun onError(error: VolleyError?) {
        if (!isAdded) {
            return
        }
        // This is the Volley overload, which passes the error object to the base toast helper and
        // not a message string.
        showShortToast(error)
        hideActivityProgress()
        completeRefresh()
    }

    override fun getLayoutView(): Int {
        return R.layout.fragment_t_batch_attendance
    }

    /**
     * Left empty, so loading happens only through refreshData.
     */
    override fun requestAPICall() {}
}
