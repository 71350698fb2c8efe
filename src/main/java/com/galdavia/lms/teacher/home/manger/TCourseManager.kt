/*
 * Loads a teacher's course lists. It prefers the local T_COURSE cache read through
 * TCourseListCacheManager and falls back to TMyCoursesAPI. Cache reads answer in onDBSuccess or
 * onDBError. An empty or failed cache read makes one API call per init, guarded by apiCalled. A
 * successful API answer is saved through saveCourse, whose onSaved reads the cache again. This
 * means the delegate gets courses from the database, never straight from the response.
 */
package com.galdavia.lms.teacher.home.manger

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.home.data.SearchLandingItem
import com.galdavia.lms.teacher.home.listeners.TCourseListCacheListener
import com.galdavia.lms.teacher.home.listeners.TCourseListener
import com.galdavia.lms.teacher.teachkit.cache.TCourseListCacheManager
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.teacher.TMyCoursesAPI
import com.galdavia.network.model.response.teacher.TMyCoursesResponse
import com.galdavia.util.SMALog
import com.orm.SugarRecord

/**
 * Teacher's courses: read from the T_COURSE cache, refreshed from T_INSTRUCTOR_COURSE.
 */
class TCourseManager(
    private val context: BaseActivity?,
    private val searchString: String?,
    private val delegate: TCourseListener?
) : SMAVolleyListener<TMyCoursesResponse>, TCourseListCacheListener {

    /**
     * Passed unchanged to the delegate's onSuccess.
     */
    class MyCoursesData(
        val liveCourse: ArrayList<TCourse>,
        val upcomingCourse: ArrayList<TCourse>,
        val remainingCount: Int
    )

    private val cacheManager = TCourseListCacheManager(Handler(Looper.getMainLooper()))
    private var exactSearch = false
    /**
     * Reset by each init. Once true, an empty or failed cache read goes to the delegate instead of
     * calling the API again, which ends the cache, API, cache loop.
     */
    private var apiCalled = false

    fun init(isRefresh: Boolean, isSearch: Boolean, exactSearch: Boolean) {
        this.exactSearch = exactSearch
        apiCalled = false
        // A refresh that is not a search skips the cache and goes straight to the API.
        if (isRefresh && !isSearch) {
            apiCall()
            return
        }
        cacheManager.getCourses(searchString, !isSearch, exactSearch, this)
    }

    private fun apiCall() {
        apiCalled = true
        TMyCoursesAPI.Builder().setTag(context).setListener(this).build().execute()
    }

    private fun getAllCourses(): List<TCourse> {
        try {
            return SugarRecord.findWithQuery(
                TCourse::class.java,
                "SELECT * FROM T_COURSE  where id is not null ORDER BY title asc"
            )
        } catch (e: Exception) {
            SMALog.e(e)
        }
        // Any query failure yields an empty list instead of an exception.
        return ArrayList()
    }

    fun getSearchSuggestionCourseData(): ArrayList<TCourse> {
        return ArrayList(getAllCourses())
    }

    // One landing item per course category, with the number of courses in it
    fun getSearchLandingData(): List<SearchLandingItem> {
        // Courses with categories "Math", "Math", "Art" and "" give Art 1 and Math 2. Blank
        // categories are dropped, and the result is sorted by label.
        return getAllCourses()
            .filter { !TextUtils.isEmpty(it.category) }
            .groupBy { it.category }
            .map { SearchLandingItem(it.key, it.value.size) }
            .sortedBy { it.lable }
    }

    override fun onDBSuccess(data: MyCoursesData, fromCache: Boolean) {
        if (context == null || delegate == null) return
        // Empty results from a first cache read trigger the API. During a search they report that
        // nothing matched. Otherwise empty lists go to onSuccess.
        if (data.liveCourse.isEmpty() && data.upcomingCourse.isEmpty()) {
            if (fromCache && !apiCalled) {
                apiCall()
                return
            }
            if (!TextUtils.isEmpty(searchString)) {
                delegate.onFilterNotFound()
                return
            }
        }
        delegate.onSuccess(data.liveCourse, data.upcomingCourse, data.remainingCount)
    }

    override fun onDBError(fromCache: Boolean) {
        if (context == null || delegate == null) return
        if (fromCache && !apiCalled) {
            apiCall()
            return
        }
        delegate.onError(context.getString(R.string.error_in_loading))
    }

    override fun onSaved() {
        cacheManager.getCourses(searchString, false, exactSearch, this)
    }

    override fun onResponse(response: TMyCoursesResponse) {
        if (context == null || delegate == null) return
        // Any status other than 1 is a server refusal whose description goes to the delegate.
        // Nothing is saved.
        if (response.status != 1) {
            delegate.onError(response.error_description)
            return
        }
        cacheManager.saveCourse(response, this)
    }

    override fun onErrorResponse(error: VolleyError) {
        SMALog.d("teacher courses got some error $error")
        if (context == null || delegate == null) return
        delegate.onError(error)
        // apiCalled is already true here, so this re-read sends whatever the cache holds to the
        // delegate without calling the API again.
        cacheManager.getCourses(searchString, false, exactSearch, this)
    }
}
