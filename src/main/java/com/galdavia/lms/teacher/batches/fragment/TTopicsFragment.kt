/*
 * Teacher screen listing a batch's topics and sub-topics, with pull-to-refresh and an empty state.
 * The course and batch come in through the arguments. Each refresh builds a new
 * TBatchTopicManager, which answers through the TBatchTopicListener callbacks. A successful list
 * becomes a fresh TTopicSubTopicListAdaptor that is given the same manager, while onProgressUpdate
 * re-reads the batch and redraws its header. Every callback first checks isAdded, because the
 * manager may answer after the fragment has left its activity.
 */
package com.galdavia.lms.teacher.batches.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.CourseType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.batches.TBatchListener.TBatchTopicListener
import com.galdavia.lms.teacher.batches.adaptor.TTopicSubTopicListAdaptor
import com.galdavia.lms.teacher.batches.manager.TBatchTopicManager
import com.galdavia.lms.teacher.home.data.TopicSubtopicItem
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog

/**
 * Topics tab of the batch home: topics and sub-topics, ticked off as covered.
 */
class TTopicsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, TBatchTopicListener {

    private var tCourse: TCourse? = null
    private var tBatch: TBatch? = null
    /**
     * Replaced on every refresh; the current one is also handed to the adaptor.
     */
    private var manger: TBatchTopicManager? = null
    private lateinit var tvBatchName: AppFontTextView
    private lateinit var tvBatch: AppFontTextView
    private lateinit var tvTitle: AppFontTextView
    private lateinit var imgBatchType: ImageView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    override fun getLayoutView(): Int {
        return R.layout.fragment_t_batch_teachkit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The keys "KEY_TCOURSE" and "T_BATCH" must match what the launching screen put in; a
            // missing key leaves the field null.
            tCourse = it.getSerializable("KEY_TCOURSE") as TCourse?
            tBatch = it.getSerializable("T_BATCH") as TBatch?
        }
    }

    override fun initViews(view: View) {
        setTitle(tCourse?.title)
        tvBatchName = view.findViewById(R.id.tvBatchName)!!
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)!!
        tvBatch = view.findViewById(R.id.tvBatch)!!
        tvTitle = view.findViewById(R.id.tvTitle)!!
        imgBatchType = view.findViewById(R.id.imgBatchType)!!
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView = view.findViewById(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDpONE, activity)))
        zeroStateView = ZeroStateView(activity as BaseActivity, view, getString(R.string.no_topic_found), R.drawable.ic_zero_state_courses)
        recyclerView.isNestedScrollingEnabled = false
        // Header placeholders until updateProgress fills them; they stay blank when there is no
        // batch.
        imgBatchType.visibility = View.INVISIBLE
        tvBatch.text = ""
        tvTitle.text = getString(R.string.topics)
        tvBatchName.text = tBatch?.batchname
        updateProgress()
        // The first load passes false; only a swipe asks for a forced refresh.
        refreshData(false)
    }

    private fun refreshData(forceRefresh: Boolean) {
        // Shows the spinner before any work starts; the manager's callbacks turn it off through
        // completeRefresh.
        swipeRefreshLayout.isRefreshing = true
        val course = tCourse ?: return
        // A missing batch sends batch id 0.
        manger = TBatchTopicManager(activity as BaseActivity, course.courseid, tBatch?.bid ?: 0, this)
        manger?.init(forceRefresh)
    }

    private fun completeRefresh() {
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = true
        zeroStateView?.hideZeroStateVisible()
    }

    private fun updateProgress() {
        val batch = tBatch ?: return
        // Uses the stored db copy of the batch when one exists and keeps the passed-in object
        // otherwise; the adaptor later receives whichever is kept.
        tBatch = TBatch.getBatch(batch.courseid, batch.bid) ?: batch
        imgBatchType.visibility = View.VISIBLE
        imgBatchType.setImageResource(CourseType.getBatchTypeWhite(batch.batchtype))
        tvBatch.text = CourseType.getBatchType(activity as BaseActivity, batch.batchtype, batch.location)
    }

    override fun onSuccess(list: List<TopicSubtopicItem>?) {
        if (!isAdded) return
        // Null and empty lists both count as no topics.
        if (list.isNullOrEmpty()) {
            // completeRefresh also hides the empty state, so it must run before
            // showZeroStateVisible, or the message would be hidden again.
            completeRefresh()
            zeroStateView?.showZeroStateVisible(getString(R.string.no_topic_found))
        } else {
            updateData(list)
        }
        hideActivityProgress()
    }

    override fun onProgressUpdate() {
        if (!isAdded) return
        updateProgress()
    }

    /**
     * Server-message errors and network errors end the same way: a toast, then the spinner and
     * empty state are cleared.
     */
    override fun onError(errorMessage: String?) {
        if (!isAdded) return
        showShortToast(errorMessage)
        completeRefresh()
        hideActivityProgress()
    }

    override fun onError(error: VolleyError?) {
        if (!isAdded) return
        showShortToast(error)
        hideActivityProgress()
        completeRefresh()
    }

    override fun updateData(data: Any?) {
        try {
            @Suppress("UNCHECKED_CAST")
            val list = ArrayList(data as List<TopicSubtopicItem>)
            // Builds a new adaptor each time rather than updating the old one, passing tCourse,
            // tBatch and the current manager.
            recyclerView.adapter = TTopicSubTopicListAdaptor(activity as BaseActivity, list, tCourse, tBatch, manger)
            hideZeroSate()
            completeRefresh()
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }

    override fun requestAPICall() {
    }

    override fun onRefresh() {
        // A swipe forces a refresh.
        refreshData(true)
    }
}
