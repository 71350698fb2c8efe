/*
 * Shows the students of one course batch as a pull-to-refresh list. onCreate reads the course and
 * batch from the fragment arguments, initViews binds the header and list and starts a load without
 * a progress bar, and onResume and a swipe start loads with one. Each load creates a new
 * TStudentManager, which reports back through the listener methods. Those either fill the list
 * with a new adapter, show the zero state, or show an error toast, and then stop the refresh
 * spinner.
 */
package com.galdavia.lms.teacher.student.student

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
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TBatchStudent
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.batches.TBatchListener.TStudentListener
import com.galdavia.lms.teacher.batches.manager.TStudentManager
import com.galdavia.lms.teacher.student.adaptor.TBatchStudentAdaptor
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog

class TStudentFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, TStudentListener {


    private var tCourse: TCourse? = null
    private var tBatch: TBatch? = null
    /**
     * Replaced on every refresh, and null when no course was passed.
     */
    private var manger: TStudentManager?=null
    private lateinit var tvBatchName: AppFontTextView
    private lateinit var tvBatch: AppFontTextView
    private lateinit var tvTitle: AppFontTextView
    private lateinit var imgBatchType: ImageView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView





    /**
     * This also hides the zero state, so onSuccess has to show the zero state after calling it,
     * not before.
     */
    private fun completeRefresh() {
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = true
        zeroStateView?.hideZeroStateVisible()
    }

    /**
     * Does nothing unless isVisible is true, so a call made while the fragment is hidden or its
     * view is not attached starts no load.
     */
    private fun refreshData(showProgressBar: Boolean) {
        if (!isVisible) return
        swipeRefreshLayout.isRefreshing = true
        // The batch id falls back to 0 when no batch was passed in the arguments.
        val bid=tBatch?.bid ?: 0
        manger = if(tCourse!=null) TStudentManager(activity as BaseActivity,tCourse!!.courseid,bid,Handler(),this) else null
        manger?.init(showProgressBar)
    }

    override fun onSuccess(list: List<TBatchStudent>) {

        // The callbacks can arrive after the fragment is detached, and getString needs an attached
        // fragment, so each callback returns early in that case.
        if (!isAdded) return
        if (list.isEmpty()) {
            completeRefresh()
            zeroStateView?.showZeroStateVisible(getString(R.string.student_not_founds))
        }else{
            updateData(list)
        }
        hideActivityProgress()
    }

    override fun onStudentNotFound() {

        if (!isAdded) return
        showShortToast(getString(R.string.student_not_founds))
        completeRefresh()
        showZeroSate()
        hideActivityProgress()
    }
    override fun onError(error: VolleyError) {
        if (!isAdded) return
        showShortToast(error)
        hideActivityProgress()
        completeRefresh()
    }

    override fun onError(error: String) {
        if (!isAdded) return
        showShortToast(error)
        completeRefresh()
        hideActivityProgress()
    }

    /**
     * Left empty because loading goes through refreshData.
     */
    override fun requestAPICall() {
    }

    override fun getLayoutView(): Int {
        return R.layout.fragment_t_batch_teachkit
    }

    override fun initViews(view: View) {
        setTitle(tCourse?.title)
        tvBatchName = view.findViewById(R.id.tvBatchName)!!
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)!!
        tvBatch = view.findViewById(R.id.tvBatch)!!
        tvTitle = view.findViewById(R.id.tvTitle)!!
        imgBatchType = view.findViewById(R.id.imgBatchType)!!
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView = view.findViewById(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()
        val convertDpToPixel = AppUtil.convertDpToPixel(AppUtil.dividerDpONE, activity)
        recyclerView.addItemDecoration(RecyclerDivider(convertDpToPixel))
        zeroStateView = ZeroStateView(activity as BaseActivity, view, getString(R.string.student_not_founds), R.drawable.ic_t_zero_state_students)

        recyclerView.isEnabled = false
        recyclerView.isNestedScrollingEnabled = false

        // The header starts blank. updateProgress fills in the type icon and label only when a
        // batch exists.
        imgBatchType.visibility = View.INVISIBLE
        tvBatchName.text = ""
        tvBatch.text = ""
        tvTitle.text=getString(R.string.students);
        tvBatchName.text = tBatch?.batchname
        updateProgress()
        refreshData(false)

    }


    /**
     * Reloads tBatch by its course id and batch id, then sets the header from the batch's
     * batchtype and location. For example, the type icon comes from CourseType.getBatchTypeWhite
     * and the label from CourseType.getBatchType.
     */
    private fun updateProgress() {
       val batch = tBatch
       if(batch!=null) {
           tBatch = TBatch.getBatch(batch.courseid, batch.bid);
           // The batch type and location shown come from the batch held before the reload
           val juniorOrSenior = CourseType.getBatchTypeWhite(batch.batchtype)
           imgBatchType.visibility = View.VISIBLE
           imgBatchType.setImageResource(juniorOrSenior)

           val batchType =
               CourseType.getBatchType(activity as BaseActivity, batch.batchtype, batch.location)
           tvBatch.text = batchType
       }

    }

    override fun updateData(data: Any?) {
        try{
       updateProgress();
       // If the cast or the adapter setup throws, the catch below logs it and the list stays
       // unchanged.
       val tBatchList = data as ArrayList<TBatchStudent>
        // Each successful load replaces the adapter and does not update the old one.
        val mAdapter = TBatchStudentAdaptor(activity as BaseActivity, tBatchList)
        this.recyclerView.adapter = mAdapter
        hideActivityProgress()
        hideZeroSate()
        completeRefresh();
   }catch (e:Exception){SMALog.e(e)}
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast is non-nullable, so a bundle without KEY_TCOURSE throws here. A missing
            // T_BATCH just leaves tBatch null.
            tCourse = it.getSerializable("KEY_TCOURSE") as TCourse
            tBatch = it.getSerializable("T_BATCH") as TBatch?
        }
    }

    /**
     * Reloads with the progress bar on every resume, so returning to the screen shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        refreshData(true)
    }

    /**
     * A swipe starts the same load as onResume. refreshData sets isRefreshing again before the
     * manager runs.
     */
    override fun onRefresh() {
        refreshData(true)
    }
}
