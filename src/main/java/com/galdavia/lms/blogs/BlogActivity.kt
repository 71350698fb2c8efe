/*
 * Single-pane host for blog screens: the SCREEN_TYPE extra selects the fragment, and all extras
 * become its arguments.
 */
package com.galdavia.lms.blogs

import androidx.fragment.app.Fragment
import com.galdavia.lms.base.activity.SinglePaneActivity
import com.galdavia.lms.base.enums.ScreenType
import com.galdavia.lms.blogs.framents.BlogListFragment

class BlogActivity : SinglePaneActivity() {
    override fun createFragment(): Fragment {
        val bundle = intent.extras
        var fragment = Fragment()
        // With no extras, or any other screen type, the empty Fragment is used.
        if (bundle?.getInt("SCREEN_TYPE") == ScreenType.BLOG_LISTING.type) {
            fragment = BlogListFragment.newInstance()
        }
        fragment.arguments = bundle
        return fragment
    }
}
