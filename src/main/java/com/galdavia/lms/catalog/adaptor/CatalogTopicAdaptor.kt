/*
 * Lists catalog topics, one row per Overviewtopic, and groups consecutive rows under a single
 * course-name header. Each row shows its subtopics one per line. updataData reads the previous
 * list entry by position, so the order of the list decides where headers appear. getTopics turns
 * nested topics and subtopics into one block of text.
 */
package com.galdavia.lms.catalog.adaptor

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.Overviewtopic
import com.galdavia.network.model.response.TopicSubtopic
import com.galdavia.uimodule.views.AppFontTextView

class CatalogTopicAdaptor(private val context: BaseActivity?, private val list: List<Overviewtopic>) :
    RecyclerView.Adapter<CatalogTopicAdaptor.SSViewHolder>() {

    /**
     * Each topic is followed by a newline, then its subtopics joined by newlines, then a blank
     * line. When context is null the result is an empty string.
     */
    private fun getTopics(list: List<TopicSubtopic>): String {
        val builder = SpannableStringBuilder()
        if (context != null) {
            for (item in list) {
                val topic = SpannableString(item.topic)
                // The dark grey colour and the 18dp size apply only to the topic text, not to the
                // subtopic lines appended after it.
                topic.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.color_dark_grey
                        )
                    ), 0, topic.length, 0
                )
                topic.setSpan(AbsoluteSizeSpan(18, true), 0, topic.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(topic)
                builder.append("\n")
                builder.append(TextUtils.join("\n", item.subtopics))
                builder.append("\n")
                builder.append("\n")
            }
        }
        return builder.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SSViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_catalog_topic_subtopic, parent, false)
        return SSViewHolder(view)

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SSViewHolder, position: Int) {
        // Exceptions while binding a row are printed so the rest of the list still renders.
        try {
            holder.updataData(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class SSViewHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        val tvCourseName = rootView.findViewById<AppFontTextView>(R.id.tvCourseName)!!
        val tvSubTopic: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.tvSubTopic)!!
        val tvTopic: AppFontTextView = itemView.findViewById<AppFontTextView>(R.id.tvTopic)!!

        fun updataData(position: Int) {
            val s = list[position]
            tvCourseName.text = s.parentcoursename
            tvTopic.text = s.topic
            // The header shows only when the course name is non-empty and differs, ignoring case,
            // from the previous row's name. For example, rows with courses A, a, B show headers at
            // positions 0 and 2. Position 0 compares against an empty string, so a named first row
            // always gets a header.
            val parentCourse = if (position > 0) list[position - 1].parentcoursename else ""
            if (!TextUtils.isEmpty(s.parentcoursename) && !parentCourse.equals(s.parentcoursename, true)) {
                tvCourseName.visibility = View.VISIBLE
            } else {
                tvCourseName.visibility = View.GONE
            }
            // Without subtopics the text is cleared. The empty view stays visible only for rows
            // that have no parent course name.
            if(s.topic_subtopic != null && s.topic_subtopic.size>0) {
                tvSubTopic.text = TextUtils.join("\n", s.topic_subtopic)
                tvSubTopic.visibility = View.VISIBLE
            }else{
                tvSubTopic.text = ""
                if(!TextUtils.isEmpty(s.parentcoursename)){
                    tvSubTopic.visibility = View.GONE
                }else{
                    tvSubTopic.visibility = View.VISIBLE
                }
            }
        }


    }


}
