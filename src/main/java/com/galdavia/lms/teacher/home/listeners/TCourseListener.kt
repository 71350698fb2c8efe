package com.galdavia.lms.teacher.home.listeners

import com.galdavia.lms.base.listener.BaseListener
import com.galdavia.lms.db.teacher.TCourse

import java.util.ArrayList

interface TCourseListener : BaseListener {
    fun onSuccess(
        courses: ArrayList<TCourse>,
        todayCourses: ArrayList<TCourse>,
        tomorrowBatchCount: Int
    )

    fun onFilterNotFound()
}
