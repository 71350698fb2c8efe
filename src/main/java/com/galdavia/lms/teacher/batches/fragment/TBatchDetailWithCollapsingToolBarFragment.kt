/*
 * Shows the batches of one course in a list under a collapsing toolbar whose title and header
 * image come from that course. onCreate reads the course from the arguments, and initViews builds
 * the views and starts the first load through refreshData(false). refreshData hands the course id
 * and this fragment, as listener, to a TBatchManager, which reports back through onSuccess or one
 * of the onError overloads. Pull-to-refresh repeats the load with forceRefresh set to true. The
 * callbacks use the lateinit views, so initViews must run before any load starts.
 */
package com.galdavia.lms.teacher.batches.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.batches.TBatchListener.TBatchListener
import com.galdavia.lms.teacher.batches.adaptor.TBatchAdaptor
import com.galdavia.lms.teacher.batches.manager.TBatchManager
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog
import com.google.android.material.appbar.CollapsingToolbarLayout

class TBatchDetailWithCollapsingToolBarFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, TBatchListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var tCourse: TCourse? = null

    /**
     * Returns early when the fragment is no longer attached, so the toast and view updates run
     * only while it has an activity.
     */
    override fun onError(error: VolleyError) {
        if (!isAdded) {
            return
        }

        showShortToast(error)
        hideActivityProgress()
        completeRefresh()
    }

    override fun onError(error: String) {
        if (!isAdded) {
            return
        }

        showShortToast(error)
        completeRefresh()
        hideActivityProgress()
    }

    /**
     * Stops the spinner, re-enables pull-to-refresh and hides the zero state. onSuccess calls this
     * first, so an empty result can then show the zero state again.
     */
    private fun completeRefresh() {
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = true
        zeroStateView?.hideZeroStateVisible()
    }

    /**
     * Builds a new adapter for every result instead of updating the old one. Input that is not an
     * ArrayList of batches fails the cast, is logged, and leaves the previous adapter in place.
     */
    override fun updateData(data: Any?) {
        try {
            val tBatches = data as ArrayList<TBatch>
            val tBatchAdapter = TBatchAdaptor(activity as BaseActivity, tBatches, tCourse)
            recyclerView.adapter = tBatchAdapter
            hideActivityProgress()
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }

    override fun onSuccess(list: List<TBatch>) {
        if (!isAdded) {
            return
        }

        completeRefresh()
        // An empty list shows the not-found message instead of replacing the adapter.
        if (list.isEmpty()) {
            zeroStateView?.showZeroStateVisible(getString(R.string.batches_not_found))
        } else {
            updateData(list)
        }
        hideActivityProgress()
    }

    /**
     * forceRefresh is false on the first load and true on pull-to-refresh, and it is passed
     * unchanged to the manager's init.
     */
    private fun refreshData(forceRefresh: Boolean) {
        swipeRefreshLayout.isRefreshing = true
        var tBatchManager: TBatchManager? = null
        // Without a course, no manager is created and no request is made.
        if (tCourse != null)
            tBatchManager = TBatchManager(activity as BaseActivity?, tCourse!!.courseid, this)

        tBatchManager?.init(forceRefresh)
    }

    override fun onRefresh() {
        refreshData(true)
    }

    override fun requestAPICall() {
        //no-impl
    }

    override fun getLayoutView(): Int {
        return R.layout.fragment_t_batch_details_with_collapsing_toolbar
    }

    /**
     * The course must be read here, before initViews, which uses it for the title, the image and
     * the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            tCourse = arguments?.getSerializable("KEY_TCOURSE") as TCourse
        }
    }

    override fun initViews(view: View?) {
        setupToolBar(view)

        val collapsingToolBar = view?.findViewById<View>(R.id.collapsingToolbar) as CollapsingToolbarLayout
        val imageView = view.findViewById<View>(R.id.imgCourse) as GlideImageView

        // The image is loaded only when the thumbnail is non-blank.
        if (tCourse?.thumbnail != null && tCourse?.thumbnail?.isNotBlank() == true) {
            imageView.setImageUrl(
                this,
                getPhotoUrl(tCourse?.thumbnail),
                Utils.getCDNConfig()
            )
        }

        collapsingToolBar.title = tCourse?.title
        collapsingToolBar.setCollapsedTitleTextAppearance(R.style.coll_toolbar_title)
        collapsingToolBar.setExpandedTitleTextAppearance(R.style.exp_toolbar_title)

        swipeRefreshLayout = view.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        val mLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()

        val space = AppUtil.convertDpToPixel(AppUtil.dividerDp, activity)
        recyclerView.addItemDecoration(RecyclerDivider(space))

        // The zero state is created before refreshData, so onSuccess can show it on the first
        // load.
        zeroStateView = ZeroStateView(
            activity as BaseActivity,
            view, getString(R.string.batches_not_found), R.drawable.ic_zero_state_courses
        )
        recyclerView.isEnabled = false
        refreshData(false)
    }
}
