/*
 * Caches a teacher's course list in the local SugarRecord table T_COURSE and reads it back split
 * into live and upcoming courses. The two methods that take a TCourseListCacheListener do no
 * database work themselves. They copy their arguments onto a task, give it this manager and the
 * handler, and run it on DBQueue's shared queue. The overloads without a listener query and write
 * the table directly. Saving resets course status first, writes each incoming course with upadted
 * = 1, and calls TCourse.deleteTCourse last.
 */
package com.galdavia.lms.teacher.teachkit.cache

import android.os.Handler
import android.text.TextUtils

import com.galdavia.lms.base.enums.ItemType
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.home.cache.TCourseListCacheTask
import com.galdavia.lms.teacher.home.cache.TCourseSaveCacheTask
import com.galdavia.lms.teacher.home.listeners.TCourseListCacheListener
import com.galdavia.lms.teacher.home.manger.TCourseManager
import com.galdavia.network.APIUtil
import com.galdavia.network.model.response.teacher.TMyCoursesResponse
import com.galdavia.util.IPreferenceConstants
import com.galdavia.util.SMALog
import com.orm.SugarRecord

import java.util.ArrayList

/**
 * The handler is handed to every task this manager queues, and the class holds no other state.
 */
class TCourseListCacheManager(val handler: Handler) {
    /**
     * Reads asynchronously by setting the search options, listener, this manager and the handler
     * on a TCourseListCacheTask and queuing it on DBQueue. needAPICall is only passed through to
     * the task.
     */
    fun getCourses(searchString: String?,needAPICall : Boolean,exactSearch : Boolean,  delegate: TCourseListCacheListener) {
        val task = TCourseListCacheTask()
        task.searchString = searchString
        task.needAPICall = needAPICall
        task.exactSearch = exactSearch
        task.delegate = delegate
        task.manager = this
        task.handler = this.handler
        DBQueue.getInstance().queue.execute(task)
    }

    /**
     * Queues a TCourseSaveCacheTask carrying the response, listener, this manager and the handler,
     * the same way the asynchronous read is queued.
     */
    fun saveCourse(response: TMyCoursesResponse,delegate: TCourseListCacheListener) {
        val task = TCourseSaveCacheTask()
        task.response = response
        task.delegate = delegate
        task.manager = this
        task.handler = this.handler
        DBQueue.getInstance().queue.execute(task)
    }

    /**
     * Splits cached courses, ordered by title, into three groups. Courses with batchcount > 0 are
     * live. The others go to upcoming until INACTIVE_COURSE_LIMIT is reached, and later ones only
     * raise remainingCount. For example, with a limit of 2, no search and four courses with
     * batchcount 0, two are upcoming and remainingCount is 2.
     */
    fun getCourses(searchString: String?, exactSearch: Boolean): TCourseManager.MyCoursesData {
        var liveCourse = ArrayList<TCourse>()
        var upcomingCourse = ArrayList<TCourse>()
        var remainingCount = 0
        var courses: List<TCourse> = ArrayList<TCourse>()
        try {
            var query = ""
            var args = arrayOf<String?>()
            // A search matches title or category with LIKE. exactSearch passes the text unchanged,
            // so any % or _ it contains still acts as a wildcard. Otherwise the text is wrapped to
            // match anywhere, as "math" becomes "%math%".
            query = if (!TextUtils.isEmpty(searchString)) {
                // the search text is bound as a query argument
                val pattern = if (exactSearch) searchString else "%$searchString%"
                args = arrayOf(pattern, pattern)
                "SELECT * FROM T_COURSE  where id is not null  and  (title like ? or category like ? ) "
            } else {
                "SELECT * FROM T_COURSE  where id is not null "
            }
            // If the query throws, the error is logged and courses stays empty, so the result has
            // two empty lists and remainingCount 0.
            courses = SugarRecord.findWithQuery(
                    TCourse::class.java,
                    "$query ORDER BY title asc",
                    *args
            )
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }
        SMALog.e(" courses cont " + courses.size)
        for (course in courses) {
            if (course.batchcount > 0) {
                liveCourse.add(course)
            } else {
                // A non-empty search lifts the limit, so every matching course without batches is
                // listed as upcoming.
                if(upcomingCourse.size < IPreferenceConstants.INACTIVE_COURSE_LIMIT || !TextUtils.isEmpty(searchString)) {
                    upcomingCourse.add(course)
                }else{
                   remainingCount++
                }
            }
        }
        return TCourseManager.MyCoursesData(liveCourse, upcomingCourse,remainingCount)

    }

    /**
     * Returns false when the status is not 1, when the course list is null, or when an exception
     * escapes. An error on one course is logged and skipped, so the other courses are still saved.
     */
    fun saveCourse(response: TMyCoursesResponse): Boolean {
        if (response.status != 1) {
            return false
        }
        try {
            if (response.courses != null && response.courses.size >= 0) {
                val courses = response.courses
                // updateCourseStatus runs before any write and deleteTCourse after all of them, so
                // each course saved in between carries upadted = 1. An empty list still makes both
                // calls and returns true.
                TCourse.updateCourseStatus()
                if (response.courses.size > 0) {
                    for (res in courses) {
                        try {
                            var course: TCourse? = null
                            // Looks up the row by courseid. The first match is updated in place,
                            // and a new TCourse is created when none exists.
                            val courseArray = SugarRecord.find<TCourse>(
                                TCourse::class.java,
                                "  courseid = ? ", res.id.toString()
                            )
                            course = if (courseArray.size == 0) {
                                TCourse()
                            } else {
                                courseArray[0]
                            }
                            course?.category_code = res.category_code
                            course?.code = res.code
                            // delivery_mode is stored as the JSON text built by
                            // APIUtil.createJsonFromModel.
                            course?.setDelivery_mode(APIUtil.createJsonFromModel(res.delivery_mode))
                            course?.courseid = res.id
                            course?.category = res.category
                            course?.title = res.title
                            course?.category_id = res.category_id
                            course?.title = res.title
                            course?.batchcount = res.batch_count
                            course?.thumbnail = res.thumbnail
                            course?.isPack_course = res.isPack_course
                            course?.type = ItemType.ITEM.type
                            // label is set only when label_json has items, so a null or empty list
                            // leaves an earlier label in place. Items are joined as in "A, B".
                            if (res.label_json != null && res.label_json.size > 0) course?.label =
                                res.label_json.joinToString(", ")
                            course?.upadted = 1
                            course?.save()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            SMALog.e(e)
                        }
                    }
                }
                TCourse.deleteTCourse()
                return true
            }

        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e("Ombook asyn task ", e)
            return false
        }
        return false
    }
}
