/*
 * Shows the batches of one course, which it reads from its arguments under "KEY_TCOURSE" in
 * onCreate. initViews sets up the list and the zero-state view and then starts the first load, and
 * pulling to refresh starts another load that forces a server call. Each load builds a
 * TBatchManager with this fragment as its listener. The success and error callbacks fill a new
 * TBatchAdaptor, show the zero state or a toast, and stop the refresh spinner.
 */
package com.galdavia.lms.teacher.batches.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.batches.TBatchListener.TBatchListener
import com.galdavia.lms.teacher.batches.adaptor.TBatchAdaptor
import com.galdavia.lms.teacher.batches.manager.TBatchManager
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog

class TBatchDetailFragment : BaseFragment(), androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener,
    TBatchListener {
    private var tCourse: TCourse? = null
    private lateinit var swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvBatchName: com.galdavia.uimodule.views.AppFontTextView
    override fun getLayoutView(): Int {
        return R.layout.fragment_t_batch_details
    }

    override fun requestAPICall() {

    }

    /**
     * Besides stopping the spinner, this also hides the zero state. onSuccess therefore calls it
     * before showZeroStateVisible; the reverse order would hide the message it just showed.
     */
    private fun completeRefresh() {
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = true
        zeroStateView?.hideZeroStateVisible()
    }

    override fun onRefresh() {
        refreshData(true)
    }

    /**
     * A new manager is made for each load. When tCourse is null no request is made, so no callback
     * arrives to turn the spinner off.
     */
    private fun refreshData(isForcetoCallServer: Boolean) {
        swipeRefreshLayout.isRefreshing = true
        val manager = tCourse?.let { TBatchManager(activity as BaseActivity, it.getCourseid(), this) }

        // The initial load passes false and pull to refresh passes true.
        manager?.init(isForcetoCallServer)
    }


    override fun initViews(v: View) {
        setTitle(" ")
        tvBatchName = v.findViewById(R.id.tvBatchName)!!
        swipeRefreshLayout = v.findViewById<View>(R.id.swipe_refresh_layout) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView = v.findViewById(R.id.recyclerView)!!
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        recyclerView.setItemAnimator(DefaultItemAnimator())
        val itemDecoration = AppUtil.convertDpToPixel(
            AppUtil.dividerDp,
            activity
        )
        recyclerView.addItemDecoration(RecyclerDivider(itemDecoration))
        zeroStateView = ZeroStateView(
            activity as BaseActivity, v,
            getString(R.string.batches_not_found), R.drawable.ic_zero_state_courses
        )
        // refreshData touches swipeRefreshLayout, so the lateinit fields must be assigned before
        // this call.
        recyclerView.isEnabled = false
        tvBatchName.text = tCourse?.title
        refreshData(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // tCourse is read later by initViews for the title and by refreshData for the course
            // id.
            tCourse = it.getSerializable("KEY_TCOURSE") as TCourse
        }
    }

    override fun onError(error: String) {
        // Callbacks can arrive after the fragment has been detached, and the toast and view
        // updates below need an attached fragment.
        if (!isAdded) {
            return
        }

        showShortToast(error)
        completeRefresh()
        hideActivityProgress()
    }

    override fun onSuccess(data: List<TBatch>) {
        if (!isAdded) {
            return
        }

        // An empty result shows the zero-state message and leaves any adapter from an earlier load
        // in place.
        if (data.isEmpty()) {
            completeRefresh()
            zeroStateView?.showZeroStateVisible(getString(R.string.batches_not_found))
        } else {
            updateData(data)
        }
        hideActivityProgress()
    }

    override fun updateData(any: Any?) {
        try {
            // The cast needs an ArrayList, and any exception here is only logged, which skips
            // completeRefresh. Each successful load replaces the previous adapter.
            val adaptor = TBatchAdaptor(activity as BaseActivity, any as ArrayList<TBatch>, tCourse)
            recyclerView.adapter = adaptor
            hideActivityProgress()
            completeRefresh()
        } catch (ex: Exception) {
            SMALog.e(ex)
        }
    }

    /**
     * The Volley error variant does the same work as the String one, with the same isAdded guard.
     */
    override fun onError(error: VolleyError) {
        if (!isAdded) {
            return
        }

        showShortToast(error)
        hideActivityProgress()
        completeRefresh()
    }

}
