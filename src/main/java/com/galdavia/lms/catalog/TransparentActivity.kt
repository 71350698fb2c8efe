/*
 * Acts as a single-pane host using content_layout that shows only PreviewPageFragment, when the
 * intent's SCREEN_TYPE extra equals COURSE_PREVIEW_TOC_PAGE; the extras become that fragment's
 * arguments.
 */
package com.galdavia.lms.catalog

import androidx.fragment.app.Fragment

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.SinglePaneActivity
import com.galdavia.lms.base.enums.ScreenType
import com.galdavia.lms.catalog.fragment.PreviewPageFragment

class TransparentActivity : SinglePaneActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.content_layout
    }

    override fun createFragment(): Fragment {
        return getScreenFragment()
    }

    fun getScreenFragment(): Fragment {
        val extras = getIntent().getExtras()
        var mScreenType: Int? = null
        // Any other type, or missing extras, leaves this empty Fragment as the screen's content.
        var fragment: Fragment = Fragment()
        if (extras != null) {
            mScreenType = extras.getInt("SCREEN_TYPE")
        }

        if (mScreenType != null && mScreenType == ScreenType.COURSE_PREVIEW_TOC_PAGE.getType()) {
            fragment = PreviewPageFragment()
            fragment.setArguments(extras)
        }
        return fragment
    }
}
