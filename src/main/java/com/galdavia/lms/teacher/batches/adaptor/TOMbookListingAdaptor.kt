/*
 * Lists Ombook entries in a RecyclerView, one row per entry, each showing the title with fixed
 * download and play icons. Rows are filled in updataData on each bind. A tap first checks file
 * permission on the hosting BaseActivity. Only when permission is held does it open the book
 * through ScreenLauncher, using the entry's course, grade and ombook ids.
 */
package com.galdavia.lms.teacher.batches.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.db.Ombook
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.uimodule.views.AppFontTextView

import java.util.ArrayList

class TOMbookListingAdaptor(val activity: BaseActivity, val list: ArrayList<Ombook>, val tCourse: TCourse?, val tBatch: TBatch?) : RecyclerView.Adapter<TOMbookListingAdaptor.SSViewHolder>() {


    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Any exception while binding is printed and swallowed, so a recycled row keeps the content of
     * its previous item.
     */
    override fun onBindViewHolder(holder: SSViewHolder, position: Int) {
        try {
            val item = list.get(position);
            holder.updataData(item);
        } catch (e: Exception){
            e.printStackTrace();
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SSViewHolder {
        return SSViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_t_ombooklist, parent, false))
    }

    inner class SSViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        val tvTitle = rootView.findViewById<AppFontTextView>(R.id.tvTitle) as AppFontTextView;
        val imgDownload = rootView.findViewById<ImageView>(R.id.imgDownload) as ImageView;
        val imgViewIcon = rootView.findViewById<ImageView>(R.id.imgViewIcon) as ImageView;


        fun updataData(item: Ombook) {
            tvTitle.setText(item.title)
            imgDownload.setImageResource(R.drawable.ic_t_cloud_download)
            imgViewIcon.setImageResource(R.drawable.ic_play_circle_outline_black_24dp)
            // The download icon is given an image but hidden with INVISIBLE, so it still takes up
            // its space in the row layout.
            imgDownload.setVisibility(View.INVISIBLE)


            itemView.setOnClickListener {


                // Without permission, the tap only requests it and returns without launching the
                // book.
                if (!activity.isFilePermissionGiven()) {
                    activity.askFilePermission()
                    return@setOnClickListener
                }


                // The launch uses the ids stored on the Ombook item itself, not the tCourse or
                // tBatch passed to the adapter.
                ScreenLauncher.launchTOMBookActivity(activity, item.courseid, item.gradeid, item.ombookid)
            }


        }


    }

}
