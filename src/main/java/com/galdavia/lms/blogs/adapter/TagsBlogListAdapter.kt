/*
 * Lists a blog post's tags as rows of text; a null list means no rows.
 */
package com.galdavia.lms.blogs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.uimodule.views.AppFontTextView

/** The keywords of a blog post. */
class TagsBlogListAdapter(private val activity: BaseActivity?, private val tags: List<String>?) :
    RecyclerView.Adapter<TagsBlogListAdapter.TagViewHolder>() {

    override fun getItemCount(): Int {
        return tags?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_blog_tag, parent, false))
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // tags!! is reached only when getItemCount is above 0, so the list is not null here.
        holder.tvTag.text = tags!![position]
    }

    class TagViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * The item_blog_tag layout must contain tvTag, or creating the holder throws.
         */
        val tvTag: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.tvTag)!!
    }
}
