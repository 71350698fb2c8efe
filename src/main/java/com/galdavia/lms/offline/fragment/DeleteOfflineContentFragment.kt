/*
 * Lists offline teachkits for deletion, optionally filtered by a search string taken from the
 * fragment arguments. initViews sets up the list and zero state, then requestAPICall asks
 * OfflineCourseListManager to load the list with this fragment as its TTeachKitListener. Results
 * come back through onOfflineTeackLitSuccess into updateData, which builds a
 * DeleteOfflineContentAdaptor that is also given this fragment as its listener. onTeachKitDelete
 * reloads the list after a deletion, and onAvailableSize shows the reported size only when no
 * search string is set.
 */
package com.galdavia.lms.offline.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.SearchType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.db.teacher.TBatchTeachkit
import com.galdavia.lms.db.teacher.TTeachkit
import com.galdavia.lms.offline.adaptor.DeleteOfflineContentAdaptor
import com.galdavia.lms.offline.manager.OfflineCourseListManager
import com.galdavia.lms.teacher.batches.TBatchListener.TTeachKitListener
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.SMALog

class DeleteOfflineContentFragment : BaseFragment(), TTeachKitListener {

    private var bundle: Bundle? = null
    private var screenTitle: String? = null
    /**
     * Empty by default; a non-empty value keeps onAvailableSize from showing the space label.
     */
    private var searchString: String? = ""
    var recyclerView: RecyclerView? = null
    private var tvAvailableSpace: AppFontTextView? = null

    override fun getLayoutView(): Int =
        R.layout.fragment_list

    override fun initViews(view: View?) {
        setTitle(screenTitle)
        recyclerView = view?.findViewById(R.id.recyclerView)
        tvAvailableSpace = view?.findViewById(R.id.tvAvailableSpace)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.addItemDecoration(RecyclerDivider(2))

        // updateData shows this when the loaded list is null or empty.
        zeroStateView = ZeroStateView(getActivity() as BaseActivity, view, getString(R.string.offline_content_not_found), R.drawable.ic_zero_state_offline_content)

        // Loading starts here, so the list is requested each time the views are set up.
        requestAPICall()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * While a search string is set, the label is left as it is. Any exception is only logged.
     */
    override fun onAvailableSize(availableSize: Long) {
        try {
            if (TextUtils.isEmpty(searchString)) {
                tvAvailableSpace?.visibility = View.VISIBLE
                tvAvailableSpace?.text = getString(R.string.used_space, Utils.formatFileSize(availableSize))
            }
        } catch (e: Exception) {
            SMALog.e(e)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bundle = arguments
        // KEY_SEARCH_STRING falls back to an empty string when absent, which onAvailableSize
        // treats as no search.
        screenTitle = bundle?.get("KEY_TITLE") as String?
        searchString = bundle?.getString("KEY_SEARCH_STRING", "")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items inflated earlier from showing next to the search item.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onError(message: String?) {
        // Callbacks can arrive after the fragment is detached, so this guard keeps toasts and
        // progress calls from touching a missing activity.
        if (activity != null && isAdded) {
            showShortToast(message)
            hideActivityProgress()
        }
    }

    override fun onErrorInFileDelete() {
        if (activity != null && isAdded) {
            showShortToast(getString(R.string.error_file_deleted))
        }
    }

    /**
     * This screen does not use batch teachkit results.
     */
    override fun onSuccess(list: List<TBatchTeachkit>) {}

    override fun onOfflineTeackLitSuccess(list: List<TTeachkit>) {

        if (activity != null && isAdded) {
            updateData(list)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_search -> {
                // Opens a separate search screen with SearchType.TEACHKIT_DELETE instead of
                // filtering this list in place.
                ScreenLauncher.launchSearch(this, SearchType.TEACHKIT_DELETE)
                return true
            }
        }
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Skips the default handling when the fragment is not attached.
        if (!isAdded) {
            return
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onError(e: VolleyError) {
        if (activity != null && isAdded) {
            showShortToast(e)
            hideActivityProgress()
        }
    }

    override fun onTeachKitDelete() {
        showShortToast(getString(R.string.content_files_deleted))
        // Reloads the list so the deleted entry no longer appears.
        requestAPICall()
    }

    override fun requestAPICall() {
        OfflineCourseListManager(getActivity() as BaseActivity, this).init(searchString)
    }

    override fun updateData(data: Any?) {
        try {
            // Unchecked cast. A null list and an empty list both lead to the zero state.
            val teackitList = data as ArrayList<TTeachkit>?

            if (teackitList == null || teackitList.isEmpty()) {
                hideActivityProgress()
                showZeroSate()
                return
            }

            hideZeroSate()
            // A new adaptor is built on every load, with this fragment passed as its listener.
            val adaptor = DeleteOfflineContentAdaptor(getActivity() as BaseActivity?, teackitList, this)
            recyclerView!!.adapter = adaptor

            hideActivityProgress()
        } catch (e: Exception) {
            // Any exception in building the list is only logged.
            SMALog.e(e)
        }

    }
}
