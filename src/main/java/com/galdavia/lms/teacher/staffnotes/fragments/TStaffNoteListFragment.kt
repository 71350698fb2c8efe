/*
 * Lists a batch's staff notes with pull-to-refresh and lets the teacher add one. The batch id from
 * the arguments goes to StaffNoteManager in onCreate. initViews then sets up the list and starts
 * the first load, and the manager answers through onSuccess, onError or onSaveComment. Adding a
 * note opens TAddBatchNoteDialogFragment, whose onPostNote callback asks the manager to save, and
 * the saved note is put at the top of the list. mCommentList is the one list the adapter reads, so
 * each update changes it in place.
 */
package com.galdavia.lms.teacher.staffnotes.fragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.teacher.staffnotes.adapter.StaffNoteListAdapter
import com.galdavia.lms.teacher.staffnotes.listener.AddBatchNoteListener
import com.galdavia.lms.teacher.staffnotes.listener.TBatchNoteListener
import com.galdavia.lms.teacher.staffnotes.manager.StaffNoteManager
import com.galdavia.network.model.response.teacher.BatchComment
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog
import com.google.android.material.floatingactionbutton.FloatingActionButton

class TStaffNoteListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, TBatchNoteListener,
    AddBatchNoteListener {

    /**
     * Stays -2 when the fragment has no arguments. The manager receives whatever value this holds
     * at onCreate, so the arguments must be set before then.
     */
    private var batchId: Int = -2
    private val mCommentList = ArrayList<BatchComment>()
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var fabAddNote: FloatingActionButton
    private lateinit var recyclerView: RecyclerView

    private var mStaffNoteListAdapter: StaffNoteListAdapter? = null


    private lateinit var tStaffManager: StaffNoteManager
    override fun initViews(view: View?) {

        swipeRefreshLayout = view!!.findViewById(R.id.swipe_refresh_layout)!!
        swipeRefreshLayout.setOnRefreshListener(this)

        //Add notes to a batch
        fabAddNote = view.findViewById(R.id.fab_add_note)!!

        zeroStateView = ZeroStateView(
            activity as BaseActivity,
            view,
            getString(R.string.no_notes_added),
            R.drawable.ic_comment
        )

        recyclerView = view.findViewById(R.id.recyclerView)!!

        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDp, activity)))

        //Manage action bar
        actionBar.setTitle("Staff Notes")

        // The dialog is not cancelable, so only its close row or a successful post dismisses it.
        // The tag lookup stops a second tap from stacking another copy while one is shown.
        fabAddNote.setOnClickListener {
            val addSubscribersDialogFragment =
                TAddBatchNoteDialogFragment().newInstance(batchId)
            addSubscribersDialogFragment.isCancelable = false
            addSubscribersDialogFragment.setBatchNoteListener(this)
            val fragmentManager = fragmentManager
            val prev = fragmentManager?.findFragmentByTag("add_batch_note_fragment")
            if (prev == null) {
                addSubscribersDialogFragment.show(fragmentManager!!, "add_batch_note_fragment")
            }
        }
        refreshData(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            batchId = arguments!!.getInt("KEY_GRADE_ID")
            SMALog.e("Batch id isss $batchId")
        }
        tStaffManager = StaffNoteManager(activity as BaseActivity, batchId, this)

    }

    /**
     * This also hides the zero-state view, so an empty result must show that view after this call,
     * as onSuccess does.
     */
    private fun completeRefresh() {
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = true
        zeroStateView?.hideZeroStateVisible()
    }

    private fun refreshData(clearData: Boolean) {
        swipeRefreshLayout.isRefreshing = true
        requestAPICall()
    }


    override fun getLayoutView(): Int {
        return R.layout.fragment_staff_note_list
    }

    override fun onRefresh() {
        refreshData(true)
    }

    override fun requestAPICall() {
        tStaffManager.getBatchNoteList()
    }

    override fun onError(error: String) {
        // The isAdded check drops responses that arrive after the fragment has left its activity,
        // before any views or getString are touched.
        if (!isAdded) {
            return
        }
        showShortToast(error)
        completeRefresh()
        hideActivityProgress()
    }

    override fun updateData(obj: Any?) {
        // Unchecked cast, so obj must be a List of BatchComment.
        val commentList = obj as List<BatchComment>

        // Because the list is cleared first, obj must not be mCommentList itself, or the clear
        // would empty it before addAll runs. This is why onSaveComment passes a copy.
        this.mCommentList.clear()
        this.mCommentList.addAll(commentList)

        // The adapter is created on the first non-empty result and is only notified after that,
        // since it shares mCommentList.
        if (mStaffNoteListAdapter == null) {
            mStaffNoteListAdapter = StaffNoteListAdapter(this.mCommentList)
            recyclerView.adapter = mStaffNoteListAdapter
        } else {
            mStaffNoteListAdapter?.notifyDataSetChanged()
        }
    }

    override fun onSuccess(commentList: List<BatchComment>) {

        if (!isAdded) {
            return
        }
        completeRefresh()

        // An empty result shows the zero state but leaves mCommentList and the adapter as they
        // were.
        if (commentList.isEmpty()) {
            completeRefresh()
            zeroStateView?.showZeroStateVisible(getString(R.string.no_notes_added))
        } else {
            updateData(commentList)
        }
        hideActivityProgress()
    }

    override fun onError(e: VolleyError) {
        if (!isAdded) {
            return
        }
        showShortToast(e)
        hideActivityProgress()
        completeRefresh()
    }

    override fun onPostNote(notes: String) {
        swipeRefreshLayout.isRefreshing = true
        tStaffManager.saveBatchNotes(notes)
    }


    override fun onSaveComment(comment: BatchComment) {
        completeRefresh()
        // Index 0 puts the new note at the top. For example, with two notes shown, the saved note
        // becomes row 0 and the other two move to rows 1 and 2.
        mCommentList.add(0, comment)
        updateData(ArrayList(mCommentList))
    }


}
