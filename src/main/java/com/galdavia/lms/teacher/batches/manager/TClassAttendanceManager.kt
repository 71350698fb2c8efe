/*
 * Loads a schedule's class attendance for a teacher screen, reading the local cache first and
 * falling back to one network fetch, and sends marked attendance to the server. init picks the
 * cache or the API. A status 1 API response is saved to the cache, and the save callback re-reads
 * the cache, so the delegate only receives rows that came back out of storage. The apiCalled flag
 * stops an empty cache from triggering repeated fetches. Cache callbacks reach the delegate
 * through the handler, while the Volley callbacks onResponse and onErrorResponse call it directly.
 */
package com.galdavia.lms.teacher.batches.manager

import android.os.Handler

import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.teacher.TBatchClassAttendance
import com.galdavia.lms.teacher.batches.TBatchListener.TClassAttendanceListener
import com.galdavia.lms.teacher.student.cache.ClassAttendanceCacheManager
import com.galdavia.lms.teacher.teachkit.listener.ClassAttendanceCacheListener
import com.galdavia.network.APIUtil
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.teacher.TBatchStudentAttendanceAPI
import com.galdavia.network.api.teacher.TMarkStudentAttendanceAPI
import com.galdavia.network.model.request.teacher.TBatchAttendanceRequest
import com.galdavia.network.model.response.GenricResponse
import com.galdavia.network.model.response.teacher.TClassAttendanceResponse
import com.galdavia.util.SMALog

class TClassAttendanceManager : SMAVolleyListener<TClassAttendanceResponse>, ClassAttendanceCacheListener {

    val cacheManager: ClassAttendanceCacheManager


    private val delegate: TClassAttendanceListener?
    private val context: BaseActivity?
    val handler: Handler
    val courseId: Int
    val batchId: Int
    val scheduleId: Int

    /**
     * Set by apiCall and cleared by init. The cache callbacks read it to decide whether a missing
     * or empty cache should start a fetch or be reported as not found.
     */
    var apiCalled = false

    constructor(context: BaseActivity?, courseId: Int, batchId: Int, scheduleId: Int, handler: Handler, delegate: TClassAttendanceListener?) {
        this.delegate = delegate
        this.context = context
        this.handler = handler
        this.courseId = courseId
        this.scheduleId = scheduleId
        this.batchId = batchId
        // The !! throws if context is null, so the constructor needs a non-null context even
        // though the field is nullable.
        cacheManager = ClassAttendanceCacheManager(courseId, batchId, scheduleId, context?.baseContext!!)
    }

    fun apiCall() {
        // Set before the request runs, so the save-then-read cache callbacks that follow the
        // response see that the API was already tried.
        apiCalled = true
        TBatchStudentAttendanceAPI.Builder().setTag(context).setCourseId(courseId).setScheduleId(scheduleId).setBatchId(batchId).setListener(this).build().execute()
    }

    fun init(fromApi: Boolean) {
        // Clearing the flag lets each init fall back to the network once more.
        apiCalled = false
        if (!fromApi) {
            cacheManager.getBatchClassAttendance(this)
        } else {
            apiCall()
        }
    }

    override fun onResponse(response: TClassAttendanceResponse) {
        SMALog.d("courses got response from api ")

        // With no context or delegate the response is dropped and nothing is cached.
        if (context != null && delegate != null) {

            if (response.status != 1) {
                delegate!!.onError(response.error_description)
                return
            }

            cacheManager.saveClassAttendance(response, this)
        }


    }

    override fun onErrorResponse(error: VolleyError) {
        SMALog.d("course got some error " + error)
        if (context != null && delegate != null) {
            delegate!!.onError(error)
        }
    }

    /**
     * The delegate is told "not found" at once, and on the first miss a fetch still starts, so a
     * later onSuccess can follow this notice.
     */
    override fun onClassAttendanceNotFound() {
        handler.post { delegate?.onStudentNotFound() }
        if (!apiCalled) {
            apiCall()
        }
    }


    override fun onError(error: String?) {
        handler.post {
            delegate?.onError(error)
        }
    }

    override fun onError(error: VolleyError?) {
        handler.post {
            delegate?.onError(error)
        }
    }

    /**
     * For example, an empty list after init(false) starts a fetch, but an empty list re-read after
     * that fetch is reported as not found, which ends the loop.
     */
    override fun onSuccessCacheClassAttendance(list: List<TBatchClassAttendance>) {

        if (!list.isEmpty()) {
            handler.post {
                delegate?.onSuccess(list)
            }
        } else if (apiCalled) {
            handler.post {
                delegate?.onStudentNotFound()
            }
        } else {
            apiCall()
        }
    }


    /**
     * A failed cache read is reported as not found and does not fall back to the API.
     */
    override fun onErrorCacheClassAttendance() {
        handler.post {
            delegate?.onStudentNotFound()
        }
    }


    /**
     * Splits the records into present and absent student id lists, for example ids 5, 6, 7 with
     * isPresent true, false, true give present [5, 7] and absent [6]. A null list sends both lists
     * empty. The result goes straight to the delegate and is not written to the cache.
     */
    fun saveAttendance(attendance: ArrayList<TBatchClassAttendance>?) {

        val presentStudent = ArrayList<Int>()
        val absentCourse = ArrayList<Int>()

        attendance?.forEach {
            if (it.isPresent) {
                presentStudent.add(it.studentid)
            } else {
                absentCourse.add(it.studentid)
            }
        }

        val request = TBatchAttendanceRequest()
        request.id = scheduleId
        val attendance = TBatchAttendanceRequest.AttendanceJson()
        attendance.absent = absentCourse
        attendance.present = presentStudent

        // The present/absent model is sent as a JSON string inside the request, not as nested
        // fields.
        request.attendance_json = APIUtil.createJsonFromModel(attendance)

        TMarkStudentAttendanceAPI.Builder().setRequest(request).setListener(object : SMAVolleyListener<GenricResponse> {

            override fun onErrorResponse(error: VolleyError?) {
                SMALog.d("course got some error " + error)
                if (context != null && delegate != null) {

                    // Both the error and response callbacks hide the activity's progress indicator
                    // before notifying the delegate.
                    handler.post {
                        context?.hideSDProgress()
                        delegate?.onError(error)
                    }
                }
            }

            override fun onResponse(response: GenricResponse?) {
                if (context != null && delegate != null) {

                    handler.post {
                        context?.hideSDProgress()
                        // Any status other than 1, including a null response, is passed on as an
                        // error with the response's description.
                        if (response?.status == 1) {

                            delegate?.onSuccessUpdateClassAttendance()

                        } else {
                            delegate?.onError(response?.error_description)
                        }

                    }

                }
            }

        }).build().execute()
    }

    /**
     * Re-reading after a save sends the stored rows through onSuccessCacheClassAttendance, where
     * apiCalled is already true.
     */
    override fun onSuccessSaveClassAttendance() {
        cacheManager.getBatchClassAttendance(this)

    }

    override fun onErrorClassAttendance() {
        handler.post {
            // A failed cache save is reported with the app's error_in_saving string, which is null
            // if context is null.
            delegate?.onError(context?.getString(R.string.error_in_saving))
        }
    }


    override fun onSuccessUpdateClassAttendance() {
        handler.post {
            delegate?.onSuccessUpdateClassAttendance()
        }
    }

    fun updateClassAttendance(student: TBatchClassAttendance, list: List<TBatchClassAttendance>) {
        // Changes a single record in the cache. The result comes back through
        // onSuccessUpdateClassAttendance or the error callbacks.
        cacheManager.updateClassAttendance(student, list, this)
    }


}
