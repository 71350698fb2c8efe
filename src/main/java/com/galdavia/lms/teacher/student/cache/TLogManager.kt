/*
 * Records teaching-kit usage for one course, batch and teaching kit in the local Sugar ORM
 * database, and reads that batch's students from it. The constructor ids, plus the user id, name
 * and location read from preferences, are copied into every saved record. Each save marks the
 * record as not uploaded by setting uploaded to 0. The two-argument save overloads do not write
 * themselves: they wrap this manager and the value in a task and pass it to the shared DBLogQueue
 * queue.
 */
package com.galdavia.lms.teacher.student.cache

import android.content.Context

import com.galdavia.lms.db.teacher.TBatchStudent
import com.galdavia.lms.db.teacher.TTeackittimespend
import com.galdavia.lms.db.teacher.Teachkitlog
import com.galdavia.lms.teacher.logs.cache.DBLogQueue
import com.galdavia.lms.teacher.logs.cache.TLogSaveTask
import com.galdavia.lms.teacher.logs.cache.TLogSaveTimeSpendTask
import com.galdavia.util.DateTimeUtil
import com.galdavia.util.SMALog
import com.galdavia.util.SMAPreference
import com.orm.SugarRecord

class TLogManager(val courseId: Int, val batchId: Int, val teachkitId: Int, val context: Context) {
    /**
     * These values are read once, when the manager is created, so a preference changed later is
     * not seen by this instance.
     */
    val userid: Long = SMAPreference.getFromPref("PREF_IS_USER_ID", 0L)
    val userName = SMAPreference.getFromPref("PREF_IS_USER_NAME", "")
    val location = SMAPreference.getFromPref("PREF_LOCATION", "")

    fun getBatchSTudents(): MutableList<TBatchStudent> {
        var batchStudents: MutableList<TBatchStudent> = mutableListOf()
        try {
            // The ids are written straight into the SQL, and rows come back ordered by name. If
            // the query throws, the error is logged and the empty list made above is returned.
            batchStudents = SugarRecord.findWithQuery<TBatchStudent>(TBatchStudent::class.java,
                "SELECT * FROM T_Batch_Student  where id is not null and courseid = $courseId and batchid = $batchId order by name "
            )
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }
        return batchStudents
    }

    /**
     * A new Teachkitlog is made on every call, so each call adds a row. Any failure is logged and
     * swallowed, and the caller is not told.
     */
    fun saveTeachkitLog(startTime: Long) {
        try {
            val teachkitlog = Teachkitlog()
            teachkitlog.userid = userid
            teachkitlog.teachername = userName
            teachkitlog.courseid = courseId
            teachkitlog.batchid = batchId
            teachkitlog.teackitid = teachkitId
            teachkitlog.starttime = startTime
            teachkitlog.lastupdated = DateTimeUtil.getTimeAndDateFromTimeStamp(context, DateTimeUtil.getCurrentLocalTimeInMilliSecond())
            teachkitlog.location = location
            teachkitlog.uploaded = 0
            teachkitlog.save()
            SMALog.d("Teachkit log saved")
        } catch (e:Exception){
            e.printStackTrace()
            SMALog.e(e)
        }

    }

    fun saveTeachkitTimeSpendLog(timeSpend: Long) {
        try {
            val list = SugarRecord.findWithQuery<TTeackittimespend>(TTeackittimespend::class.java,
                "SELECT * FROM T_Teackittimespend  where id is not null and userid = $userid and  teackitid = $teachkitId ")
            // Reuse the last stored record for this user and teachkit, otherwise start a new one
            var tTimeSpend = TTeackittimespend()
            // When the query returns rows A then B, the loop ends on B, so B is overwritten and A
            // is left unchanged. When no row matches, the fresh record from the line above is
            // saved as a new row.
            list.forEach {
                tTimeSpend = it
            }

            tTimeSpend.userid = userid
            tTimeSpend.teachername = userName
            tTimeSpend.courseid = courseId
            tTimeSpend.batchid = batchId
            tTimeSpend.teackitid = teachkitId
            // The stored time is replaced, not added to the previous value.
            tTimeSpend.timespend = timeSpend
            tTimeSpend.lastupdated = DateTimeUtil.getTimeAndDateFromTimeStamp(context, DateTimeUtil.getCurrentLocalTimeInMilliSecond())
            tTimeSpend.uploaded = 0
            tTimeSpend.save()
            SMALog.d("Teachkit log saved")
        } catch (e:Exception){
            e.printStackTrace()
            SMALog.e(e)
        }

    }

    /**
     * Puts a TLogSaveTask holding this manager and the start time on the shared DBLogQueue queue.
     */
    fun saveTeachkitLog(startTime: Long,isAsync: Boolean) {
        val task = TLogSaveTask()
        task.manager = this
        task.starttime = startTime
        DBLogQueue.getInstance().queue.execute(task)
    }

    /**
     * Same as the overload above, but it queues a TLogSaveTimeSpendTask carrying the time spent.
     */
    fun saveTeachkitTimeSpendLog(timeSpend: Long,isAsync: Boolean) {
        val task = TLogSaveTimeSpendTask()
        task.manager = this
        task.timespend = timeSpend
        DBLogQueue.getInstance().queue.execute(task)
    }
}
