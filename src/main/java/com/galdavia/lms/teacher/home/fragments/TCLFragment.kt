/*
 * Shows a teacher's courses in a RecyclerView, either the full list or the results for a search
 * string passed in the fragment arguments. initViews reads the arguments, wires the views,
 * installs an empty adapter and calls refreshData, which builds a TCourseManager with this
 * fragment as its listener and starts loading. Results come back through onSuccess,
 * onFilterNotFound or the two onError overloads. onSuccess either shows the zero state or merges
 * active and inactive courses under header rows into a fresh adapter, and completeRefresh then
 * clears the progress indicators. The swipe-to-refresh enabled flag is shared by initViews, the
 * scroll listener and completeRefresh.
 */
package com.galdavia.lms.teacher.home.fragments

import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.ItemType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.home.adaptor.TTeachKitLAdaptor
import com.galdavia.lms.teacher.home.listeners.TCourseListener
import com.galdavia.lms.teacher.home.manger.TCourseManager
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog

class TCLFragment : BaseFragment(), TCourseListener, SwipeRefreshLayout.OnRefreshListener {
    private var mRecyclerViewActive: RecyclerView? = null
    private var tvActiveCourse: AppFontTextView? = null
    private var manger: TCourseManager? = null
    private var adapter: TTeachKitLAdaptor? = null
    /**
     * Millisecond timestamp of the last logged stage; each timing log prints the time elapsed
     * since it and then resets it.
     */
    private var start: Long = 0
    /**
     * Empty means full-list mode; any text switches to search mode, which changes the title, back
     * button, account menu item and swipe behaviour.
     */
    private var searchString = ""
    private var exactSearch = false
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var tvLoadMore: AppFontTextView? = null
    /**
     * Stops both the activity progress and the swipe spinner. Swipe is re-enabled only in
     * full-list mode; in search mode its enabled state is left as it is.
     */
    private fun completeRefresh() {
        hideActivityProgress()
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout!!.isRefreshing = false
        if (TextUtils.isEmpty(searchString))
            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout!!.isEnabled = true
    }

    /**
     * Replaces any previous manager on each call. The second init flag is true only when a search
     * string is present. showProgress is true only from a user swipe, which first hides any zero
     * state.
     */
    private fun refreshData(showProgress: Boolean) {
        if (showProgress) hideZeroSate()
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout!!.isRefreshing = true
        manger = TCourseManager(activity as BaseActivity?, searchString, this)
        manger!!.init(false, !TextUtils.isEmpty(searchString), exactSearch)
    }

    override fun getLayoutView(): Int {
        return R.layout.fragment_t_mycourses
    }

    override fun updateData(o: Any) {}
    /**
     * Assigned in initViews before the scroll listener that reads it is added.
     */
    private lateinit var layoutManger: LinearLayoutManager
    override fun initViews(view: View) {
        val args = arguments
        if (args != null) {
            // A missing key yields "", so the fragment falls back to full-list mode.
            searchString = args.getString("KEY_SEARCH_STRING", "")
            exactSearch = args.getBoolean("KEY_EXACT_SEARCH", false)
            setTitle(searchString)
        } else {
            setTitle(getString(R.string.app_name))
        }
        setHasOptionsMenu(true)
        if (TextUtils.isEmpty(searchString))
            // Called only for the full list, not for search results.
            setBackButtonASSearch()
        mRecyclerViewActive = view.findViewById<View>(R.id.recyclerViewActiveCourse) as RecyclerView
        tvLoadMore = view.findViewById<View>(R.id.tvLoadMore) as AppFontTextView
        mSwipeRefreshLayout = view.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        setSwipeTORefreshColor(mSwipeRefreshLayout)
        mSwipeRefreshLayout?.setOnRefreshListener(this)
        if (mRecyclerViewActive != null) {
            val dividerSpace = AppUtil.convertDpToPixel(AppUtil.dividerDp, activity)
            mRecyclerViewActive!!.addItemDecoration(RecyclerDivider(dividerSpace.toInt()))
        }
        layoutManger = LinearLayoutManager(activity)
        mRecyclerViewActive?.setLayoutManager(layoutManger)
        mRecyclerViewActive?.isNestedScrollingEnabled = false
        // Swipe starts disabled and is enabled later by completeRefresh or by the scroll listener
        // once the first item is fully visible.
        mSwipeRefreshLayout?.isEnabled = false
        zeroStateView = ZeroStateView(activity as BaseActivity, view, getString(R.string.active_course_not_found), R.drawable.ic_zero_state_courses)
        tvActiveCourse?.visibility = View.GONE
        tvLoadMore?.visibility = View.GONE
        mRecyclerViewActive?.visibility = View.GONE
        // An empty adapter is attached up front so the list has one before data arrives;
        // updateData replaces it.
        val coures = ArrayList<TCourse?>()
        adapter = TTeachKitLAdaptor(activity as BaseActivity, coures)
        mRecyclerViewActive?.setAdapter(adapter)
        mRecyclerViewActive?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Pull-to-refresh is only allowed while the list is scrolled to the top
                if (layoutManger.findFirstCompletelyVisibleItemPosition() != 0) {
                    mSwipeRefreshLayout?.isEnabled = false
                    mSwipeRefreshLayout?.isRefreshing = false
                } else mSwipeRefreshLayout?.isEnabled = true
            }
        })
        // Initial load leaves the zero state untouched.
        refreshData(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first means the menu holds only menu_t_course items when super runs.
        menu?.clear()
        inflater?.inflate(R.menu.menu_t_course, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onError(error: VolleyError) {
        // Callbacks can arrive after the fragment is detached, when there is no context for the
        // toast. Unlike the String overload, this one does not stop the progress indicators.
        if (!isAdded) return
        showShortToast(error)
    }

    override fun onFilterNotFound() {
        SMALog.d("onFilterNotFound ")
        showZeroSate()
        completeRefresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item?.itemId
        if (id == R.id.menu_account) {
            ScreenLauncher.launchUserProfile(activity as BaseActivity?, getString(R.string.my_courses))
            return true
        }
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (!isAdded) return
        val item_account = menu?.findItem(R.id.menu_account)
        // The account item is shown only in full-list mode.
        item_account?.isVisible = TextUtils.isEmpty(searchString)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onRefresh() {
        SMALog.e("onRefresh ")
        refreshData(true)
    }

    override fun onSuccess(activeCourses: ArrayList<TCourse>, inactiveCourses: ArrayList<TCourse>,remaining:Int) {
        if (!isAdded) return
        SMALog.e(" start time  onSuccess " + (System.currentTimeMillis() - start))
        start = System.currentTimeMillis()
        SMALog.d("activeCourses " + activeCourses.size + " inactiveCourses " + inactiveCourses.size)
        if (!isAdded) return
        // Two empty lists show the zero state; if either list has entries, the data is rendered.
        if (activeCourses.size == 0 && inactiveCourses.size == 0) {
            showZeroSate()
            completeRefresh()
        } else {
            hideZeroSate()
            updateData(activeCourses, inactiveCourses,remaining)
            completeRefresh()
            SMALog.e(" start time  onSuccess last  " + (System.currentTimeMillis() - start))
        }
    }

    /**
     * Mutates the caller's lists. For example, active [A, B] and inactive [C] become
     * [HEADER_ACTIVE, A, B, HEADER_INACTIVE, C] in activeCourses. With no active courses the
     * result is [HEADER_INACTIVE, C].
     */
    private fun updateData(activeCourses: ArrayList<TCourse>, inactiveCourses: ArrayList<TCourse>, remaining: Int) {
        SMALog.e(" start time  updateData 1 " + (System.currentTimeMillis() - start))
        start = System.currentTimeMillis()
        tvActiveCourse?.visibility = View.GONE
        tvLoadMore?.visibility = View.GONE
        if (inactiveCourses.size == 0 && activeCourses.size == 0) {
            mRecyclerViewActive?.visibility = View.GONE
        } else {
            mRecyclerViewActive?.visibility = View.VISIBLE
        }
        // For example, remaining 5 shows the load_more text formatted with 5. Tapping it launches
        // the search screen rather than appending rows here.
        if(remaining > 0){
            tvLoadMore?.visibility = View.VISIBLE
            tvLoadMore?.text = getString(R.string.load_more,remaining)
            tvLoadMore?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    ScreenLauncher.launchTSearchActivity(activity as BaseActivity)
                }

            })
        }

        if (activeCourses.size > 0) {
            tvActiveCourse?.text = getString(R.string.active_courses)
            mRecyclerViewActive?.visibility = View.VISIBLE
            tvActiveCourse?.visibility = View.VISIBLE
            // A blank TCourse that carries only the header type value.
            val header = TCourse()
            header.type=(ItemType.HEADER_ACTIVE.type)
            activeCourses.add(0, header)
        }

        if (inactiveCourses.size > 0) {
            val header = TCourse()
            header.type=(ItemType.HEADER_INACTIVE.type)
            inactiveCourses.add(0, header)
            // Inactive rows are appended after the active ones, so activeCourses becomes the
            // single list given to the adapter.
            activeCourses.addAll(inactiveCourses)
        }
        SMALog.e(" start time  updateData 2 " + (System.currentTimeMillis() - start))
        start = System.currentTimeMillis()
        // A new adapter is built on every load instead of updating the existing one.
        adapter = TTeachKitLAdaptor(activity as BaseActivity, activeCourses)
        mRecyclerViewActive?.setAdapter(adapter)
        SMALog.e(" start time  updateData 3 " + (System.currentTimeMillis() - start))
        start = System.currentTimeMillis()
    }

    /**
     * Reuses the manager created in refreshData, but with the search flag forced to false. If this
     * is called before initViews, manger!! throws, and the catch only prints the trace.
     */
    override fun requestAPICall() {
        try {
            start = System.currentTimeMillis()
            SMALog.e(" start time  requestAPICall " + start)
            showActivityProgress()
            manger!!.init(false, false, exactSearch)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the VolleyError overload, this logs before the isAdded check and also ends both
     * progress indicators.
     */
    override fun onError(error: String) {
        SMALog.d("error " + error)
        if (!isAdded) return
        showShortToast(error)
        hideActivityProgress()
        completeRefresh()
    }

}
