/*
 * Shows the classes of one course in a pull-to-refresh list, optionally narrowed to one batch.
 * Course and batch come from serialized fragment arguments in onCreate. initViews binds the header
 * views and derives batchId. Each onResume or swipe builds a new TClassManager with this fragment
 * as its listener. That manager's callbacks then either install a fresh TBatchClassAdaptor or stop
 * the spinner and show the zero state. Every callback returns at once if the fragment is no longer
 * added.
 */
package com.galdavia.lms.teacher.student.student

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TBatchClass
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.batches.TBatchListener.TClassListener
import com.galdavia.lms.teacher.batches.manager.TClassManager
import com.galdavia.lms.teacher.student.adaptor.TBatchClassAdaptor
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog

class TClassFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, TClassListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var tvTitle: AppFontTextView
    private var tCourse: TCourse? = null
    private var tBatch: TBatch? = null
    private var manger: TClassManager? = null
    /**
     * This value only holds until initViews, which sets 0, or the batch's bid when a batch was
     * passed.
     */
    private var batchId = -2
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var tvBatch: AppFontTextView
    private lateinit var tvBatchName: AppFontTextView
    private lateinit var imgBatchType: ImageView
    private lateinit var tvStaffNotes: TextView

    override fun getLayoutView(): Int {
        return R.layout.fragment_t_batch_teachkit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The course cast is non-null, so arguments without KEY_TCOURSE throw here. The batch
            // cast is nullable, so a missing T_BATCH leaves tBatch null.
            tCourse = arguments?.getSerializable("KEY_TCOURSE") as TCourse
            tBatch = arguments?.getSerializable("T_BATCH") as TBatch?
        }
    }

    override fun initViews(view: View?) {
        setTitle(tCourse?.title)
        // For example, a batch with bid 12 gives batchId 12, and no batch gives 0; the manager,
        // the adapter and the staff screen all receive this value.
        batchId = 0
        if (tBatch != null) {
            batchId = tBatch!!.bid!!
        }
        tvBatchName = view!!.findViewById(R.id.tvBatchName)!!
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)!!
        tvBatch = view.findViewById(R.id.tvBatch)!!
        tvTitle = view.findViewById(R.id.tvTitle)!!
        tvStaffNotes = view.findViewById<AppFontTextView>(R.id.tvStaffNotes)!!
        imgBatchType = view.findViewById(R.id.imgBatchType)!!
        tvStaffNotes.visibility=View.VISIBLE
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView = view.findViewById(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()
        val dm=AppUtil.convertDpToPixel((AppUtil.dividerDpONE),activity)
        recyclerView.addItemDecoration(RecyclerDivider(dm))
        zeroStateView = ZeroStateView(activity as BaseActivity, view, getString(R.string.classes_not_founds), R.drawable.ic_t_zero_state_clasess)
        recyclerView.isEnabled = false
        recyclerView.isNestedScrollingEnabled=false
        imgBatchType.visibility=View.INVISIBLE
        // The batch name is cleared and then set, so it ends up empty text when tBatch is null.
        tvBatchName.text=""
        tvBatch.text=""
        tvTitle.text=getString(R.string.classes)
        tvBatchName.text=tBatch?.batchname

        // The lambda reads batchId when clicked, not when the listener is set.
        tvStaffNotes.setOnClickListener { ScreenLauncher.launchStaffListingScreen(activity as BaseActivity,batchId) }
        // With no batch this leaves the type icon invisible and the batch label empty.
        updateProgress()
    }

    override fun requestAPICall() {}



    override fun onSuccess(list: List<TBatchClass>) {
        // Manager callbacks can arrive after the fragment is detached, when getString and the
        // activity cast would fail.
        if (!isAdded) {
            return
        }
        if (list.isEmpty()) {
            completeRefresh()
            // The zero state is shown after completeRefresh because completeRefresh hides it;
            // swapping the order would leave it hidden.
            zeroStateView?.showZeroStateVisible(getString(R.string.classes_not_founds))
        } else {
            updateData(list)
        }
        hideActivityProgress()
    }

    override fun onClassNotFound() {
        if (!isAdded) {
            return
        }
        showShortToast(getString(R.string.classes_not_founds))
        completeRefresh()
        // This also follows completeRefresh for the same reason as in onSuccess.
        showZeroSate()
        hideActivityProgress()
    }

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
     * Any exception, such as a non-ArrayList argument or a null tCourse, is logged, and the
     * remaining UI steps are skipped.
     */
    override fun updateData(o: Any?) {
       try {
           // This re-reads the batch from the local store before the rows are rebuilt, so the
           // header matches the newest batch data.
           updateProgress()
           val list=o as ArrayList<TBatchClass>
           // A new adapter replaces the old one on every load, carrying the course id and batchId
           // so each row knows its scope.
           val adaptor = TBatchClassAdaptor(activity as BaseActivity, tCourse!!.courseid, batchId, this, list)
           recyclerView.adapter = adaptor
           hideActivityProgress()
           hideZeroSate()
           completeRefresh()
       }catch (e:Exception){
           SMALog.e(e)
       }
    }

    override fun onRefresh() {
        refreshData(true)
    }

    /**
     * This stops the spinner, re-enables swiping and hides the zero state, so callers that want
     * the zero state must show it afterwards.
     */
    private fun completeRefresh() {
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = true
        zeroStateView?.hideZeroStateVisible()
    }

    override fun onResume() {
        super.onResume()
        refreshData(false)
    }

    private fun refreshData(refresh: Boolean) {
        // The isVisible check skips loads while the fragment is hidden.
        if (!isVisible) {
            return
        }
        swipeRefreshLayout.isRefreshing = true
        // Each call makes a new manager; refresh is true from a swipe and false from onResume, and
        // is passed straight to init.
        manger = if (tCourse != null) TClassManager(activity as BaseActivity?, tCourse!!.courseid, batchId, Handler(), this) else null
        manger?.init(refresh)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun updateProgress(){
        if (tBatch!=null) {
            // The batch is looked up by course id and bid, and the current object is kept when the
            // lookup returns null.
            tBatch = TBatch.getBatch(tBatch!!.courseid!!,tBatch!!.bid!!) ?: tBatch
            imgBatchType.visibility = View.VISIBLE
            imgBatchType.setImageResource(CourseType.getBatchTypeWhite(tBatch?.batchtype!!))
            tvBatch.text =
                if (tBatch!=null) CourseType.getBatchType(activity as BaseActivity, tBatch?.batchtype!!, tBatch?.location) else null
        }
    }


}
