/*
 * Builds the content fragment for a single-pane activity whose layout is content_layout, chosen by
 * the SCREEN_TYPE int in the intent extras. Ten screen types are mapped. Four listing types all
 * open CatalogListFragment, and the other six open the course detail, enroll web view, TOC, TOC
 * page, preview page and pack course list fragments. The chosen fragment gets the whole extras
 * bundle as its arguments, so it also sees SCREEN_TYPE.
 */
package com.galdavia.lms.catalog

import androidx.fragment.app.Fragment

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.SinglePaneActivity
import com.galdavia.lms.base.enums.ScreenType
import com.galdavia.lms.catalog.fragment.CCourseTOCFragment
import com.galdavia.lms.catalog.fragment.CCourseTOCPageFragment
import com.galdavia.lms.catalog.fragment.CPackCourseListFragment
import com.galdavia.lms.catalog.fragment.CatalogCourseDetailFragment
import com.galdavia.lms.catalog.fragment.CatalogListFragment
import com.galdavia.lms.catalog.fragment.EnrollWebviewFragment
import com.galdavia.lms.catalog.fragment.PreviewPageFragment

class CategoryActivity : SinglePaneActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.content_layout
    }

    override fun createFragment(): Fragment {
        return getScreenFragment()
    }

    fun getScreenFragment(): Fragment {
        val extras = getIntent().getExtras()
        var mScreenType: Int? = null
        // This is returned unchanged, empty and without arguments, when there are no extras or no
        // branch matches.
        var fragment: Fragment = Fragment()
        if (extras != null) {
            // A missing key yields 0 from getInt, so with extras present the value is never null.
            mScreenType = extras.getInt("SCREEN_TYPE")
        }

        // These four branches build the same fragment. The bundle passed on still holds
        // SCREEN_TYPE, which is the value that differs between them.
        if (mScreenType != null && mScreenType == ScreenType.CATALOG_COURSE_LISTING.getType()) {
            fragment = CatalogListFragment()
            fragment.setArguments(extras)
        } else if (mScreenType != null && mScreenType == ScreenType.CATALOG_COURSE.getType()) {
            fragment = CatalogListFragment()
            fragment.setArguments(extras)
        } else if (mScreenType != null && mScreenType == ScreenType.SUB_CATEGORY_LIST.getType()) {
            fragment = CatalogListFragment()
            fragment.setArguments(extras)
        } else if (mScreenType != null && mScreenType == ScreenType.SUB_CATEGORY_COURSE.getType()) {
            fragment = CatalogListFragment()
            fragment.setArguments(extras)
        } else if (mScreenType != null && mScreenType == ScreenType.CATALOG_COURSE_DETAILS.getType()) {
            fragment = CatalogCourseDetailFragment()
            fragment.setArguments(extras)
        } else if (mScreenType != null && mScreenType == ScreenType.ENROLL.getType()) {
            fragment = EnrollWebviewFragment()
            fragment.setArguments(extras)
        } else if (mScreenType != null && mScreenType == ScreenType.COURSE_DETAIL_TOC.getType()) {
            fragment = CCourseTOCFragment()
            fragment.setArguments(extras)
        } else if (mScreenType != null && mScreenType == ScreenType.COURSE_DETAIL_TOC_PAGE.getType()) {
            fragment = CCourseTOCPageFragment()
            fragment.setArguments(extras)
        } else if (mScreenType != null && mScreenType == ScreenType.COURSE_PREVIEW_TOC_PAGE.getType()) {
            // TransparentActivity also opens this same preview fragment for this type.
            fragment = PreviewPageFragment()
            fragment.setArguments(extras)
        } else if (mScreenType != null && mScreenType == ScreenType.COURSE_DETAIL_PACK_COURSE.getType()) {
            fragment = CPackCourseListFragment()
            fragment.setArguments(extras)
        }
        return fragment
    }
}
