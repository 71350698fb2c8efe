/*
 * Shows blog posts as cards and opens the post's details screen when a card is tapped. Each card
 * shows the title, date, author, an optional category and a cover image loaded with the CDN
 * config. isCompact picks the narrow card layout for every row. A null list gives an empty
 * adapter, and any error while filling a row is logged rather than thrown.
 */
package com.galdavia.lms.blogs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.Utils
import com.galdavia.network.model.response.BlogListResponse
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.SMALog

/** Blog cards; a click opens the blog post. isCompact gives the narrow cards of a horizontal list. */
open class BlogListAdapter(
    private val activity: BaseActivity?,
    private val blogs: List<BlogListResponse.BlogList>?,
    private val isCompact: Boolean
) : RecyclerView.Adapter<BlogListAdapter.BlogViewHolder>() {

    override fun getItemCount(): Int {
        return blogs?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogViewHolder {
        // All rows share one layout, chosen by isCompact, so viewType is not used.
        val layout = if (isCompact) R.layout.item_blog_compact else R.layout.item_blog_list
        return BlogViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: BlogViewHolder, position: Int) {
        try {
            // blogs!! is reached only when getItemCount is above 0, so the list is not null here.
            // Any exception while filling the row is caught and logged.
            holder.updateData(blogs!![position])
        } catch (e: Exception) {
            SMALog.e("", e)
        }
    }

    inner class BlogViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * Every layout used here must contain all five ids; a missing view throws when the holder
         * is created, which happens outside the try in onBindViewHolder.
         */
        private val tvTitle: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.tvTitle)!!
        private val tvDate: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.tvDate)!!
        private val tvAuthor: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.tvAuthor)!!
        private val tvCategoryTitle: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.tvCategoryTitle)!!
        private val icon: GlideImageView = rootView.findViewById<GlideImageView>(R.id.icon)!!

        fun updateData(blog: BlogListResponse.BlogList) {
            tvTitle.text = blog.title
            tvDate.text = blog.date
            tvAuthor.text = blog.author
            val category = blog.category?.cat_title
            tvCategoryTitle.text = category
            // Visibility is set on every bind because holders are recycled; a card without a
            // category must not keep the previous post's label.
            tvCategoryTitle.visibility = if (category.isNullOrEmpty()) View.GONE else View.VISIBLE
            icon.setImageUrl(rootView.context, BaseFragment.getPhotoUrl(blog.blog_cover_photo), Utils.getCDNConfig())
            // The listener is set again on each bind, so it always opens the post now in the row.
            // With a null activity, tapping does nothing.
            rootView.setOnClickListener {
                if (activity != null) {
                    ScreenLauncher.launchBlogDetailsActivity(activity, blog.id, blog.title)
                }
            }
        }
    }
}
