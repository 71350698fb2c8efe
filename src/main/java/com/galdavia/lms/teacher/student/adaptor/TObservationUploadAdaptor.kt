/*
 * Shows a list of uploaded files in a RecyclerView with three kinds of rows: images loaded from a
 * URL, other files shown as an embedded download view, and an add row that passes its item to the
 * listener when tapped. getItemViewType picks the row kind from each item's type text,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the image
 * and file rows. The adapter works on the list it was given, so refreshData changes that same list
 * in place.
 */
package com.galdavia.lms.teacher.student.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.galdavia.lms.R
import com.galdavia.lms.assessments.views.ResourceZipView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.OMBookPageType
import com.galdavia.lms.base.enums.UploadType
import com.galdavia.lms.base.fragment.ResourceBaseView
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.teacher.student.listener.TObservationUploadListener
import com.galdavia.network.model.response.teacher.UploadedFiles
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.SMALog

class TObservationUploadAdaptor(
    private val context: BaseActivity,
    private var listener: TObservationUploadListener?,
    val list: MutableList<UploadedFiles>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row kinds returned by getItemViewType and read back by onCreateViewHolder.
     */
    companion object {
        const val VIEW_TYPE_IMAGE = 0
        const val VIEW_TYPE_OTHER = 1
        const val VIEW_TYPE_ADD = 2
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Types match case-insensitively and the add check runs first, so any type that is neither add
     * nor image falls through to the file row, including a null type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (UploadType.ADD.type.equals(list[position].type, true)) {
            VIEW_TYPE_ADD
        } else if (UploadType.IMAGE.type.equals(list[position].type, true)) {
            VIEW_TYPE_IMAGE
        } else {
            VIEW_TYPE_OTHER
        }
    }

    /**
     * Add rows have nothing to bind, so only the other two holder kinds are handled here; an
     * exception while binding is logged and the row stays as it was.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int) {
        try {
            if (holder is SMAViewImageHolder) {
                holder.updateData(list[p])
            } else if (holder is SMAViewTextHolder) {
                holder.updateData(list[p])
            }
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        return if (VIEW_TYPE_ADD == i) {
            val view: View = LayoutInflater.from(
                viewGroup.context
            ).inflate(R.layout.item_observations_upload_add, viewGroup, false)
            SMAViewAddHolder((view))
        } else {
            // 0 is VIEW_TYPE_IMAGE, so image rows get the image layout and every other non-add
            // type gets the file layout.
            if (i == 0) {
                val view: View = LayoutInflater.from(
                    viewGroup.context
                ).inflate(R.layout.item_observations_upload_image, viewGroup, false)
                SMAViewImageHolder((view))
            } else {
                val view: View = LayoutInflater.from(
                    viewGroup.context
                ).inflate(R.layout.item_observations_upload_view, viewGroup, false)
                SMAViewTextHolder((view))
            }
        }
    }

    /**
     * Replaces the contents of list, which is the object the caller passed in, and redraws every
     * row.
     */
    fun refreshData(items: ArrayList<UploadedFiles>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    inner class SMAViewImageHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {

        val tvName: AppFontTextView = rootView.findViewById(R.id.tvName)!!
        val image: GlideImageView = rootView.findViewById(R.id.image)!!

        fun updateData(item: UploadedFiles) {

            val title = item.name
            // The cast to a nullable CharSequence lets a null name become null text instead of
            // failing on trim.
            tvName.text = (title as CharSequence?)?.trim()

            image.setImageUrl(
                context,
                item.url,
                Utils.getCDNConfig()
            )
        }
    }

    inner class SMAViewAddHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {

        /**
         * The click listener is set once per holder, so it reads adapterPosition when tapped and
         * passes the item the row shows now, not the one it was created for.
         */
        init {
            this.itemView.setOnClickListener {
                listener?.uploadFile(list[adapterPosition])
            }
        }
    }

    inner class SMAViewTextHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        val container: LinearLayout = rootView.findViewById(R.id.container)!!

        private fun showDownloadView(url: String, name: String) {
            val resourceView: ResourceBaseView = ResourceZipView(
                context, url,
                OMBookPageType.PDF.type,
                name, -2, -2, -2, -2, adapterPosition, "")
            // Holders are reused, so the old download view is removed before the new one is added;
            // otherwise a recycled row would show several.
            container.removeAllViews()
            container.addView(resourceView.getRootView())
        }

        fun updateData(item: UploadedFiles) {
            val url = item.url
            val name = item.name

            showDownloadView(url, name)
        }
    }
}
