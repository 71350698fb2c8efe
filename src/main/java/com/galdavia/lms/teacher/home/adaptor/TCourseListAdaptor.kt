/*
 * Shows a teacher's courses in a RecyclerView with three kinds of row: section headers, course
 * rows and a load-more row, each picked by the TCourse type field. The adapter keeps the list it
 * was given and refills that same list in refreshData. Tapping a course row opens a batch screen,
 * and tapping the load-more row opens the search screen. Errors thrown while binding a row are
 * logged, not rethrown.
 */
package com.galdavia.lms.teacher.home.adaptor

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.CourseType
import com.galdavia.lms.base.enums.ItemType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.SMALog

class TCourseListAdaptor(
    private val context: BaseActivity,
    private val list: ArrayList<TCourse>,
    val inactiveCourseCount: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The course's own type is the view type, so every entry must carry an ItemType value; any
     * value that is neither LOAD_MORE nor ITEM is drawn as a header.
     */
    override fun getItemViewType(position: Int): Int {
        val course = list[position]
        return course.type
    }

    /**
     * Picks the binder by holder class, not by position type. The catch only logs, so a row that
     * fails to bind shows whatever its recycled views last held.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (holder is SMAViewHolder) {
                holder.updateData(list[position])
            } else if (holder is LoadMoreViewHolder) {
                holder.updateData(list[position])
            } else if (holder is SMAHeaderViewHolder) {
                holder.updateData(list[position])
            }
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The else branch also takes unknown types, so these still get a header layout; the header
        // binder then leaves their text empty.
        return when {
            viewType == ItemType.LOAD_MORE.type -> {
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_loadmore, viewGroup, false)
                LoadMoreViewHolder(itemView)
            }
            viewType == ItemType.ITEM.type -> {
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_t_course_list, viewGroup, false)
                SMAViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_t_course_list_header, viewGroup, false)
                SMAHeaderViewHolder(itemView)
            }
        }
    }


    /**
     * Empties the adapter's list and refills it, then redraws every row, because no finer change
     * events are sent.
     */
    fun refreshData(activeCourses: ArrayList<TCourse>) {
        list.clear()
        list.addAll(activeCourses)
        notifyDataSetChanged()
    }


    inner class SMAViewHolder internal constructor(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        /**
         * The !! makes the holder throw at creation if the course row layout lacks any of these
         * ids.
         */
        val tvTitle: AppFontTextView = rootView.findViewById(R.id.tvTitle)!!
        private val tvLabel: AppFontTextView = rootView.findViewById(R.id.tvLabel)!!
        private val tvCategory: AppFontTextView = rootView.findViewById(R.id.tvCategory)!!
        val icon: GlideImageView = rootView.findViewById(R.id.icon)!!
        private val imgInCompass: GlideImageView = rootView.findViewById(R.id.imgInCompass)!!
        private val imgSelfStudy: GlideImageView = rootView.findViewById(R.id.imgSelfStudy)!!
        private val tvBatch: AppFontTextView = rootView.findViewById(R.id.tvBatch)!!
        private var imgWebConfrenace: GlideImageView = rootView.findViewById(R.id.imgWebConfrenace)!!

        fun updateData(course: TCourse) {
            tvTitle.text = course.title
            // The batch line appears only for a positive count; for example, batchcount 3 formats
            // total_batches with 3, while 0 leaves the text empty.
            tvBatch.text = if (course.batchcount > 0)
                context.getString(R.string.total_batches, course.batchcount) else ""
            // The label is hidden with GONE when it is null or empty, so it takes no space in the
            // row.
            if (null != course.label && course.label?.length!! > 0) {
                tvLabel.text = course.label
                tvLabel.visibility = View.VISIBLE
            } else {
                tvLabel.visibility = View.GONE
            }
            icon.setImageUrl(
                context, BaseFragment.getPhotoUrl(course.thumbnail),
                Utils.getCDNConfig()
            )

            // All three icons are hidden first because holders are reused. Without this, a course
            // whose delivery_mode is null would keep the previous course's icons.
            imgWebConfrenace.visibility = View.GONE
            imgInCompass.visibility = View.GONE
            imgSelfStudy.visibility = View.GONE
            // Each icon is shown only if delivery_mode contains that CourseType's type. For
            // example, a mode holding IN_CAMPUS and SELF_STUDY shows those two icons and keeps the
            // web-conferencing icon hidden.
            if (null != course.delivery_mode) {
                imgInCompass.setImageResource(CourseType.getBatchType(CourseType.IN_CAMPUS.type))
                imgWebConfrenace.setImageResource(CourseType.getBatchType(CourseType.WEB_CONFERENCING.type))
                imgSelfStudy.setImageResource(CourseType.getBatchType(CourseType.SELF_STUDY.type))

                if (course.delivery_mode?.contains(CourseType.IN_CAMPUS.type)!!) {
                    imgInCompass.visibility = View.VISIBLE
                } else {
                    imgInCompass.visibility = View.GONE
                }

                if (course.delivery_mode?.contains(CourseType.WEB_CONFERENCING.type)!!) {
                    imgWebConfrenace.visibility = View.VISIBLE
                } else {
                    imgWebConfrenace.visibility = View.GONE
                }
                if (course.delivery_mode?.contains(CourseType.SELF_STUDY.type)!!) {
                    imgSelfStudy.visibility = View.VISIBLE
                } else {
                    imgSelfStudy.visibility = View.GONE
                }
            }
            tvCategory.text = course.category;
            // The listener is set again on every bind so it captures this row's course. A course
            // with no batches goes to launchBatch with a null argument; any other count goes to
            // launchBatchDetail.
            rootView.setOnClickListener {
                if (course.batchcount == 0)
                    ScreenLauncher.launchBatch(context, course, null)
                else
                    ScreenLauncher.launchBatchDetail(context, course)
            }
        }
    }

    inner class SMAHeaderViewHolder internal constructor(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        private val tvInactiveCourse: AppFontTextView = rootView.findViewById(R.id.tvInactiveCourse)!!

        @SuppressLint("SetTextI18n")
        fun updateData(tCourse: TCourse) {
            // The header text comes from the entry type: active, other, or empty for any other
            // type.
            when {
                tCourse.type == ItemType.HEADER_ACTIVE.type ->
                    tvInactiveCourse.text = context.getString(R.string.active_courses)
                tCourse.type == ItemType.HEADER_INACTIVE.type ->
                    tvInactiveCourse.text = context.getString(R.string.other_courses)
                else ->
                    tvInactiveCourse.text = ""
            }
        }
    }

    inner class LoadMoreViewHolder internal constructor(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        private val tvLoadMore: AppFontTextView = rootView.findViewById(R.id.tvLoadMore)!!

        @SuppressLint("SetTextI18n")
        fun updateData(tCourse: TCourse) {
            // Every load-more row shows the inactiveCourseCount passed to the constructor, not a
            // value taken from the bound course.
            tvLoadMore.text = context.getString(R.string.load_more, inactiveCourseCount)
            rootView.setOnClickListener { ScreenLauncher.launchTSearchActivity(context) }
        }
    }
}
