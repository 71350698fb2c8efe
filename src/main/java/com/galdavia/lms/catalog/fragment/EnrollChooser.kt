/*
 * Builds the content view for a dialog where the user picks one of a course's enroll options.
 * getViews inflates a list layout and sets up a vertical RecyclerView with a divider. It then
 * hands the course name, the dialog and the options to an EnrollChooserAdaptor, so dailog should
 * be assigned before getViews is called.
 */
package com.galdavia.lms.catalog.fragment

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator

import com.afollestad.materialdialogs.MaterialDialog
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.catalog.adaptor.EnrollChooserAdaptor
import com.galdavia.network.model.response.CatalogCourseDetailResponse
import com.galdavia.uimodule.util.RecyclerDivider

class EnrollChooser(val activity: BaseActivity, val courseName: String,
                    val list: List<CatalogCourseDetailResponse.Data.Enroll>) {
    var dailog: MaterialDialog? = null
    private var recyclerView: RecyclerView? = null
    private  var rootview: View? = null

    /**
     * Each call inflates a new view and overwrites rootview and recyclerView.
     */
    fun getViews(): View? {
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        rootview = inflater.inflate(R.layout.fragment_list, null)
        recyclerView = rootview?.findViewById<View>(R.id.recyclerView) as RecyclerView
        val linearLayout = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = linearLayout
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.addItemDecoration(RecyclerDivider(2))
        // The adapter gets whatever dailog holds at this moment, so a dialog assigned later never
        // reaches it.
        recyclerView?.adapter = EnrollChooserAdaptor(activity, courseName, dailog, list)
        return rootview
    }

}
