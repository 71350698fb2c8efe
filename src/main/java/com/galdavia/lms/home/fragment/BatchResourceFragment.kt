/*
 * Shows the resources for a batch whose id comes from the fragment arguments. initViews sets up
 * the list and the swipe layout, creates a ResourceManager with this fragment as its listener, and
 * starts the request. The result arrives in onBatchSucccess: a null or empty list shows the zero
 * state, and any other list goes to updateData. updateData builds a new adapter and attaches it to
 * the recycler. onError only hides the progress indicator.
 */
package com.galdavia.lms.home.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.home.adaptor.BatchResourceAdapter
import com.galdavia.lms.home.listener.BatchResourceListener
import com.galdavia.lms.home.manager.ResourceManager
import com.galdavia.network.model.response.BatchResource
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog

class BatchResourceFragment : BaseFragment(), BatchResourceListener, SwipeRefreshLayout.OnRefreshListener {


    private var mRecyclerView: RecyclerView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Holds 0 until onCreate runs, and -1 when the arguments lack KEY_GRADE_ID.
     */
    private var batchID: Int = 0
    /**
     * Created in initViews, so a requestAPICall made before then shows progress but the safe call
     * sends nothing.
     */
    private var resourceManager: ResourceManager? = null
    /**
     * A new adapter replaces this one each time a non-empty result is shown.
     */
    private var adapter: BatchResourceAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            val bundle = arguments
            if (bundle != null) {
                // A missing key gives -1, which then goes to ResourceManager and to the adapter.
                batchID = bundle.getInt("KEY_GRADE_ID", -1)
                SMALog.e("grade id  :" + batchID)
            }
        }
    }

    override fun getLayoutView(): Int {
        return R.layout.fragment_batch_resources
    }

    override fun initViews(view: View?) {
        mRecyclerView = view?.findViewById<View>(R.id.recyclerView) as RecyclerView
        mSwipeRefreshLayout = view?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        // The !! throws if the layout has no swipeRefreshLayout.
        setSwipeTORefreshColor(mSwipeRefreshLayout!!)
        // This uses batchID, which onCreate has already read because onCreate runs before the
        // views are set up.
        resourceManager = ResourceManager(context, batchID, this)
        mSwipeRefreshLayout?.setOnRefreshListener(this)
        mRecyclerView!!.addItemDecoration(
                RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDp, activity)))
        mRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.isNestedScrollingEnabled = false
        // The message and icon set here are what showZeroState displays when no resources come
        // back.
        zeroStateView = ZeroStateView(activity as BaseActivity, view, "No Resource found", R.drawable.ic_file_document)
        setHasOptionsMenu(true)
        setTitle("Resources")
        // Loading starts as soon as the views are ready.
        requestAPICall()
    }

    override fun requestAPICall() {
        // The progress shown here is hidden again in onBatchSucccess or onError.
        showActivityProgress()
        resourceManager?.requestBatchResource()
    }

    override fun onBatchSucccess(list: List<BatchResource>?) {
        SMALog.e("batch size" + list?.size)
        // A null list and an empty list are handled alike: the refresh stops, the progress hides
        // and the zero state is shown.
        if (list == null || list.isEmpty()) {
            completeRefresh()
            hideActivityProgress()
            showZeroState()
            return
        }

        updateData(list)
        hideActivityProgress()
        // If the fragment no longer has an activity, the method returns here without building an
        // adapter.
        adapter = BatchResourceAdapter((activity ?: return) as BaseActivity, batchID, list)


    }

    override fun onError(message: String?) {
        hideActivityProgress()

    }

    /**
     * This hides the zero state first, then stops the spinner and re-enables pull-to-refresh; it
     * returns early when the swipe layout was never found.
     */
    private fun completeRefresh() {
        hideZeroSate()
        try {
            if (mSwipeRefreshLayout == null)
                return
            mSwipeRefreshLayout?.isRefreshing = false
            mSwipeRefreshLayout?.isEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }

    }

    private fun showZeroState() {
        zeroStateView?.showZeroStateVisible()
    }


    override fun updateData(value: Any?) {
        // A result that arrives after the fragment is detached is dropped, so no view is touched.
        if (!isAdded)
            return
        completeRefresh()

        // The cast is unchecked; a value that is not a list throws ClassCastException here.
        val list = value as List<BatchResource>
        completeRefresh()


        // An empty list shows the zero state; otherwise a fresh adapter replaces whatever the
        // recycler held before.
        if (list.isEmpty()) {
            showZeroState()
        } else {
            hideZeroSate()
            adapter = BatchResourceAdapter(activity!! as BaseActivity, batchID, list)
            mRecyclerView?.adapter = adapter

        }

    }

    override fun onRefresh() {

    }
}
