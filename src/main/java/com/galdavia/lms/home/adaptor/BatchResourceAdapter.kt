/*
 * Shows a list of BatchResource items as rows inflated from row_batch_resources.
 * onCreateViewHolder builds a ResourceViewHolder, and onBindViewHolder looks up the item at that
 * position and passes it to the holder's updateData. A row whose download flag is 1 hands its
 * container to a DownloadOrViewManager. Any other row shows a view icon and label, and a tap opens
 * the item's url in a web screen.
 */
package com.galdavia.lms.home.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.assessments.views.DownloadOrViewManager
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.network.model.response.BatchResource
import com.galdavia.uimodule.views.AppFontTextView

/**
 * context is used for string lookups and is passed to DownloadOrViewManager and ScreenLauncher;
 * list is read by position, and its size is the item count.
 */
class BatchResourceAdapter(internal val context: BaseActivity, private val gradeId: Int,
                           private val list: List<BatchResource>) : RecyclerView.Adapter<BatchResourceAdapter.ResourceViewHolder>() {


    inner class ResourceViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        /**
         * Each holder looks up its views once; the !! lookups throw while the holder is being
         * built if the row layout lacks one of these ids.
         */
        private val tvFileName: AppFontTextView = itemView.findViewById<View>(R.id.tvFileName) as AppFontTextView
        private val resourceContainer: LinearLayout = itemView.findViewById(R.id.resourceContainer)!!
        private val imgViewIcon: ImageView = itemView.findViewById(R.id.imgViewIcon)!!
        private val tvViewResources: AppFontTextView = itemView.findViewById(R.id.tvViewResources)!!
        private val downloadContainer: RelativeLayout = itemView.findViewById(R.id.downloadContainer)!!
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)!!
        /**
         * A new manager replaces this one each time a downloadable item is bound, so a reused
         * holder keeps only the latest.
         */
        private var downloadOrViewManager: DownloadOrViewManager? = null

        fun updateData(item: BatchResource) {

            // This is set on every bind, so the container is shown whatever state a reused holder
            // had before.
            resourceContainer.visibility = View.VISIBLE
            tvFileName?.text = item.name
            // Only the value 1 takes the download path; 0 or any other value takes the
            // view-in-web-screen path.
            if (item.download == 1) {

                showDownloadView(item.url, item.name, adapterPosition, item.id)

            } else {
                val resources = context.getString(R.string.resource)

                imgViewIcon.setImageResource(R.drawable.ic_visibility_black_24dp)
                // The view_resources format string is filled in with the resource word read just
                // above.
                tvViewResources.text = context.getString(R.string.view_resources, resources)
                // No download happens in this branch, so the progress bar is hidden.
                progressBar.visibility = View.GONE
                // The listener is replaced on each bind, so a tap opens the url of the item now
                // bound, not one from an earlier bind.
                downloadContainer.setOnClickListener {
                    ScreenLauncher.launchWebActivity(context, item.name, item.url)
                }
            }
        }

        /**
         * This builds a manager from the url and name, lets it set up views inside
         * resourceContainer, then calls its updateData.
         */
        private fun showDownloadView(url: String, name: String, position: Int, id: Int) {
            downloadOrViewManager = DownloadOrViewManager(context, url, name)
            downloadOrViewManager?.initViews(resourceContainer)
            downloadOrViewManager?.updateData()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_batch_resources, parent, false)
        return ResourceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ResourceViewHolder, position: Int) {
        when (holder) {
            is ResourceViewHolder -> {
                // This throws if position is outside list, which getItemCount keeps from
                // happening.
                val item = list[position]
                holder.updateData(item)
            }
        }
    }
}
