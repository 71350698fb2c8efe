/*
 * Shows a list of blogs in a RecyclerView with pull-to-refresh and a zero-state view for when
 * there are none. onCreate obtains the view model. initViews binds the views, subscribes to the
 * view model's list and error LiveData, and starts the first load. refreshList shows the spinner
 * and asks the view model to load. The data comes back through updateData or onError, and both of
 * them stop the spinner. Observers are registered only if onCreate has already set viewModel.
 */
package com.galdavia.lms.blogs.framents

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.blogs.adapter.BlogListAdapter
import com.galdavia.lms.blogs.viewmodel.BlogListViewModel
import com.galdavia.network.model.response.BlogListResponse
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog

class BlogListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * Nullable and set in onCreate; every use checks for null, so without a model loading is
     * simply skipped.
     */
    private var viewModel: BlogListViewModel? = null


    companion object {
        fun newInstance(): BlogListFragment {
            return BlogListFragment()
        }
    }

    override fun getLayoutView(): Int {
        return R.layout.catalog_list_fragment
    }

    override fun initViews(view: View?) {
        // Throws if view is null, because a null result cannot be cast to the non-null
        // RecyclerView type.
        mRecyclerView = view?.findViewById<View>(R.id.recyclerView) as RecyclerView
        mSwipeRefreshLayout = view.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        setSwipeTORefreshColor(mSwipeRefreshLayout)
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mRecyclerView.addItemDecoration(RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDp, activity!!)))
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.isNestedScrollingEnabled = false
        zeroStateView = ZeroStateView(activity as BaseActivity?, view,
                getString(R.string.blog_not_found),
                R.drawable.ic_zero_state_assessment)
        setHasOptionsMenu(true)
        setTitle(getString(R.string.blog))

        // Show the blog list whenever the view model publishes a new response
        if (viewModel != null) {
            // Using the fragment as lifecycle owner means updates are delivered only while it is
            // active, and the observer is removed when it is destroyed.
            viewModel!!.blogListHome.observe(this, object : Observer<BlogListResponse> {
                override fun onChanged(blogListResponse: BlogListResponse) {
                    updateData(blogListResponse)
                }
            })
            viewModel!!.errorMessage.observe(this, Observer<VolleyError> { error -> onError(error) })
        }
        refreshList()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(BlogListViewModel::class.java)
    }

    override fun refreshList() {
        // The safe call skips hiding the banner when the layout has no view with this id; view!!
        // throws if the fragment has no view yet.
        view!!.findViewById<ImageView>(R.id.blogBanner)?.setVisibility(View.GONE)

        zeroStateView.hideZeroStateVisible()

        // Posted so the spinner state is applied on a later pass of the UI thread rather than in
        // the middle of this call.
        mSwipeRefreshLayout.post(object : Runnable {
            override fun run() {
                mSwipeRefreshLayout.isRefreshing = true
                mSwipeRefreshLayout.isEnabled = true
            }
        })

        if (viewModel != null)
            viewModel!!.initBlogList()
    }

    override fun onRefresh() {
        refreshList()
    }

    fun onError(error: VolleyError) {
        // A reply can arrive after the fragment is detached; this check stops toast and view work
        // without a host.
        if (!isAdded)
            return

        showShortToast(error)
        hideActivityProgress()
        completeRefresh()
    }

    /**
     * Intentionally empty; loading goes through the view model instead.
     */
    override fun requestAPICall() {

    }

    override fun updateData(data: Any?) {
        if (!isAdded)
            return
        // The safe cast turns any other type into null, which leads to the zero state below.
        var blogListResponse: BlogListResponse? = (data as? BlogListResponse)
        // This runs before the empty check so the spinner stops in both outcomes; it also hides
        // the zero state, which showZeroState re-shows when the list is null or empty.
        completeRefresh()
        if (blogListResponse == null || blogListResponse.getBlog_list() == null || blogListResponse!!.getBlog_list()!!.isEmpty()) {
            showZeroState()
            return
        }
        val blogs = (data as BlogListResponse).getBlog_list()
        // A new adapter is built for each response, replacing the previous list entirely.
        val adapter = BlogListAdapter(getActivity() as BaseActivity?, blogs, false)
        mRecyclerView.adapter = adapter
    }

    private fun completeRefresh() {
        hideZeroSate()

        // Failures here are logged and swallowed, so a refresh error never propagates to the
        // callers.
        try {
            mSwipeRefreshLayout.isRefreshing = false
            mSwipeRefreshLayout.isEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }
    }

    private fun showZeroState() {
        zeroStateView?.showZeroStateVisible()
    }
}
