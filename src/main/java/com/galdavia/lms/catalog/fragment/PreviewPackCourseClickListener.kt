/*
 * Opens the pack course preview screen on click and passes along the fragment's arguments and the
 * pack course list from the course detail data.
 */
package com.galdavia.lms.catalog.fragment

import android.view.View
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.network.model.response.CatalogCourseDetailResponse

internal class PreviewPackCourseClickListener(
		private val data: CatalogCourseDetailResponse.Data,
		private val fragment: CatalogCourseDetailFragment,
		private val response: CatalogCourseDetailResponse
) : View.OnClickListener {


    override fun onClick(v: View?) {
        val activity = fragment.activity
        // Skips the launch when the fragment is not attached to an activity.
        if (activity != null) {
            ScreenLauncher.launchPreviewPackCourse(activity, fragment.arguments, data.pack_course_list)
        }
    }
}
