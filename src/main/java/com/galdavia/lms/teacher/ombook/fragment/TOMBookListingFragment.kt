/*
 * Lists Ombook entries for the TCourse and optional TBatch passed in the arguments, loading them
 * through a TOMBookManger and showing them with TOMbookListingAdaptor. onCreate reads the
 * arguments, and initViews binds the views and starts the first load. Each swipe starts another
 * load with refreshData(true). The manager answers through the TOMBooListListener methods, which
 * return early once the fragment is detached and hide activity progress before finishing. An empty
 * or not-found result shows a zero-state message, and a non-empty one shows the list.
 */
package com.galdavia.lms.teacher.ombook.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.CourseType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.db.Ombook
import com.galdavia.lms.db.Ombookchapter
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.batches.adaptor.TOMbookListingAdaptor
import com.galdavia.lms.teacher.ombook.TOMBooListListener
import com.galdavia.lms.teacher.ombook.manager.TOMBookManger
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog

import java.util.ArrayList

class TOMBookListingFragment : BaseFragment(), OnRefreshListener, TOMBooListListener {

    /**
     * Replaced by a new instance on every refreshData call and cleared in onDestroy.
     */
    private  var manger: TOMBookManger? = null
    private lateinit var recyclerView: RecyclerView
    private  var tCourse: TCourse? = null
    /**
     * May stay null. refreshData then passes batch id 0, and updateProgress leaves the batch icon
     * hidden and the batch label empty.
     */
    private  var tBatch: TBatch? = null
    private lateinit var tvBatchName: AppFontTextView
    private lateinit var tvBatch: AppFontTextView
    private lateinit var imgBatchType: ImageView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var tvTitle: AppFontTextView


    override fun getLayoutView(): Int {
        return R.layout.fragment_t_batch_teachkit
    }

    /**
     * No work here, because the load starts from initViews through refreshData.
     */
    override fun requestAPICall() {

    }

    override fun initViews(view: View?) {
        setTitle(tCourse?.title)
        tvBatchName = view!!.findViewById(R.id.tvBatchName)!!
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)!!
        tvBatch = view.findViewById(R.id.tvBatch)!!
        tvTitle = view.findViewById(R.id.tvTitle)!!
        imgBatchType = view.findViewById(R.id.imgBatchType)!!
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView = view.findViewById(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()
        val itemDecoration = RecyclerDivider(
            AppUtil.convertDpToPixel(AppUtil.dividerDpONE, activity)
        )
        recyclerView.addItemDecoration(itemDecoration)

        zeroStateView = ZeroStateView(activity as BaseActivity,
            view, getString(R.string.ombook_not_found), R.drawable.ic_t_zero_state_ombook)
        recyclerView.isEnabled = false
        recyclerView.isNestedScrollingEnabled = false
        imgBatchType.visibility = View.INVISIBLE
        // The batch name ends up as tBatch's batchname. tvBatch stays empty unless updateProgress
        // fills it.
        tvBatchName.text = ""
        tvBatch.text = ""
        tvBatchName.text = tBatch?.batchname
        tvTitle.text = getString(R.string.ombook)
        refreshData(false)
        updateProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // When arguments exist, a TCourse under KEY_TCOURSE is required, since the non-null
            // cast throws if it is missing. T_BATCH may be absent.
            tCourse = arguments?.getSerializable("KEY_TCOURSE") as TCourse
            tBatch = arguments?.getSerializable("T_BATCH") as TBatch?
        }

    }

    override fun onDestroy() {
        super.onDestroy()
       manger = null
    }

    override fun onErrorCacheOMbook(errorMessage: String) {
        if (!isAdded) return
        showShortToast(errorMessage)
        completeRefresh()
        hideActivityProgress()
    }

    override fun onOMBookNotFound() {
        if (!isAdded) return
        completeRefresh()
        showZeroSate()
        hideActivityProgress()

    }

    override fun onRefresh() {
        refreshData(true)    }

    override fun onSuccessOMBookChapters(ombookChapters: List<Ombookchapter>) {
        // Skips all view work once detached, since getString would throw without an attached
        // context.
        if (isAdded) {
            if (ombookChapters.isEmpty()) {
                // completeRefresh hides the zero state, so it must run before the zero-state
                // message is shown.
                completeRefresh()
                zeroStateView?.showZeroStateVisible(getString(R.string.teachkit_not_found))
            } else {
                completeRefresh()
            }
            hideActivityProgress()
        }
    }

    override fun onSuccessOMBooks(ombooks: List<Ombook>) {
        if (!isAdded) return
        if (ombooks.isEmpty()) {
            completeRefresh()
                 zeroStateView?.showZeroStateVisible(getString(R.string.ombook_not_found))
        } else {
            updateData(ombooks)
        }
        hideActivityProgress()
    }

    /**
     * Expects an ArrayList<Ombook>. Any other value throws on the cast and is logged, and the
     * adapter swap and the progress, zero-state and refresh resets are then skipped.
     */
    override fun updateData(result: Any?) {
        try {

            val ombookList: ArrayList<Ombook> = result as ArrayList<Ombook>
            val adaptor = TOMbookListingAdaptor(this.activity as BaseActivity, ombookList, tCourse,tBatch)
            recyclerView.adapter = adaptor
            hideActivityProgress()
            hideZeroSate()
            completeRefresh()
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }



    /**
     * Does nothing unless the fragment is visible. Without a TCourse, manger becomes null and no
     * load starts, though the spinner is still turned on. Example: a batch with bid 7 gives
     * TOMBookManger(activity, courseid, 7, this).init(isRefresh), while no batch gives batch id 0.
     */
    private fun refreshData(isRefresh: Boolean) {

        if (!isVisible) return
        var batchId = 0
        if (tBatch != null) {
            batchId = tBatch?.bid!!
        }


        manger = tCourse?.let { TOMBookManger(activity as BaseActivity?, it.courseid, batchId, this) }

        swipeRefreshLayout.isRefreshing = true
        manger?.init(isRefresh)
    }

    /**
     * Also enables swipe and hides the zero state, so callers that show a zero-state message call
     * this first.
     */
    private fun completeRefresh() {
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = true
        zeroStateView?.hideZeroStateVisible()

    }

    /**
     * Reloads tBatch with TBatch.getBatch(courseid, bid), keeping the current object when that
     * yields null. It then sets the icon from CourseType.getBatchTypeWhite and the text from
     * CourseType.getBatchType using batchtype and location. courseid, bid and batchtype must be
     * non-null, or the !! operators throw.
     */
    private fun updateProgress() {
        if (tBatch != null) {
            var batchTypeText: String? = null
            tBatch =
                TBatch.getBatch(tBatch?.courseid!!, tBatch?.bid!!) ?: tBatch
            imgBatchType.visibility = View.VISIBLE
            imgBatchType.setImageResource(
                CourseType.getBatchTypeWhite(
                    tBatch?.batchtype!!
                )
            )
            if (tBatch != null) {
                batchTypeText = CourseType.getBatchType(
                    activity as BaseActivity,
                    tBatch?.batchtype!!,
                    tBatch?.location
                )
            }
            tvBatch.text = batchTypeText
        }
    }
}
