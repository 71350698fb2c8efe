/*
 * Shows one catalog screen chosen by a screen-type argument: a top-level category list, a
 * sub-category list taken from a passed category, or a course list loaded by category id. onCreate
 * reads the arguments before initViews uses them. initViews binds the views, sets up the list and
 * the search bar, then calls refreshList. refreshList picks a view-model loader and observes
 * catalogList, whose non-null pair members go to updateData. updateData stops the spinner, may
 * show the blog banner, and sets a sorted category or course adapter, or shows the zero state.
 */
package com.galdavia.lms.catalog.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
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
import com.galdavia.lms.base.enums.CatalogListType
import com.galdavia.lms.base.enums.ScreenType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.catalog.adaptor.CatalogCourseListAdapter
import com.galdavia.lms.catalog.adaptor.CategoryListAdapter
import com.galdavia.lms.catalog.adaptor.SubCategoryListAdapter
import com.galdavia.lms.catalog.viewmodel.CatalogListViewModel
import com.galdavia.lms.settings.manager.SettingManager
import com.galdavia.network.model.response.CatalogListResponse
import com.galdavia.network.model.response.CatalogListResponse.CCatalogRes
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog
import com.galdavia.util.Utils
import com.google.android.material.appbar.AppBarLayout
import java.util.ArrayList
import java.util.Locale

class CatalogListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read from the "SCREEN_TYPE" argument and compared with ScreenType values to pick the title,
     * the loader and the search menu item; it is null when the fragment has no arguments bundle.
     */
    private var screenType: Int? = 0
    private var categoryId: Long? = 0L
    /**
     * Only its sub_category list is read, and only on the SUB_CATEGORY_LIST screen.
     */
    private var category: CCatalogRes? = null
    private var categoryName: String? = null

    /**
     * Set only when a course-based response arrives, so search text typed before then filters
     * nothing.
     */
    private var catalogCourseListAdapter: CatalogCourseListAdapter? = null
    private lateinit var viewModel: CatalogListViewModel
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var searchToolbar: AppBarLayout
    private lateinit var ivBackArrow: ImageView
    private lateinit var blogBanner: ImageView
    private var etSearch: EditText? = null

    override fun getLayoutView(): Int {
        return R.layout.catalog_list_fragment
    }

    override fun requestAPICall() {}

    /**
     * Runs after data or an error arrives: it stops the spinner and re-enables pull-to-refresh,
     * and any exception from the layout is logged instead of thrown.
     */
    private fun completeRefresh() {
        hideZeroSate()
        try {
            mSwipeRefreshLayout.isRefreshing = false
            mSwipeRefreshLayout.isEnabled = true
        } catch (ex: Exception) {
            ex.printStackTrace()
            SMALog.e(ex)
        }
    }

    private fun showBlog() {
        // On CATALOG_COURSE the banner keeps the GONE state that refreshList gave it; elsewhere it
        // shows only when the settings blog URL is non-empty.
        if (screenType != ScreenType.CATALOG_COURSE.type) {
            val settingManager = SettingManager.getInstance()
            val url = settingManager.getBlogUrl()
            if (!TextUtils.isEmpty(url)) {
                blogBanner.visibility = View.VISIBLE
                blogBanner.setOnClickListener {
                    ScreenLauncher.launchWebActivity(activity as BaseActivity, getString(R.string.blog), url)
                }
            } else {
                blogBanner.visibility = View.GONE
            }
        }
    }

    /**
     * Needs no loader because the list comes from the category argument.
     */
    private fun showSubCategoryList() {
        val list = category?.sub_category
        // Posted after refreshList's own runnable, so it runs second and the spinner ends off,
        // with pull-to-refresh disabled until the scroll listener enables it again.
        mSwipeRefreshLayout.post(Runnable {
            mSwipeRefreshLayout.isRefreshing = false
            mSwipeRefreshLayout.isEnabled = false
        })
        if (list?.isEmpty()!!) {
            showZeroState()
            return
        }
        hideZeroSate()
        val adater = SubCategoryListAdapter((activity as BaseActivity?), list)
        mRecyclerView.adapter = adater
    }

    private fun showZeroState() {
        zeroStateView?.showZeroStateVisible()
    }

    /**
     * Returns early once detached, so no toast or view is touched.
     */
    fun onError(error: VolleyError) {
        if (!isAdded) return
        showShortToast(error)
        hideActivityProgress()
        completeRefresh()
    }

    override fun initViews(view: View?) {
        when (screenType) {
            ScreenType.CATALOG_COURSE.type, ScreenType.CATALOG_COURSE_LISTING.type,
            ScreenType.SUB_CATEGORY_LIST.type -> {
                setTitle(categoryName)
            }
            ScreenType.SUB_CATEGORY_COURSE.type -> {
                setTitle(categoryName)
            }
            else -> {
                setTitle("Catalogs")
            }
        }

        // Each view must exist in catalog_list_fragment, because the casts fail on a missing id.
        etSearch = view?.findViewById<View>(R.id.etSearch) as EditText
        searchToolbar = view?.findViewById<View>(R.id.searchToolbar) as AppBarLayout
        ivBackArrow = view?.findViewById<View>(R.id.ivBackArrow) as ImageView
        blogBanner = view?.findViewById<View>(R.id.blogBanner) as ImageView
        mRecyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        mSwipeRefreshLayout = view.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        setSwipeTORefreshColor(mSwipeRefreshLayout)
        mSwipeRefreshLayout.setOnRefreshListener(this)
        val dividerDP = AppUtil.dividerDp
        // Converts the shared divider size from dp to pixels for RecyclerDivider.
        val divider_px = AppUtil.convertDpToPixel(dividerDP, activity!!)
        mRecyclerView.addItemDecoration(RecyclerDivider(divider_px))
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.isNestedScrollingEnabled = false

        zeroStateView = ZeroStateView((activity as BaseActivity?), view, getString(R.string.course_not_found), R.drawable.ic_zero_state_assessment)

        setHasOptionsMenu(true)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Pull-to-refresh stays enabled only while the first child's top is at or below
                // the list top. For example, a top of -40 after scrolling down disables it, and 0
                // enables it. An empty list counts as 0.
                val topRowVerticalPosition = if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                mSwipeRefreshLayout.isEnabled = topRowVerticalPosition >= 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        // Closes search by hiding the search bar, restoring the activity toolbar and clearing the
        // text. The clear fires the watcher, so the adapter is filtered with an empty string.
        ivBackArrow.setOnClickListener {
            searchToolbar.visibility = View.GONE
            (activity as BaseActivity).toolbar.visibility = View.VISIBLE
            etSearch?.text?.clear()
            Utils.hideKeypad(context, etSearch)
        }

        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit; the text is lower-cased with the default locale before it
                // is filtered.
                val search_text = etSearch?.text.toString().lowercase(Locale.getDefault())
                catalogCourseListAdapter?.filter(search_text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Starts the first load once all the views are bound.
        refreshList()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When a key is absent its default is used, and each value is null when there is no
        // arguments bundle.
        screenType = arguments?.getInt("SCREEN_TYPE", 0)
        categoryId = arguments?.getLong("KEY_CATEGORY_ID", 0)
        categoryName = arguments?.getString("KEY_CATEGORY_NAME", "")
        category = arguments?.getSerializable("KEY_CATEGORY") as CCatalogRes?
        viewModel = ViewModelProviders.of(this).get(CatalogListViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the menu first so the items are not added twice, then inflates menu_course.
        menu?.clear()
        inflater?.inflate(R.menu.menu_course, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The search item swaps the activity toolbar for the search bar and opens the keyboard.
        // The super result is still returned, so the event is not marked consumed here.
        when (item?.itemId) {
            R.id.menu_search -> {
                (activity as BaseActivity).toolbar.visibility = View.GONE
                searchToolbar.visibility = View.VISIBLE
                etSearch?.requestFocus()
                Utils.showKeypad(context, etSearch)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu?.findItem(R.id.menu_course)?.isVisible = false
        menu?.findItem(R.id.menu_notification)?.isVisible = false
        // Search is offered only on SUB_CATEGORY_COURSE, the screen whose loader is expected to
        // give course results.
        menu?.findItem(R.id.menu_search)?.isVisible = (screenType == ScreenType.SUB_CATEGORY_COURSE.type)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onRefresh() {
        refreshList()
    }

    /**
     * Hides the banner and the zero state and posts the spinner on, then starts the load that
     * suits screenType. Any screenType not matched, null included, loads the top-level categories.
     */
    override fun refreshList() {
        blogBanner.visibility = View.GONE
        zeroStateView.hideZeroStateVisible()
        mSwipeRefreshLayout.post(Runnable {
            mSwipeRefreshLayout.isRefreshing = true
            mSwipeRefreshLayout.isEnabled = true
        })
        when (screenType) {
            ScreenType.SUB_CATEGORY_LIST.type -> {
                showSubCategoryList()
            }
            ScreenType.SUB_CATEGORY_COURSE.type -> {
                viewModel.initSubCategoryCourses(categoryId)
            }
            ScreenType.CATALOG_COURSE.type -> {
                viewModel.initCategoryCourse(categoryId)
            }
            else -> {
                viewModel.initCategory()
            }
        }
        // Without this removal each pull-to-refresh would add another observer, and one emission
        // would then run updateData once per past refresh.
        viewModel.catalogList.removeObservers(this)
        viewModel.catalogList.observe(this, Observer {
            // Both members of the pair are handled in turn. A member that is not a
            // CatalogListResponse casts to null in updateData and shows the zero state.
            it?.first?.let { updateData(it) }
            it?.second?.let { updateData(it) }
        })
    }

    override fun updateData(entity: Any?) {
        // Returns early once detached, so later steps can rely on an attached activity.
        if (!isAdded) return
        val catalogListResponse = entity as? CatalogListResponse
        completeRefresh()
        showBlog()
        if (catalogListResponse == null) {
            showZeroState()
            return
        }

        // Category-based results use CategoryListAdapter. Sorting runs only when there are two or
        // more entries.
        if (catalogListResponse.type == CatalogListType.CATEGORY_BASED.type) {
            val list = catalogListResponse.category
            if (list.isEmpty()) {
                showZeroState()
                return
            }
            hideZeroSate()
            if (list.size > 1) {
                list.sortWith(CategoryOrderComparator())
            }
            val adapter = CategoryListAdapter((activity as BaseActivity?), list, false)
            mRecyclerView.adapter = adapter
        } else if (catalogListResponse.type == CatalogListType.COURSE_BASED.type) {
            val list = catalogListResponse.courses
            if (list.isEmpty()) {
                showZeroState()
                return
            }
            hideZeroSate()
            if (list.size > 1) {
                list.sortWith(CourseOrderComparator())
            }
            catalogCourseListAdapter = CatalogCourseListAdapter((activity as BaseActivity?), list as ArrayList, catalogListResponse.type, false, isListScreen = true)
            mRecyclerView.adapter = catalogCourseListAdapter
        }
    }

    companion object {
        /**
         * Returns a fragment with no arguments, so screenType is null. It therefore gets the
         * "Catalogs" title and the top-level category load.
         */
        fun newInstance(): CatalogListFragment {
            return CatalogListFragment()
        }
    }
}
