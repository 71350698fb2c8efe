/*
 * Shows each course of a student's course-content progress: its name, a completed percentage, the
 * time spent, and a nested list of its modules drawn by TChildMCCObservationAdaptor. Each bind
 * gives the nested RecyclerView a fresh layout manager and a fresh adapter, built from a copy of
 * the course's modules. A recycled row therefore never keeps the modules of the course it showed
 * before.
 */
package com.galdavia.lms.teacher.student.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.network.model.response.teacher.CourseContentInfo
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.SMALog

/**
 * Course-content progress of a student (no assessment plan): course header with its modules.
 */
class TMCCObservationAdaptor(private val context: BaseActivity,
                             private val list: List<CourseContentInfo.CourseInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvTitle: AppFontTextView = rootView.findViewById<View>(R.id.tvTitle) as AppFontTextView
        val tvStatus: AppFontTextView = rootView.findViewById<View>(R.id.tvStatus) as AppFontTextView
        val tvTimeSpend: AppFontTextView = rootView.findViewById<View>(R.id.tvTimeSpend) as AppFontTextView
        val recyclerView: RecyclerView = rootView.findViewById<View>(R.id.recyclerView) as RecyclerView

        fun updateData(item: CourseContentInfo.CourseInfo) {
            tvTitle.text = item.course
            // The numeric progress is turned into text and filled into the completed_percentage
            // string resource.
            tvStatus.text = context.getString(R.string.completed_percentage, item.progress.toString())
            tvTimeSpend.text = item.total_time
            recyclerView.layoutManager = LinearLayoutManager(context)
            // With nested scrolling off, the inner list moves with the outer list instead of
            // scrolling on its own.
            recyclerView.isNestedScrollingEnabled = false
            // A course whose modules are null gets an empty inner list rather than a failure.
            recyclerView.adapter = TChildMCCObservationAdaptor(context, ArrayList(item.modules ?: emptyList()))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_t_mcc_observation, viewGroup, false)
        return SMAViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding is logged, and the row keeps its previous contents.
        try {
            (holder as SMAViewHolder).updateData(list[position])
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
