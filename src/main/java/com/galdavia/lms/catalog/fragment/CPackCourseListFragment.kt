/*
 * Lists the courses of a pack that arrive through the fragment arguments rather than from a
 * network load. onCreate reads the course id, the title and a serializable course list. initViews
 * sets up the recycler view and the zero-state view, then renders that list through updateData. An
 * empty or missing list shows the zero state; otherwise a CCPackListAdapter is bound. onError
 * shows a VolleyError as a toast and hides progress and the zero state.
 */
package com.galdavia.lms.catalog.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.catalog.adaptor.CCPackListAdapter
import com.galdavia.network.model.response.CatalogCourseDetailResponse
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.util.AppUtil
import java.util.ArrayList

class CPackCourseListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private var list: ArrayList<CatalogCourseDetailResponse.PackCourseList>? = null
    private var courseId: Long? = 0
    private lateinit var mRecyclerView: RecyclerView
    private var courseName: String? = null


    override fun getLayoutView(): Int {
        return R.layout.fragment_list
    }

    override fun initViews(view: View?) {
        // The layout must contain a RecyclerView with id recyclerView; a null view or a view of
        // another type makes this cast throw.
        mRecyclerView = view?.findViewById<View>(R.id.recyclerView) as RecyclerView
        mRecyclerView
                .addItemDecoration(RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDpONE, activity!!)))
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.isNestedScrollingEnabled = false
        // Must exist before updateData runs, because updateData hides or shows this zero-state
        // view.
        zeroStateView = ZeroStateView(activity as BaseActivity?, view, getString(R.string.course_not_found), R.drawable.ic_zero_state_courses)
        setHasOptionsMenu(true)
        setTitle(this.courseName)
        // Renders from the list field; updateData does not read its argument.
        updateData(list)
    }

    private fun completeRefresh() {
        hideZeroSate()
    }


    private fun showZeroState() {
        zeroStateView?.showZeroStateVisible()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseId = arguments?.getLong("KEY_COURSE_ID", 0)
        courseName = arguments?.getString("KEY_CATEGORY_NAME", "")
        // A missing key or a value of another type leaves list null through the safe cast, and
        // updateData treats that as empty.
        list = (arguments?.getSerializable("KEY_COURSE_LIST")) as? ArrayList<CatalogCourseDetailResponse.PackCourseList>
    }

    override fun requestAPICall() {

    }

    override fun updateData(obj: Any?) {
        if (!isAdded) {
            return
        }
        // Hides the zero state first so that a non-empty list does not appear behind it.
        completeRefresh()

        if (list.isNullOrEmpty()) {
            showZeroState()
            return
        }
        // The non-null assertion holds because the check above returns when the list is null.
        val mAdapter = CCPackListAdapter(activity as BaseActivity?, list!!)
        mRecyclerView.adapter = mAdapter
    }

    fun onError(error: VolleyError) {
        if (!isAdded) {
            return
        }
        showShortToast(error)
        hideActivityProgress()
        completeRefresh()
    }

    override fun onRefresh() {
        refreshList()
    }

    override fun refreshList() {
    }
}
