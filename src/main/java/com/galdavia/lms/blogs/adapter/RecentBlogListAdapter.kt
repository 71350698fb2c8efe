package com.galdavia.lms.blogs.adapter

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.network.model.response.BlogListResponse

/** The related blogs under a blog post, as compact cards. */
class RecentBlogListAdapter(activity: BaseActivity?, blogs: List<BlogListResponse.BlogList>?) :
    BlogListAdapter(activity, blogs, true)
