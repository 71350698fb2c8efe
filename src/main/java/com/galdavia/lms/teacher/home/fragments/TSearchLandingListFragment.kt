/*
 * Shows a search landing list fetched through TSearchLandingManger, with this fragment as the
 * listener. initViews sets the title, list layout, divider, background and zero-state view, then
 * calls requestAPICall, which shows progress and starts the fetch. A non-empty result makes the
 * toolbar open the teacher course search and is handed to updateData, which wraps it in a new
 * SearchLandingListAdaptor. A null or empty result shows the zero-state view, and onError shows
 * the message as a toast.
 */
package com.galdavia.lms.teacher.home.fragments

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.SearchType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.home.adaptor.SearchLandingListAdaptor
import com.galdavia.lms.teacher.home.data.SearchLandingItem
import com.galdavia.lms.teacher.home.listeners.TSearchLandingListenr
import com.galdavia.lms.teacher.home.manger.TSearchLandingManger
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.util.SMALog

class TSearchLandingListFragment : BaseFragment(), TSearchLandingListenr {

    private var recyclerView: RecyclerView? = null

    override fun getLayoutView(): Int {
        return R.layout.fragment_list
    }

    override fun initViews(view: View) {
        val arguments = arguments
        val title = getString(R.string.type_here_to_search)
        setTitle(title)
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.addItemDecoration(RecyclerDivider(1))
        zeroStateView = ZeroStateView(
            activity as BaseActivity,
            view,
            getString(R.string.active_course_not_found),
            R.drawable.ic_zero_state_courses
        )
        recyclerView!!.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.icon_color))
        // Called last, so that zeroStateView already exists if the result turns out to be empty.
        requestAPICall()
    }


    override fun requestAPICall() {
        showActivityProgress()
        TSearchLandingManger(activity as BaseActivity, this).getSearchLanding()
    }

    /**
     * The data is cast to a list without a check. If the cast fails, the exception is only logged
     * and the current adapter stays in place.
     */
    override fun updateData(data: Any?) {
        try {
            @Suppress("UNCHECKED_CAST") val list = data as List<SearchLandingItem>
            val adapter: RecyclerView.Adapter<*> = SearchLandingListAdaptor(activity as BaseActivity, list)
            recyclerView?.adapter = adapter
            hideActivityProgress()
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }

    override fun onSuccess(list: List<SearchLandingItem>?) {
        if (!isAdded) return
        // A null or empty result returns early, so the toolbar click listener is never set in that
        // case.
        if (null == list || list.isEmpty()) {
            showZeroSate()
            hideActivityProgress()
            return
        }
        // The toolbar opens the search screen for SearchType.T_COURSES only after a non-empty
        // landing list has arrived.
        toolBar?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ScreenLauncher.launchSearch(
                    this@TSearchLandingListFragment, SearchType.T_COURSES
                )
            }
        })
        hideZeroSate()
        updateData(list)
        hideActivityProgress()
    }

    override fun onError(error: String) {
        if (!isAdded) return
        showShortToast(error)
        hideActivityProgress()
    }

    /**
     * Suggestion titles are ignored by this fragment.
     */
    override fun onSuccessTCourseSuggestionTitle(suggestions: ArrayList<TCourse>) {

    }

}
