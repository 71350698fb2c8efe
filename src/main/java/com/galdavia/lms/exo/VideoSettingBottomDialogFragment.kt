/*
 * A bottom sheet lets the user choose either video quality or playback speed. It opens on a
 * summary panel showing the current choices, read from SMAPreference. Tapping either summary swaps
 * the panel for a list built by getOptionsList, with the stored value marked as selected. A pick
 * comes back through onSettingOptionSelected, which saves it under the key for the list that is
 * open and forwards it to videoSettingListener. The quality row appears only when the newInstance
 * argument marks a Vimeo video, and the speed row only on Android M or later.
 */
package com.galdavia.lms.exo

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator

import com.galdavia.lms.R
import com.galdavia.lms.base.enums.PlaybackSpeed
import com.galdavia.lms.base.enums.VideoSettingType
import com.galdavia.lms.teacher.student.adaptor.VideoOptionSelectionAdaptor
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMAPreference
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.ArrayList

class VideoSettingBottomDialogFragment : BottomSheetDialogFragment() ,SettingOptionsListener{

    private var llSettingSelection : LinearLayout? = null
    private var recyclerView : RecyclerView? = null
    private var adapter: VideoOptionSelectionAdaptor? = null

    private var tvSelectedPlaybackSpeed: AppFontTextView? = null
    private var tvSelectedQuality: AppFontTextView? = null
    private var llQuality : LinearLayout? = null

    /**
     * Chooses the preference key and listener call that onSettingOptionSelected uses, so each
     * click handler sets it before showing its list.
     */
    private var videoSettingType = VideoSettingType.Quality
    /**
     * Starts empty, so the adapter has no rows until one of the summary texts is tapped.
     */
    private var listOptions = ArrayList<String>()
    private var llPlaybackSpeed: LinearLayout? = null
    /**
     * The host assigns this after creating the fragment; when it is null, a pick is still saved to
     * preferences but nobody is notified.
     */
    var videoSettingListener : VideoSettingListener? = null
    var isVimeoVideo = false

    /**
     * Builds a new list on every call, in ascending order, so the adapter is never handed a list
     * that is still in use; any other type gives an empty list.
     */
    private fun getOptionsList(type : VideoSettingType) :ArrayList<String> {
        val list= ArrayList<String>()
        list.clear()
        if (type== VideoSettingType.Quality)
        {
            list.add(VideoQuality.SD_360)
            list.add(VideoQuality.SD_540)
            list.add(VideoQuality.HD_720)
            list.add(VideoQuality.HD_1080)
        }
        else  if (type== VideoSettingType.PlayBackSpeed)
        {
            list.add(PlaybackSpeed.ZERO_PT_FIVE.type)
            list.add(PlaybackSpeed.NORMAL.type)
            list.add(PlaybackSpeed.ONE_PT_TWO_FIVE.type)
            list.add(PlaybackSpeed.ONE_PT_FIVE.type)
            list.add(PlaybackSpeed.TWO.type)

        }

        return list
    }

    companion object {
        /**
         * This bundle key is shared by newInstance, which writes it, and onCreate, which reads it
         * back.
         */
        private var KEY_IS_VIMEO_VIDEO = "is_vimeo_video"
        @JvmStatic
        fun newInstance(isVimeoVideo: Boolean): VideoSettingBottomDialogFragment {
            val fragment = VideoSettingBottomDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean(KEY_IS_VIMEO_VIDEO, isVimeoVideo)
            fragment.arguments = bundle
            return fragment
        }

    }


    
     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
         // Check if the argument exists, if not, provide a default value
         if (arguments != null) {
             // This runs only when arguments exist; otherwise isVimeoVideo keeps its initial
             // false, and a missing key also yields false.
             isVimeoVideo = arguments?.getBoolean(KEY_IS_VIMEO_VIDEO, false)!!
         }


     }
    
     override fun onCreateView(
    
    
         inflater: LayoutInflater, container: ViewGroup?,
    
    
         savedInstanceState: Bundle?
    
    
     ): View? {
    
    
         // Inflate the layout for this fragment
         return inflater.inflate(R.layout.fragment_video_setting_bottom, container, false)
    
    
     }

     /**
      * The adapter calls this because it receives this fragment as its listener; the value is
      * stored under the key of whichever list was opened last.
      */
     override fun onSettingOptionSelected(selected: String?) {
         if (videoSettingType == VideoSettingType.Quality)
         {
             //Current quality
             SMAPreference.setInPref("PREF_SELECTED_VIMEO_VIDEO_QUALITY", selected)
             videoSettingListener?.onVideoQualityChange(selected)
         }
         else  if (videoSettingType == VideoSettingType.PlayBackSpeed)
         {
             SMAPreference.setInPref("PREF_SELECTED_VIMEO_VIDEO_SPEED", selected)

             videoSettingListener?.onVideoSpeedChange(selected)
         }
     }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         super.onViewCreated(view, savedInstanceState)
         llSettingSelection = view.findViewById(R.id.llSettingSelection)
         llPlaybackSpeed = view.findViewById(R.id.llPlaybackSpeed)
         recyclerView = view.findViewById(R.id.recyclerView)
         tvSelectedPlaybackSpeed = view.findViewById(R.id.tvSelectedPlaybackSpeed)
         tvSelectedQuality = view.findViewById(R.id.tvSelectedQuality)
         llQuality = view.findViewById(R.id.llQuality)


         recyclerView?.layoutManager = LinearLayoutManager(activity)
         recyclerView?.setItemAnimator(DefaultItemAnimator())
         recyclerView?.addItemDecoration(
             RecyclerDivider(
                 AppUtil.convertDpToPixel(
                     AppUtil.dividerDpONE,
                     activity
                 )
             )
         )

         // The adapter is created with the empty listOptions, and each click handler later hands
         // it a fresh list through setItemList.
         adapter = VideoOptionSelectionAdaptor(this, listOptions)
         recyclerView?.adapter = adapter

         // The sheet starts in summary mode, with the list hidden and the summary panel visible.
         recyclerView?.visibility = View.GONE
         llSettingSelection?.visibility = View.VISIBLE


         // The speed row is shown only on API 23 (M) and above.
         if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M)
         {
             llPlaybackSpeed?.visibility = View.VISIBLE

         }
         else
         {
             llPlaybackSpeed?.visibility = View.GONE
         }

         tvSelectedQuality?.setOnClickListener {
             recyclerView?.visibility = View.VISIBLE
             llSettingSelection?.visibility = View.GONE
             videoSettingType = VideoSettingType.Quality

             // For example, quality yields four entries from SD_360 to HD_1080, and the marked
             // entry falls back to SD_360 when nothing has been saved.
             listOptions =getOptionsList(videoSettingType)
             adapter?.setItemList(listOptions)
             adapter?.setSelecetedItem(
                 SMAPreference.getFromPref(
                     "PREF_SELECTED_VIMEO_VIDEO_QUALITY", VideoQuality.SD_360
                 )
             )
             recyclerView?.adapter?.notifyDataSetChanged()
         }


         tvSelectedPlaybackSpeed?.setOnClickListener {
             recyclerView?.visibility = View.VISIBLE
             llSettingSelection?.visibility = View.GONE
             videoSettingType = VideoSettingType.PlayBackSpeed

             // Speed yields five entries, from ZERO_PT_FIVE to TWO, and the marked entry falls
             // back to NORMAL.
             listOptions =getOptionsList(videoSettingType)
             adapter?.setItemList(listOptions)
             adapter?.setSelecetedItem(
                 SMAPreference.getFromPref(
                     "PREF_SELECTED_VIMEO_VIDEO_SPEED", PlaybackSpeed.NORMAL.type
                 )
             )
             recyclerView?.adapter?.notifyDataSetChanged()
         }

         // These use the same keys and defaults as the click handlers, so the summary text matches
         // the entry marked in the list.
         val qualityString = SMAPreference.getFromPref("PREF_SELECTED_VIMEO_VIDEO_QUALITY", VideoQuality.SD_360)
         tvSelectedQuality?.text = qualityString

         val playbackSpeedString = SMAPreference.getFromPref("PREF_SELECTED_VIMEO_VIDEO_SPEED", PlaybackSpeed.NORMAL.type)
         tvSelectedPlaybackSpeed?.text = playbackSpeedString



         // For non-Vimeo videos the quality row is hidden, which leaves only the speed choice.
         if (isVimeoVideo)
         {
             llQuality?.visibility = View.VISIBLE
         }
         else
         {
             llQuality?.visibility = View.GONE
         }




     }


    
     override fun onDestroyView() {
    
    
         super.onDestroyView()
    
    
     }
}
