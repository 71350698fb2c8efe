/*
 * Shows the teacher's courses in one RecyclerView, either as the full list or filtered by a search
 * string and exact-match flag read from the fragment arguments. initViews sets up the list,
 * swipe-to-refresh and menu, then calls refreshData, which builds a TCourseManager with this
 * fragment as its listener and starts loading. Results come back through the listener callbacks:
 * onSuccess merges active and inactive courses into one list with header and load-more rows and
 * replaces the adapter, while onFilterNotFound and the string onError stop the refresh.
 * Swipe-to-refresh is enabled only when there is no search string and the list is scrolled to its
 * first item.
 */
package com.galdavia.lms.teacher.home.fragments

import android.content.Intent
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.galdavia.lms.Notification.activity.NotificationActivity
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.ItemType
import com.galdavia.lms.base.enums.StatusBarColor
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.home.adaptor.TCourseListAdaptor
import com.galdavia.lms.teacher.home.listeners.TCourseListener
import com.galdavia.lms.teacher.home.manger.TCourseManager
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog

/**
 * Teacher's own Courses list.
 */
class TCourseListFragment : BaseFragment(), TCourseListener ,
    SwipeRefreshLayout.OnRefreshListener{

    private var mRecyclerViewActive: RecyclerView? = null
    private var llayoutManager: LinearLayoutManager? = null

    private var tvActiveCourse: AppFontTextView? = null


    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var adapter: TCourseListAdaptor? = null
    private var manger: TCourseManager? = null
    private var tCuurse: TCourse? = null
    /**
     * An empty value means the plain course list; a non-empty value means search mode, which hides
     * the account menu item and keeps swipe-to-refresh disabled.
     */
    private var searchString = ""
    /**
     * Passed as the third argument to TCourseManager.init, and only set from the KEY_EXACT_SEARCH
     * argument.
     */
    private var exactSearch = false

    /**
     * Stops the spinner and re-enables swipe only outside search mode, since initViews starts
     * swipe-to-refresh disabled.
     */
    private fun completeRefresh() {
        hideActivityProgress()
        mSwipeRefreshLayout?.isRefreshing = false
        if (TextUtils.isEmpty(searchString)) {
            mSwipeRefreshLayout?.isEnabled = true
        }
    }

    /**
     * isRefresh is true for a user swipe, which hides the zero state first. A new TCourseManager
     * is created on each call, and the second init argument is true exactly when a search string
     * is set.
     */
    private fun refreshData(isRefresh: Boolean) {
        if (isRefresh) {
            hideZeroSate()
        }
        mSwipeRefreshLayout?.isRefreshing = true
        manger= TCourseManager(activity as BaseActivity?,searchString,this)
        manger?.init(isRefresh,!TextUtils.isEmpty(searchString),exactSearch)
    }

    /**
     * Builds one flat list inside activeCourses, so both passed lists are changed. For example, 2
     * active, 1 inactive and remaining 5 give [HEADER_ACTIVE, a1, a2, HEADER_INACTIVE, i1,
     * LOAD_MORE], six rows. A new adapter replaces the old one each time.
     */
    private fun updateData(
        activeCourses: ArrayList<TCourse>,
        inactiveCourses: ArrayList<TCourse>,
        remaining: Int
    ) {
        tvActiveCourse?.visibility = View.GONE
        if (inactiveCourses.size == 0 && activeCourses.size == 0) {
            mRecyclerViewActive?.visibility = View.GONE
        }else{
            mRecyclerViewActive?.visibility = View.VISIBLE
        }
        if (activeCourses.size > 0) {
            tvActiveCourse?.text = getString(R.string.active_courses)
            mRecyclerViewActive?.visibility = View.VISIBLE
            tvActiveCourse?.visibility = View.VISIBLE
            val course = TCourse()
            course.type = ItemType.HEADER_ACTIVE.type
            // Header rows are blank TCourse objects told apart only by their type.
            activeCourses.add(0, course)
        }
        if (inactiveCourses.size > 0) {
            val course = TCourse()
            course.type = ItemType.HEADER_INACTIVE.type
            inactiveCourses.add(0, course)
            // Inactive rows, with their own header, are appended after every active row.
            activeCourses.addAll(inactiveCourses)
        }
        // A LOAD_MORE row is added only for a positive count, and the same count is also passed to
        // the adapter.
        if (remaining>0) {
            val course = TCourse()
            course.type = ItemType.LOAD_MORE.type
            activeCourses.add(course)
        }

        adapter = TCourseListAdaptor(activity as BaseActivity, activeCourses, remaining)
        mRecyclerViewActive?.adapter = adapter as TCourseListAdaptor
    }

    override fun getLayoutView(): Int {
        return R.layout.fragment_t_mycourses
    }

    override fun initViews(view: View?) {

        setStatusBarColor(StatusBarColor.APP_BAR)
        // Missing keys fall back to an empty string and false, and the title then becomes the
        // search string, which may be empty.
        if (arguments != null) {
            searchString =
                requireArguments().getString("KEY_SEARCH_STRING", "")
            exactSearch =
                requireArguments().getBoolean("KEY_EXACT_SEARCH", false)
            setTitle(searchString)
        } else {
            setTitle(getString(R.string.app_name))
        }
        setHasOptionsMenu(true)
        // Called only in non-search mode.
        if (TextUtils.isEmpty(searchString)) {
            setBackButtonASSearch()
        }

        mRecyclerViewActive = view?.findViewById<View>(R.id.recyclerViewActiveCourse) as RecyclerView
        mSwipeRefreshLayout = view?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        setSwipeTORefreshColor(mSwipeRefreshLayout)
        mSwipeRefreshLayout?.setOnRefreshListener(this)
        if (mRecyclerViewActive != null) {
            val spacingInPixels = AppUtil.convertDpToPixel(AppUtil.dividerDp, activity)
            mRecyclerViewActive!!.addItemDecoration(RecyclerDivider(spacingInPixels))
        }
        llayoutManager = LinearLayoutManager(activity)
        mRecyclerViewActive?.layoutManager = LinearLayoutManager(activity)
        // Starts disabled; completeRefresh or the scroll listener turn it on later, and neither
        // does so in search mode.
        mSwipeRefreshLayout?.isEnabled = false

        zeroStateView = ZeroStateView(
            this.activity as BaseActivity,
            view,
            getString(R.string.active_course_not_found),
            R.drawable.ic_zero_state_courses
        )
        tvActiveCourse?.visibility = View.GONE
        mRecyclerViewActive?.visibility = View.GONE
        // An empty adapter with zero remaining is attached, so the list has an adapter before the
        // first result arrives.
        val activeCourses = ArrayList<TCourse>()
        adapter = TCourseListAdaptor(activity as BaseActivity, activeCourses,0)
        mRecyclerViewActive?.adapter = adapter as TCourseListAdaptor


        // Pauses Glide image loads while the user drags and resumes them when scrolling stops; any
        // exception is only logged.
        mRecyclerViewActive?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                try {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) Glide.with(activity).resumeRequests()
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) Glide.with(activity).pauseRequests()
                } catch (e: Exception) {
                    SMALog.e(e)
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    // The call returns RecyclerView.NO_POSITION (-1) when no item is fully
                    // visible, so that case also counts as not at the top and disables swipe.
                    val visibleItemPosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if (visibleItemPosition != 0) {
                        mSwipeRefreshLayout?.isEnabled = false
                        mSwipeRefreshLayout?.isRefreshing = false
                    }else if(TextUtils.isEmpty(searchString)) {
                        mSwipeRefreshLayout?.isEnabled = true
                    }
                } catch (e: Exception) {
                    SMALog.e(e)
                }
            }
        }
        )

        // The first load passes false, so the zero state is not hidden beforehand.
        refreshData(false)
    }



    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu?.clear()
        inflater?.inflate(R.menu.menu_t_course, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only shows a toast; unlike the string overload, it does not stop the refresh spinner.
     */
    override fun onError(e: VolleyError?) {
        if (!isAdded) return
        showShortToast(e)
    }


    /**
     * Reached when a search finds nothing: the zero-state view is shown and the refresh is ended.
     */
    override fun onFilterNotFound() {
        SMALog.d("onFilterNotFound ")
        showZeroSate()
        completeRefresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item?.itemId) {
            R.id.menu_account -> {
                ScreenLauncher.launchUserProfile(activity as BaseActivity?, getString(R.string.my_courses))
                true
            }
            R.id.menu_notification -> {
                startActivity(Intent(context, NotificationActivity::class.java))
                true
            }
            else -> false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (!isAdded) return
        // The account item is hidden while a search string is set and shown otherwise.
        val menuItem = menu?.findItem(R.id.menu_account)
        if (!TextUtils.isEmpty(searchString)) {
            menuItem?.isVisible = false
        } else {
            menuItem?.isVisible = true
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onRefresh() {
        SMALog.e("onRefresh ")
        refreshData(true)
    }

    /**
     * Results that arrive after the fragment is detached are logged and then dropped. If both
     * lists are empty, the zero state is shown instead of touching the adapter.
     */
    override fun onSuccess(
        activeCourses: ArrayList<TCourse>,
        inactiveCourses: ArrayList<TCourse>,
        remaining: Int
    ) {
        SMALog.d("activeCourses " + activeCourses.size+" inactiveCourses "+inactiveCourses.size)
        if (!isAdded) return
        if (activeCourses.size==0 && inactiveCourses.size==0) {
            showZeroSate()
            completeRefresh()
        }else {
            hideZeroSate()
            updateData(activeCourses,inactiveCourses,remaining)
            completeRefresh()
        }
    }


    /**
     * Left empty here; loading goes through refreshData instead.
     */
    override fun requestAPICall() {

    }

    override fun updateData(data: Any?) {

    }

    /**
     * Logs the message before the isAdded check, then shows it as a toast and stops all progress
     * indicators.
     */
    override fun onError(error: String) {
        SMALog.d("error " + error)
        if (!isAdded) return
        showShortToast(error)
        hideActivityProgress()
        completeRefresh()
    }




}
