/*
 * Picks the fragment for this single-fragment activity from the SCREEN_TYPE int in the launching
 * intent's extras, and passes the whole extras bundle to that fragment as its arguments. Four
 * screen types are handled: CATALOG_COURSE, CATALOG_COURSE_DETAILS, COURSE_DETAIL_TOC and
 * BLOG_DETAILS.
 */
package com.galdavia.lms.catalog

import androidx.fragment.app.Fragment

import com.galdavia.lms.base.activity.SingleActivity
import com.galdavia.lms.base.enums.ScreenType
import com.galdavia.lms.blogs.framents.BlogDetailFragment
import com.galdavia.lms.catalog.fragment.CCourseTOCFragment
import com.galdavia.lms.catalog.fragment.CatalogCourseDetailFragment
import com.galdavia.lms.catalog.fragment.CatalogListFragment

class CatalogCourseDetailActivity : SingleActivity() {

    override fun createFragment(): Fragment {
        return getScreenFragment()
    }

    fun getScreenFragment(): Fragment {
        val extras = getIntent().getExtras()
        // This is the fallback when the extras are absent or the type matches no branch: an empty
        // Fragment with no arguments.
        var fragment: Fragment = Fragment()
        var mScreenType: Int? = null

        if (extras != null) {
            // Bundle.getInt returns 0 when the key is missing, so once extras exist mScreenType is
            // never null and only the type comparison decides.
            mScreenType = extras!!.getInt("SCREEN_TYPE")
        }

        if (mScreenType != null && mScreenType == ScreenType.CATALOG_COURSE.getType()) {
            fragment = CatalogListFragment()
            fragment.setArguments(extras)
        } else if (mScreenType != null && mScreenType == ScreenType.CATALOG_COURSE_DETAILS.getType()) {
            fragment = CatalogCourseDetailFragment()
            fragment.setArguments(extras)
        } else if (mScreenType != null && mScreenType == ScreenType.COURSE_DETAIL_TOC.getType()) {
            fragment = CCourseTOCFragment()
            fragment.setArguments(extras)
        } else if (mScreenType != null && mScreenType == ScreenType.BLOG_DETAILS.getType()) {
            fragment = BlogDetailFragment()
            fragment.setArguments(extras)
        }
        return fragment
    }
}
