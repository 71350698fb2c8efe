/*
 * Callback contract delivering active and inactive TCourse lists with a remaining count, or
 * signalling that a filter found nothing.
 */
package com.galdavia.lms.teacher.home.listeners

import com.galdavia.lms.base.listener.BaseListener
import com.galdavia.lms.db.teacher.TCourse

import java.util.ArrayList

interface TCourseListener : BaseListener {
    fun onSuccess(
        activeCourses: ArrayList<TCourse>,
        inactiveCourses: ArrayList<TCourse>,
        remaining: Int
    )

    fun onFilterNotFound()
}
