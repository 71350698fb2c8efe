/*
 * Shows a course's table of contents as a vertical list of chapters loaded through
 * CourseDetailViewModel. onCreate reads the course id and title from the arguments. initViews
 * builds the list and makes the first request, and the refresh menu item repeats that request.
 * Each request shows progress, asks the view model to load the id, and attaches one observer to
 * catalogTocList; the result pair carries a response, a VolleyError, or both. updateData installs
 * a new CCourseTOCAdaptor only when the response holds a non-empty chapter list.
 */
package com.galdavia.lms.catalog.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.catalog.adaptor.CCourseTOCAdaptor
import com.galdavia.lms.catalog.viewmodel.CourseDetailViewModel
import com.galdavia.network.model.response.CatalogCourseTocResponse
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.util.SMALog

class CCourseTOCFragment : BaseFragment() {

    private lateinit var viewModel: CourseDetailViewModel
    private var tocAdaptor: CCourseTOCAdaptor? = null
    private var recyclerView: RecyclerView? = null
    private var layourManager: LinearLayoutManager? = null
    private var courseId: Long? = null
    private var courseName: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model instance serves every later request from
        // it.
        viewModel = ViewModelProviders.of(this).get(CourseDetailViewModel::class.java)
        // With no arguments, courseId stays null and requestAPICall skips the load; a missing key
        // yields 0 instead.
        courseId = arguments?.getLong("KEY_COURSE_ID", 0)
        courseName = arguments?.getString("KEY_CATEGORY_NAME", "")
    }

    override fun getLayoutView(): Int {
        return R.layout.fragment_list
    }

    override fun initViews(view: View) {
        setTitle(this.courseName)
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        layourManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layourManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.addItemDecoration(RecyclerDivider(2))
        // The first load runs only after recyclerView exists, because updateData sets its adapter.
        requestAPICall()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes any items already in the menu, so only the refresh item is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_refresh, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (!isAdded) {
            return
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items return false so the host can still handle them.
        return if (item.itemId == R.id.menu_refresh) {
            requestAPICall()
            true
        } else
            false

    }

    override fun requestAPICall() {
        showActivityProgress()
        courseId?.let {
            viewModel.initCategoryToc(it)
        }

        // Removing earlier observers keeps repeated refreshes from stacking observers that would
        // each handle the same update.
        viewModel.catalogTocList.removeObservers(this)
        viewModel.catalogTocList.observe(this, object : Observer<Pair<CatalogCourseTocResponse?, VolleyError?>> {
            override fun onChanged(result: Pair<CatalogCourseTocResponse?, VolleyError?>?) {
                try {
                    // Each half of the pair that is present is handled in turn, response first.
                    result?.first?.let {
                        updateData(it)
                        hideActivityProgress()
                    }
                    result?.second?.let {
                        showShortToast(it)
                        // updateData only resets the title here, because an error is not a
                        // CatalogCourseTocResponse, so the list already shown stays on screen.
                        updateData(it)
                        hideActivityProgress()
                    }

                } catch (e: Exception) {
                    SMALog.e(e)
                }
            }
        })
    }

    override fun updateData(o: Any) {
        try {
            setTitle(this.courseName)
            // Returns when the result arrives after the fragment is detached, or when the payload
            // is of another type.
            if (!isAdded || activity == null || o !is CatalogCourseTocResponse) {
                return
            }
            hideActivityProgress()
            val chapterList = o.chapter_list
            // A null or empty chapter list keeps whatever adapter was set before.
            if (chapterList.isNullOrEmpty()) {
                return
            }
            tocAdaptor = CCourseTOCAdaptor(activity as BaseActivity?, o.chapter_list)
            recyclerView?.adapter = tocAdaptor
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }
}
