/*
 * Lists a course's chapters as rows in a RecyclerView. Each row shows the chapter title and a lock
 * icon that reflects the chapter's preview flag. Tapping a row opens that chapter's page list
 * through ScreenLauncher.launchPreviewTOCPage. The tap listener is attached whatever the flag's
 * value, but only when an activity was supplied.
 */
package com.galdavia.lms.catalog.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.network.model.response.ChapterJson
import com.galdavia.uimodule.views.AppFontTextView

class CCourseTOCAdaptor(private val context: BaseActivity?, private val  list : List<ChapterJson>) :
    RecyclerView.Adapter<CCourseTOCAdaptor.SSViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SSViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_ctoc_row,viewGroup, false)
        return SSViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SSViewHolder, position: Int) {
        try {
            // Errors during binding are printed rather than thrown, so one malformed chapter does
            // not stop the list from scrolling.
            holder.updataData(list[position], position);
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class SSViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * These lookups use !!, so the shared row layout must contain all three ids or the holder
         * constructor throws.
         */
        val navItemName: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.navItemName)!!
        val imgViewIcon: ImageView = rootView.findViewById<ImageView>(R.id.imgViewIcon)!!
        val imgViewArrow: ImageView = rootView.findViewById<ImageView>(R.id.imgViewArrow)!!

        fun updataData(  ombookchapter: ChapterJson, position : Int) {
            navItemName.text = ombookchapter.title;
            // The icon is made visible explicitly on every bind, since a recycled view may carry
            // any earlier visibility.
            imgViewIcon.visibility= View.VISIBLE
            // Only a preview value of exactly 1 shows the open lock. Zero or any other value shows
            // the closed lock.
            if(ombookchapter.preview==1) {
                imgViewIcon.setImageResource(R.drawable.ic_lock_open)
            }else{
                imgViewIcon.setImageResource(R.drawable.ic_lock_black_24dp)
            }
            imgViewArrow.visibility= View.VISIBLE

            // The listener is set afresh on every bind, so a recycled row opens the chapter it
            // currently shows.
            rootView.setOnClickListener {
                context?.let { it1 -> ScreenLauncher.launchPreviewTOCPage(it1, ombookchapter) }
            }
        }
    }
}
