/*
 * Loads and shows one student's progress in a batch: a header with course, batch, name, score bar
 * and photo, and below it a list of either assessment plan items or a single course's
 * observations. The student and batch ids come from the fragment arguments in onCreate, which also
 * registers an observer on the TLearnerProgressVM result. refreshData hides the content and starts
 * the spinner before asking the view model to load; the observer then routes the response to
 * updateData or shows the error as a toast. Each outcome path ends in completeRefresh, which stops
 * the spinner and hides the zero state.
 */
package com.galdavia.lms.teacher.student.student

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.db.teacher.TBatchStudent
import com.galdavia.lms.teacher.student.adaptor.TMCCObservationAdaptor
import com.galdavia.lms.teacher.student.adaptor.TStudentProgressAdaptor
import com.galdavia.lms.teacher.student.manager.TLearnerProgressVM
import com.galdavia.network.model.response.teacher.TLearnerProgressResponse
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog

class TStudentProgressFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private var container: View? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvBatch: AppFontTextView
    private lateinit var tvBatchName: AppFontTextView
    private lateinit var tvUserName: AppFontTextView
    private lateinit var tvProgress: AppFontTextView
    private lateinit var tvTimeSpend: AppFontTextView
    private lateinit var image: GlideImageView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var progressBar: ProgressBar? = null

    private var viewModel: TLearnerProgressVM? = null

    /**
     * Nullable, but onCreate fills them with Bundle.getInt, which yields 0 for a missing key, so
     * they stay non-null and a missing argument is sent as 0.
     */
    private var batchId: Int? = 0
    private var studentId: Int? = 0

    override fun getLayoutView(): Int {
        return R.layout.fragment_t_batch_student_progress
    }

    /**
     * Hides the content until a response arrives and shows the spinner; the load starts only when
     * both ids are non-null.
     */
    private fun refreshData() {
        container?.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = true
        batchId?.let { bId ->
            studentId?.let { sId ->
                viewModel?.initLearnerProgress(bId, sId)
            }
        }
    }

    /**
     * Stops the spinner, re-enables the pull gesture and hides any zero state.
     */
    private fun completeRefresh() {
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = true
        zeroStateView?.hideZeroStateVisible()
    }

    override fun initViews(view: View) {
        setTitle(getString(R.string.batches))
        tvBatchName = view.findViewById<View>(R.id.tvBatchName) as AppFontTextView
        swipeRefreshLayout = view.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        tvBatch = view.findViewById<View>(R.id.tvBatch) as AppFontTextView
        tvUserName = view.findViewById<View>(R.id.tvUserName) as AppFontTextView
        tvProgress = view.findViewById<View>(R.id.tvStatus) as AppFontTextView
        tvTimeSpend = view.findViewById<View>(R.id.tvTimeSpend) as AppFontTextView
        image = view.findViewById<View>(R.id.image) as GlideImageView
        progressBar = view.findViewById(R.id.progressBar)
        val llTimeSpend = view.findViewById<View>(R.id.llTimeSpend)!!
        container = view.findViewById(R.id.container)
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView = view.findViewById(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()

        // A thin divider between rows for every list type.
        val divider = AppUtil.convertDpToPixel(AppUtil.dividerDpONE, activity)
        recyclerView.addItemDecoration(RecyclerDivider(divider))

        zeroStateView = ZeroStateView(
                activity as BaseActivity,
                view,
                getString(R.string.student_not_founds),
                R.drawable.ic_t_zero_state_students
        )
        // The list is disabled and does not scroll on its own, leaving scrolling to its parent
        // layout.
        recyclerView.isEnabled = false
        recyclerView.isNestedScrollingEnabled = false

        llTimeSpend.visibility = View.GONE

        // Header text stays blank until updateProgress fills it from the response.
        tvBatchName.text = ""
        tvBatch.text = ""

        // refreshData also runs from onResume and from each pull-to-refresh.
        refreshData()
    }

    override fun requestAPICall() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments leave both ids at their initial 0.
        arguments?.let {
            studentId = it.getInt(KEY_STUDENT_ID)
            batchId = it.getInt(KEY_GRADE_ID)
        }


        viewModel = ViewModelProviders.of(this).get(TLearnerProgressVM::class.java)

        // The emitted pair holds the response first and an error message second; a non-null
        // message is shown as a toast and the response is ignored, and the refresh ends either
        // way.
        viewModel?.courseCompletionAssessmentPlanList?.observe(this, Observer {
            hideActivityProgress()
            if (it.second != null) {
                showShortToast(it.second)
            } else {
                updateData(it.first)
            }
            completeRefresh()
        })
    }

    /**
     * Updating view data with API response
     */
    override fun updateData(obj: Any?) {
        try {
            // A nullable cast: null passes through, but any other type, such as the list from
            // onSuccess, throws ClassCastException, which the catch below only logs.
            val tLearnerProgressResponse = obj as TLearnerProgressResponse?

            updateProgress(tLearnerProgressResponse)
            if (tLearnerProgressResponse != null) {
                // If course has assessment plan then show assessment plan

                if (tLearnerProgressResponse.has_assessment_plan == 1) {
                    // With no plan in the response the adapter is null, which empties the list.
                    val adaptor = if (tLearnerProgressResponse.assessment_plan != null &&
                            batchId != null && studentId != null) {
                        TStudentProgressAdaptor(activity as BaseActivity, tLearnerProgressResponse.assessment_plan, this, batchId!!, studentId!!)
                    } else {
                        null
                    }
                    recyclerView.adapter = adaptor
                } else {

                    // Adds a divider of dividerDp spacing on top of the one set in initViews.
                    val divider = AppUtil.convertDpToPixel(AppUtil.dividerDp, activity)
                    recyclerView.addItemDecoration(RecyclerDivider(divider))



                    val courseObservation = tLearnerProgressResponse.course_content_info?.course_info
                    if (courseObservation != null) {
                        // Exactly one course gets the observation adapter; more than one shows a
                        // dialog and leaves the list as it was; an empty list changes nothing.
                        if (courseObservation.size == 1) {
                            val activity = activity as BaseActivity
                            val adaptor = TMCCObservationAdaptor(activity, courseObservation)
                            recyclerView.adapter = adaptor
                        } else if (courseObservation.size > 1) {
                            Utils.showDialogWithOK(activity,
                                    getString(R.string.pack_course_not_supported), "")
                        }
                    }
                }

                // Reached only with a non-null response, so a null response keeps the content
                // hidden.
                container?.visibility = View.VISIBLE
            }

            hideActivityProgress()
            hideZeroSate()
            completeRefresh()
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }

    /**
     * Writes the header from the response and does nothing for null. All header text is turned
     * white and the title becomes a single space. A progress of zero or more is a percentage: 45
     * sets the bar to 45 and formats "45" into the score text. A negative progress shows "not
     * started" with an empty bar, except that a plan course with no course info and a non-blank
     * message shows that message instead. The photo falls back to a default account icon drawable.
     */
    @SuppressLint("SetTextI18n")
    private fun updateProgress(tLearnerProgressResponse: TLearnerProgressResponse?) {
        if (tLearnerProgressResponse != null) {
            container?.visibility = View.VISIBLE
            setTitle(" ")
            tvBatchName.text = tLearnerProgressResponse.course_name?.trim()
            tvBatch.text = tLearnerProgressResponse.batch_grade_name
            tvUserName.text = tLearnerProgressResponse.student_name.trim()
            tvBatchName.setTextColor(ContextCompat.getColor(tvBatchName.context, R.color.white))
            tvBatch.setTextColor(ContextCompat.getColor(tvBatch.context, R.color.white))
            tvUserName.setTextColor(ContextCompat.getColor(tvUserName.context, R.color.white))
            tvProgress.setTextColor(ContextCompat.getColor(tvProgress.context, R.color.white))

            if (tLearnerProgressResponse.progress >= 0) {
                // The status row is made visible only here; the negative progress path leaves it
                // as the layout set it.
                val llStatus: LinearLayout = requireView().findViewById(R.id.llStatus)!!
                llStatus.visibility = View.VISIBLE
                tvProgress.text = getString(R.string.your_score_in_per, tLearnerProgressResponse.progress.toString())
                progressBar?.progress = tLearnerProgressResponse.progress
            } else {
                progressBar?.progress = 0
                tvProgress.text = context?.getString(R.string.not_started)
                if (tLearnerProgressResponse.has_assessment_plan == 1) {
                    if (tLearnerProgressResponse.course_content_info?.course_info.isNullOrEmpty() && !tLearnerProgressResponse.course_content_info?.msg.isNullOrBlank())
                        tvProgress.text = tLearnerProgressResponse.course_content_info?.msg
                }
            }
            // Progress tint lists need API 21, so older devices keep the default bar color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar?.progressTintList = ColorStateList.valueOf(Color.WHITE)
            }


            val imageUrl = getPhotoUrl(tLearnerProgressResponse.student_photo)
            image.setRoundImageUrl(context, imageUrl, Utils.getCDNConfig(), getDrawable(context, R.drawable.ic_account_circle))
        }
    }

    /**
     * Each callback returns early when the fragment is not attached, because getString and the
     * views need a host.
     */
    fun onStudentNotFound() {
        if (!isAdded) return
        showShortToast(getString(R.string.student_progress_not_founds))
        completeRefresh()
        // Unlike the error callbacks, this one also shows the zero state, after completeRefresh
        // has hidden it.
        showZeroSate()
        hideActivityProgress()
    }

    fun onError(error: String) {
        if (!isAdded) return
        showShortToast(error)
        completeRefresh()
        hideActivityProgress()
    }

    /**
     * Same as the String overload but passes the VolleyError itself to showShortToast.
     */
    fun onError(error: VolleyError) {
        if (!isAdded) return
        showShortToast(error)
        hideActivityProgress()
        completeRefresh()
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun onRefresh() {
        refreshData()
    }

    /**
     * An empty list shows the zero state with the not-found text; a non-empty list goes to
     * updateData, whose cast expects a progress response instead.
     */
    fun onSuccess(list: List<TBatchStudent>) {
        if (!isAdded) return
        if (list.isEmpty()) {
            completeRefresh()
            zeroStateView?.showZeroStateVisible(getString(R.string.student_not_founds))
        } else {
            updateData(list)
        }
        hideActivityProgress()
    }

    /**
     * Argument keys read in onCreate; KEY_GRADE_ID fills batchId.
     */
    companion object {
        private const val KEY_STUDENT_ID = "KEY_STUDENT_ID"
        private const val KEY_GRADE_ID = "KEY_GRADE_ID"
    }
}
