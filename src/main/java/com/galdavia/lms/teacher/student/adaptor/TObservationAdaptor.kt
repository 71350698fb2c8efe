/*
 * Shows each rubric criterion as a title above a nested list of its requirement texts, drawn by
 * TChildObservationAdaptor with the criterion's current scale_text as the selection. A choice made
 * in the nested list is written into that criterion object. The full criteria list then goes to
 * the progress listener. The caller therefore reads the rubric's state from the same objects it
 * passed in.
 */
package com.galdavia.lms.teacher.student.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.teacher.student.listener.ProgressChangeListener
import com.galdavia.network.model.request.teacher.EvalCriteria
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.SMALog

/**
 * Rubric criteria of an observation; each row lists the criterion's levels to choose from.
 */
class TObservationAdaptor(private val context: BaseActivity,
                          private val progressListener: ProgressChangeListener?,
                          val list: List<EvalCriteria>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Carries the chosen text from a nested list back to the criterion row that owns it.
     */
    interface TObservationListener {
        fun onSelected(s: String)
    }

    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvTitle: AppFontTextView = rootView.findViewById<View>(R.id.tvTitle) as AppFontTextView
        val recyclerView: RecyclerView = rootView.findViewById<View>(R.id.recyclerView) as RecyclerView

        fun updateData(item: EvalCriteria) {
            tvTitle.text = item.criteria
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.isNestedScrollingEnabled = false
            // Null reqs give an empty nested list. The copy keeps the nested adapter off the
            // criterion's own list.
            val reqs = ArrayList<String>(item.reqs ?: emptyList())
            recyclerView.adapter = TChildObservationAdaptor(context, item.scale_text, reqs,
                object : TObservationListener {
                    override fun onSelected(s: String) {
                        // Storing the choice on the criterion keeps it when the row is recycled
                        // and rebound. The listener then sees every criterion, not only the
                        // changed one.
                        item.scale_text = s
                        progressListener?.onChangeProgress(list)
                    }
                })
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_t_observation, viewGroup, false)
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
