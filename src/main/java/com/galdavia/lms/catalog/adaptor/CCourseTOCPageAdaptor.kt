/*
 * Lists the pages of a chapter. Each row gets a label, an icon chosen by page type, and a lock.
 * Quiz and assignment pages show a fixed localized word. Other pages show their 1-based number and
 * title. Pages with preview equal to 1 are tappable. Tapping a video or audio page plays it
 * through VideoUrlPlayManger, and tapping any other type opens ScreenLauncher.launchPreview. Pages
 * with any other preview value show a closed lock and have no tap action.
 */
package com.galdavia.lms.catalog.adaptor

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.OMBookPageType
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.ombook.manager.VideoUrlPlayManger
import com.galdavia.network.model.response.Lpages
import com.galdavia.uimodule.views.AppFontTextView

class CCourseTOCPageAdaptor(private val context: BaseActivity, private val  list : List<Lpages>) :
    RecyclerView.Adapter<CCourseTOCPageAdaptor.SSViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SSViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_ctoc_row,viewGroup, false)
        return SSViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SSViewHolder, position: Int) {
        try {
            // Adding one turns the zero-based index into a display number. For example, index 2 is
            // labelled "3 Intro" for a page titled Intro.
            holder.updataData(list[position], position+1);
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class SSViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val navItemName: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.navItemName)!!
        val imgViewIcon: ImageView = rootView.findViewById<ImageView>(R.id.imgViewIcon)!!
        /**
         * This holder reads imgViewLock from item_ctoc_row, so that layout must define the id, or
         * the !! throws when the holder is created.
         */
        val imgViewLock: ImageView = rootView.findViewById<ImageView>(R.id.imgViewLock)!!

        @SuppressLint("SetTextI18n")
        fun updataData(  page: Lpages, position : Int) {

            // Quiz and assignment rows replace the number and title with a single string resource
            // from the activity.
            if(page.ptype==OMBookPageType.MCC_QUIZ.type){
                navItemName.text = context.getString(R.string.quiz);
            }else if(page.ptype==OMBookPageType.MCC_ASSIGNMENT.type){
                navItemName.text = context.getString(R.string.assignment);
            }else{

                // Here position is already 1-based, and the label is the number, a space, then the
                // page title.
                navItemName.text = "$position ${page.ptitle}"
            }

            // The icon is picked by comparing ptype against each known type in turn. Notes,
            // documents and any unmatched type all fall back to the same document icon.
            if(page.ptype==OMBookPageType.AUDIO.type) {
                imgViewIcon.setImageResource(R.drawable.ic_file_music)
            }else if(page.ptype==OMBookPageType.VIDEO.type) {
                imgViewIcon.setImageResource(R.drawable.ic_file_video)
            }else if(page.ptype==OMBookPageType.PPT.type) {
                imgViewIcon.setImageResource(R.drawable.ic_file_powerpoint)
            }else if(page.ptype==OMBookPageType.WEBPAGES.type) {
                imgViewIcon.setImageResource(R.drawable.ic_web)
            }else if(page.ptype==OMBookPageType.DOCUMENTS.type) {
                imgViewIcon.setImageResource(R.drawable.ic_file_document)
            }else if(page.ptype==OMBookPageType.IMAGE.type) {
                imgViewIcon.setImageResource(R.drawable.ic_file_image)
            }else if(page.ptype==OMBookPageType.NOTES.type) {
                imgViewIcon.setImageResource(R.drawable.ic_file_document)
            }else if(page.ptype==OMBookPageType.MCC_ASSIGNMENT.type) {
                imgViewIcon.setImageResource(R.drawable.ic_assignment_black_24dp)
            }else if(page.ptype==OMBookPageType.MCC_QUIZ.type) {
                imgViewIcon.setImageResource(R.drawable.ic_quiz_black_24dp)
            }else if(page.ptype==OMBookPageType.PDF.type) {
                imgViewIcon.setImageResource(R.drawable.ic_file_pdf)
            }else{
                imgViewIcon.setImageResource(R.drawable.ic_file_document)
            }
            // The lock is made visible on every bind, because recycled views may carry an earlier
            // state.
            imgViewLock.visibility= View.VISIBLE
            if(page.preview==1) {
                imgViewLock.setImageResource(R.drawable.ic_lock_open)
                // Only preview pages get a tap action, and the action reads this bind's page, so a
                // recycled row acts on its current content.
                rootView.setOnClickListener {
                    // Video and audio pages are played directly from page.url and page.t, without
                    // opening a preview screen.
                    if(page.ptype==OMBookPageType.VIDEO.type || page.ptype==OMBookPageType.AUDIO.type) {
                        VideoUrlPlayManger(context, page.url,page.t).play()
                    }else{
                        ScreenLauncher.launchPreview(context, page)
                    }
                }
            }else{
                imgViewLock.setImageResource(R.drawable.ic_lock_black_24dp)
                // Clearing the listener matters because a recycled holder may still hold the
                // listener from an earlier preview row. Without this line, tapping a locked page
                // would open that earlier page.
                rootView.setOnClickListener(null)
            }
        }
    }
}
