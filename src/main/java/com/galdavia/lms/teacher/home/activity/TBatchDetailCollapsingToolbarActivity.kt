/*
 * Hosts one detail fragment, chosen by the SCREEN_TYPE integer in the launching intent's extras.
 * That fragment gets the whole extras bundle as its arguments.
 */
package com.galdavia.lms.teacher.home.activity

import androidx.fragment.app.Fragment
import com.galdavia.lms.base.activity.SingleActivity
import com.galdavia.lms.base.enums.ScreenType
import com.galdavia.lms.blogs.framents.BlogDetailFragment
import com.galdavia.lms.catalog.fragment.CatalogCourseDetailFragment
import com.galdavia.lms.teacher.batches.fragment.TBatchDetailWithCollapsingToolBarFragment

class TBatchDetailCollapsingToolbarActivity : SingleActivity() {
    override fun createFragment(): Fragment? {
        return getScreenFragment()
    }

    fun getScreenFragment(): Fragment {
        val bundle = intent.extras
        var fragment = Fragment()
        // Throws if the intent has no extras. A missing SCREEN_TYPE key reads as 0.
        val screenType = bundle!!.getInt("SCREEN_TYPE")
        // Each matching branch returns at once, so only one fragment type is ever built.
        if (screenType == ScreenType.T_COURSE_BATCH_DEATIL.type) {
            fragment = TBatchDetailWithCollapsingToolBarFragment()
            fragment.arguments = bundle
            return fragment
        } else if(screenType == ScreenType.CATALOG_COURSE_DETAILS.type) {
            fragment = CatalogCourseDetailFragment()
            fragment.arguments = bundle
            return fragment
        } else if(screenType == ScreenType.BLOG_DETAILS.type) {
            fragment = BlogDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
        // An unmatched screen type yields a bare Fragment with no arguments.
        return fragment
    }

}
