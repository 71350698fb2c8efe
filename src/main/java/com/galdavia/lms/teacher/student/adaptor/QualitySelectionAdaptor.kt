/*
 * Lists four fixed Vimeo video qualities in a RecyclerView. It marks the quality stored in the
 * preference with a check icon and the others with an empty circle. Tapping a row stores that
 * quality, tells the listener and dismisses the hosting dialog. When nothing is stored, SD_360
 * shows as selected.
 */
package com.galdavia.lms.teacher.student.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.exo.VideoQuality
import com.galdavia.lms.exo.VimeoQualityListener
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.SMALog
import com.galdavia.util.SMAPreference

/**
 * Vimeo video qualities to choose from; the choice is kept in PREF_SELECTED_VIMEO_VIDEO_QUALITY.
 */
class QualitySelectionAdaptor(val dialog: DialogFragment?, private val listener: VimeoQualityListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This order is the display order, and its size is the item count.
     */
    private val list = arrayListOf(VideoQuality.SD_360, VideoQuality.SD_540, VideoQuality.HD_720, VideoQuality.HD_1080)

    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvUserName: AppFontTextView = rootView.findViewById<View>(R.id.tvUserName) as AppFontTextView
        val imgPresent: ImageView = rootView.findViewById<View>(R.id.imgPresent) as ImageView

        fun updateData(quality: String) {
            tvUserName.text = quality
            val selected = SMAPreference.getFromPref("PREF_SELECTED_VIMEO_VIDEO_QUALITY", VideoQuality.SD_360)
            // The match ignores case, so a stored value that differs only in case still shows as
            // selected.
            if (quality.equals(selected, true)) {
                imgPresent.setImageResource(R.drawable.ic_check_circle)
            } else {
                imgPresent.setImageResource(R.drawable.ic_circle_outline)
            }
            // The click listener is set again on each bind, so a recycled row stores the quality
            // it currently shows.
            rootView.setOnClickListener {
                SMAPreference.setInPref("PREF_SELECTED_VIMEO_VIDEO_QUALITY", quality)
                listener?.onQualityChange(quality)
                // Does nothing if the fragment or its Dialog is null.
                dialog?.dialog?.dismiss()
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_quality, viewGroup, false)
        return SMAViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates SMAViewHolder. A failed bind is logged and the row is
        // left as it was.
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
