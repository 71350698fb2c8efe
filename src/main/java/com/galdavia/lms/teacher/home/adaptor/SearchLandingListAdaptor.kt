/*
 * Recycler view adapter over a fixed list of search landing items, with each row showing a label
 * and a count. Tapping a row launches the teacher course screen for that item, from search,
 * through the screen launcher using the given activity.
 */
package com.galdavia.lms.teacher.home.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.teacher.home.data.SearchLandingItem
import com.galdavia.uimodule.views.AppFontTextView

class SearchLandingListAdaptor(val context: BaseActivity,
                               val list: List<SearchLandingItem>
) : RecyclerView.Adapter<SearchLandingListAdaptor.SSViewHolder>() {


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SSViewHolder, position: Int) {
        try {
            // A failure while binding one row is printed and swallowed, which leaves that row's
            // views as they were.
            holder.updataData(list[position])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SSViewHolder {

        return SSViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_t_search_landing, viewGroup, false))

    }

    inner class SSViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        val navItemName: AppFontTextView = rootView.findViewById<View>(R.id.navItemName) as AppFontTextView
        val tvCount: AppFontTextView = rootView.findViewById<View>(R.id.tvCount) as AppFontTextView
        val imgViewIcon: ImageView = rootView.findViewById<View>(R.id.imgViewIcon) as ImageView

        fun updataData(item: SearchLandingItem) {
            navItemName.setText(item.lable)
            // The count is turned into text so that setText does not take it as a string resource
            // ID.
            tvCount.setText(item.count.toString()+"")
            // The listener is set again on each bind, so a recycled row launches its current item.
            this.itemView.setOnClickListener {

                ScreenLauncher.launchTCourseFromSearch(context,item, true)
            }
        }

    }

}
