/*
 * Shows the teach kits of one course and batch in a swipe-to-refresh list and handles deleting and
 * downloading them. The course and batch come from the fragment arguments in onCreate. initViews
 * builds the views, starts the first load and fills the batch header. Swipe, resume, unhide and
 * delete all reload through refreshData, which builds a new TTeackitListingManager each time;
 * results return through the TTeachKitListener callbacks (onSuccess, onError). downloadTeachkit
 * fetches a kit's pages first and starts the offline download service only when more than one page
 * comes back.
 */
package com.galdavia.lms.teacher.teachkit.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.CourseType
import com.galdavia.lms.base.enums.OfflineContentType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.db.Ombookpage
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TBatchTeachkit
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.db.teacher.TTeachkit
import com.galdavia.lms.offline.manager.OfflineCourseListManager
import com.galdavia.lms.teacher.batches.TBatchListener.TTeachKitListener
import com.galdavia.lms.teacher.batches.adaptor.TTeachKitAdaptor
import com.galdavia.lms.teacher.batches.manager.TTeachKitDetailManager
import com.galdavia.lms.teacher.batches.manager.TTeackitListingManager
import com.galdavia.lms.teacher.teachkit.listener.TeachkitDetailListener
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog

class TTeachKitListingFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, TTeachKitListener {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private var layoutManager: LinearLayoutManager? = null
    private var tCourse: TCourse? = null
    private lateinit var tvBatch: AppFontTextView
    private lateinit var tvBatchName: AppFontTextView
    private lateinit var imgBatchType: ImageView
    /**
     * Set in onCreate and cleared by the first onResume or unhide that follows, so that first
     * event skips the load initViews has already started.
     */
    private var firstCall: Boolean = false
    private var tBatch: TBatch? = null
    /**
     * Created on the first non-empty result and reused after that; later lists go through its
     * refreshList.
     */
    private var tocAdaptor: TTeachKitAdaptor? = null
    /**
     * Replaced on every refreshData call. deleteTeachkit uses the latest one and does nothing if
     * no load has built one yet.
     */
    private var manger: TTeackitListingManager? = null


    override fun getLayoutView(): Int
        = R.layout.fragment_t_batch_teachkit

    override fun initViews(view: View) {
        setTitle(tCourse?.title)
        tvBatchName = view.findViewById(R.id.tvBatchName)!!
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)!!
        tvBatch = view.findViewById(R.id.tvBatch)!!
        imgBatchType = view.findViewById(R.id.imgBatchType)!!
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView = view.findViewById(R.id.recyclerView)!!
        layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.setItemAnimator(DefaultItemAnimator())
        val dividerHeight = AppUtil.convertDpToPixel(AppUtil.dividerDpONE, activity)
        recyclerView.addItemDecoration(RecyclerDivider(dividerHeight.toInt()))
        zeroStateView = ZeroStateView(activity as BaseActivity, view, getString(R.string.teachkit_not_found), R.drawable.ic_t_zero_state_teachkit)
        recyclerView.setEnabled(false)
        recyclerView.setNestedScrollingEnabled(false)
        imgBatchType.setVisibility(View.INVISIBLE)
        tvBatchName.text = ""
        tvBatch.text = ""
        tvBatchName.text = (tBatch?.batchname)
        // Loads without the swipe spinner, and does nothing unless the fragment is visible.
        refreshData(false)
        // Runs after the blank header texts above, so the batch type label and icon overwrite them
        // whenever a batch is present.
        updateProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // The arguments must carry a course under this key, because the non-null cast throws
            // on a missing value; the batch may be absent.
            tCourse = arguments.getSerializable("KEY_TCOURSE") as TCourse
            tBatch = arguments.getSerializable("T_BATCH") as TBatch?
        }
        firstCall = true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            return
        }
        // Reloads on every unhide except the first after onCreate, which initViews has already
        // covered.
        if (!firstCall) {
            refreshData(false)
        }
        firstCall = false
    }

    override fun onErrorInFileDelete() {
        if (activity != null && isAdded) {
            showShortToast(getString(R.string.error_file_deleted))

        }
    }

    override fun onTeachKitDelete() {
        refreshList()
    }

    override fun requestAPICall() {

    }

    override fun onAvailableSize(size: kotlin.Long) {
    }

    /**
     * Reloads only when a course is set and the fragment is attached; otherwise only the base
     * behaviour runs.
     */
    override fun refreshList() {
        super.refreshList()
        if (tCourse != null && isAdded) { refreshData(false) }
    }

    override fun onRefresh() {
        refreshData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!firstCall) {
            refreshData(false)
        }
        firstCall = false
    }

    /**
     * Removes the kit through the current listing manager and deletes its offline copy by
     * teachkitid; does nothing once detached.
     */
    fun deleteTeachkit(item: TBatchTeachkit) {
        if (!isAdded) {
            return
        }
        manger?.deleteTeachkit(item)
        OfflineCourseListManager(activity as BaseActivity, this).delete(item.teachkitid)
    }

    fun downloadTeachkit(activity: BaseActivity, courseid: Int, batchid: Int, teachkit: TBatchTeachkit, forceDelete: Boolean, type: OfflineContentType) {
        // The toast is best effort: any exception from it is logged and the download request still
        // goes ahead.
        try {
            showShortToast(getString(R.string.dowloadin_progress_please_wait))
        } catch (e: Exception) {
            SMALog.e(e)
        }

        TTeachKitDetailManager(activity, teachkit.teachkitid, Handler(), object : TeachkitDetailListener {
            override fun onSuccessTeachKits(teachKits: List<Ombookpage>) {
                if (!isAdded) {
                    return
                }
                hideActivityProgress()
                // More than one page is needed to start the offline service. With 0 or 1 pages the
                // else branch clears the pending download marker and reports the page as not
                // found.
                if (teachKits.size > 1) {
                    ScreenLauncher.launchOfflineTeachkitService(activity, courseid, batchid, teachkit.teachkitid, forceDelete, type)
                    // A forced download resets the stored downloaded count to 0 and reloads the
                    // list, so the row's progress starts again from zero.
                    if (forceDelete) {
                        val tTeachkit = TTeachkit.getTeachKit(teachkit.teachkitid)
                        if (tTeachkit != null) {
                            tTeachkit.setTotaldownloaded(0)
                            tTeachkit.save()
                        }
                        refreshList()
                    }
                } else {
                    // Clears the in-progress marker for this kit and redraws all rows, so the row
                    // no longer shows a running download.
                    removeCurrentDownload(teachkit.teachkitid.toLong(), OfflineContentType.TEACHKIT.type)
                    tocAdaptor?.notifyDataSetChanged()
                    showShortToast(getString(R.string.teachkit_page_not_found))

                }
            }

            // Every failure path does the same cleanup as the too-few-pages case; the two onError
            // variants also toast the error.
            override fun onErrorTeachKits() {
                if (!isAdded) {
                    return
                }
                hideActivityProgress()
                removeCurrentDownload(teachkit.teachkitid.toLong(), OfflineContentType.TEACHKIT.type)
                tocAdaptor?.notifyDataSetChanged()
            }

            override fun onError(error: VolleyError) {
                if (!isAdded) {
                    return
                }
                showShortToast(error)
                hideActivityProgress()
                removeCurrentDownload(teachkit.teachkitid.toLong(), OfflineContentType.TEACHKIT.type)
                tocAdaptor?.notifyDataSetChanged()
            }

            override fun onError(error: String) {
                if (!isAdded) {
                    return
                }
                showShortToast(error)
                hideActivityProgress()
                removeCurrentDownload(teachkit.teachkitid.toLong(), OfflineContentType.TEACHKIT.type)
                tocAdaptor?.notifyDataSetChanged()
            }
        }).init(true, false, true)
    }

    /**
     * Stops the spinner, re-enables swipe and hides the zero state; callers that want the zero
     * state must show it after this call.
     */
    private fun completeRefresh() {
        swipeRefreshLayout.setRefreshing(false)
        swipeRefreshLayout.setEnabled(true)
        zeroStateView?.hideZeroStateVisible()
    }

    private fun refreshData(isShowLoader: Boolean) {
        if (!isVisible) {
            return
        }
        // Stays 0 when there is no batch, so the manager is asked for the course with batch id 0.
        var batchId = 0
        if (tBatch != null) {
            batchId = tBatch?.getBid()!!
        }
        if (isShowLoader) {
            swipeRefreshLayout.setRefreshing(true)
        }
        // Stays null when no course is set, so no load starts and the spinner set above keeps
        // running.
        manger = tCourse?.let { TTeackitListingManager(activity as BaseActivity?, it.courseid, batchId, this) }
        manger?.init(isShowLoader)
    }

    override fun onOfflineTeackLitSuccess(items: List<TTeachkit>) {
    }

    override fun onSuccess(items: List<TBatchTeachkit>) {
        if (!isAdded) {
            return
        }
        if (items.isEmpty()) {
            // Called before showing the zero state because completeRefresh hides it.
            completeRefresh()
            recyclerView.visibility = View.INVISIBLE
            zeroStateView?.showZeroStateVisible(getString(R.string.teachkit_not_found))
        } else {
            updateData(items)
        }
        hideActivityProgress()
    }

    /**
     * Expects an ArrayList of TBatchTeachkit. Any other type fails the cast, and the exception is
     * only logged, leaving the list visible but not updated.
     */
    override fun updateData(data: Any?) {
        try {
            recyclerView.visibility = View.VISIBLE
            var currentVisibleItem = -1
            if (layoutManager != null) {
                currentVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
            }
            val homeArray = data as java.util.ArrayList<TBatchTeachkit>

            if (tocAdaptor == null) {
                // Passes the offline-support setting to the adaptor; settingManager must be
                // non-null by this point, or the exception is logged.
                tocAdaptor = TTeachKitAdaptor(this.activity as BaseActivity, homeArray, this, settingManager!!.isOfflineSupport())
                recyclerView.adapter = tocAdaptor
            } else {
                tocAdaptor?.refreshList(homeArray)
            }

            // Keep the list at the position it was showing before the refresh
            val finalCurrentVisibleItem = currentVisibleItem
            // Runs 100 ms later, after this method has returned, so the scroll is applied once the
            // new list has reached the RecyclerView.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    try {
                        // Scrolls only if the saved row still exists. With row 7 saved and a new
                        // list of 5 items, nothing scrolls; with row 3 saved, it scrolls to 3.
                        if (finalCurrentVisibleItem > -1 && finalCurrentVisibleItem < homeArray.size) {
                            recyclerView.scrollToPosition(finalCurrentVisibleItem)
                        }
                    } catch (e: Exception) {
                        SMALog.e(e)
                    }
                }
            }, 100)
            hideActivityProgress()
            hideZeroSate()
            completeRefresh()
        } catch (e: Exception) {
            SMALog.e(e)
        }

    }


    /**
     * Stops the spinner and re-enables swipe but leaves the current list and zero state as they
     * were.
     */
    override fun onError(error: VolleyError) {
        if (!isAdded) {
            return
        }
        showShortToast(error)
        hideActivityProgress()

        completeRefresh()
    }

    override fun onError(error: String) {
        if (!isAdded) {
            return
        }
        showShortToast(error)
        completeRefresh()
        hideActivityProgress()
    }

    /**
     * Prefers the stored batch for this course id and batch id, and falls back to the argument
     * copy when none is found. It then shows the type icon and the type label with its location.
     */
    private fun updateProgress() {
        if (tBatch != null) {
            tBatch = TBatch.getBatch(tBatch?.getCourseid()!!, tBatch?.getBid()!!) ?: tBatch
            imgBatchType.visibility = View.VISIBLE
            imgBatchType.setImageResource(CourseType.getBatchTypeWhite(tBatch?.getBatchtype()!!))
            tvBatch.text = if (tBatch != null) CourseType.getBatchType(activity as BaseActivity, tBatch!!.getBatchtype(), tBatch?.getLocation()) else null
        }
    }

    /**
     * Registration in onStart pairs with unregistration in onStop, so the offline service is
     * registered only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        registerOfflineService()
    }

    override fun onStop() {
        super.onStop()
        unRegisterOfflineService()
    }
}
