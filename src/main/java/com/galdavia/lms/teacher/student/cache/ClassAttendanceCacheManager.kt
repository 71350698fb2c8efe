/*
 * Caches one class session's attendance roster in SugarRecord tables. Rows are keyed by course,
 * batch, schedule and student. The synchronous methods read, upsert or update the rows. The
 * methods that take a ClassAttendanceCacheListener only wrap the same request in a task object,
 * give it the listener and this manager, and pass it to DBQueue's queue. On save, the batch-wide
 * status call runs first, the per-learner upserts next and the delete call last.
 */
package com.galdavia.lms.teacher.student.cache

import android.content.Context
import com.galdavia.lms.db.teacher.TBatchClass
import com.galdavia.lms.db.teacher.TBatchClassAttendance
import com.galdavia.lms.teacher.attendance.cache.ClassAttendanceCacheSaveTask
import com.galdavia.lms.teacher.attendance.cache.ClassAttendanceCacheTask
import com.galdavia.lms.teacher.attendance.cache.UpdateClassAttendanceCacheTask
import com.galdavia.lms.teacher.teachkit.cache.DBQueue
import com.galdavia.lms.teacher.teachkit.listener.ClassAttendanceCacheListener
import com.galdavia.network.model.response.teacher.TClassAttendanceResponse
import com.galdavia.util.SMALog
import com.orm.SugarRecord

class ClassAttendanceCacheManager(val courseId: Int, val batchId: Int, val scheduleId: Int, val context: Context) {

	/**
	 * Returns the rows for this course, batch and schedule, sorted by name. If the query throws,
	 * it returns an empty list.
	 */
	fun getBatchClassAttendance(): MutableList<TBatchClassAttendance> {
		var list: MutableList<TBatchClassAttendance> = mutableListOf()
		try {
			list = SugarRecord.findWithQuery<TBatchClassAttendance>(TBatchClassAttendance::class.java, "SELECT * FROM T_Batch_Class_Attendance " + " where id is not null" + " and courseid = " + courseId + " and batchid = " + batchId + " and scheduleid = " + scheduleId + " order by name ", *arrayOf<String>())
		} catch (e: Exception) {
			e.printStackTrace()
			SMALog.e(e)
		}
		return list
	}

	/**
	 * The task receives this manager, so the work uses this instance's course, batch and schedule
	 * ids.
	 */
	fun getBatchClassAttendance(delegate: ClassAttendanceCacheListener) {
		var task = ClassAttendanceCacheTask()
		task.delegate = delegate
		task.manager = this
		DBQueue.getInstance().queue.execute(task)
	}

	fun saveClassAttendance(response: TClassAttendanceResponse, delegate: ClassAttendanceCacheListener) {
		var task = ClassAttendanceCacheSaveTask()
		task.delegate = delegate
		task.response = response
		task.cacheManager = this
		DBQueue.getInstance().queue.execute(task)
	}

	fun updateClassAttendance(student: TBatchClassAttendance, list: List<TBatchClassAttendance>, delegate: ClassAttendanceCacheListener) {
		var task = UpdateClassAttendanceCacheTask()
		task.delegate = delegate
		task.student = student
		task.list = list
		task.cacheManager = this
		DBQueue.getInstance().queue.execute(task)
	}

	fun saveClasssAttendance(response: TClassAttendanceResponse) {
		try {
			// Scoped to course and batch only, not schedule. It runs before any row is written and
			// even when the response has no learners.
			TBatchClassAttendance.updateClassAttendanceStatus(courseId, batchId)
			val learnser: List<TClassAttendanceResponse.TLearnersRes>? = response.getLearners()
			if (learnser != null && learnser.size > 0) {
				TBatchClass.updateClassStatus(courseId, batchId)
				for (res in learnser) {
					var tbc: TBatchClassAttendance? = null
					// Looks up an existing row by the same four keys. The first match is reused,
					// and a new record is created only when none exists, so repeated saves update
					// rather than duplicate.
					var scheduleobject = SugarRecord.find<TBatchClassAttendance>(TBatchClassAttendance::class.java, " batchid = ? and courseid = ? and  scheduleid = ? and studentid = ? ", batchId.toString(), courseId.toString() + "", scheduleId.toString(), res.id.toString() + "")
					if (scheduleobject.size == 0) {
						tbc = TBatchClassAttendance()
						SMALog.d("creating new Courseschedule ")
					} else {
						tbc = scheduleobject.get(0)
						SMALog.d("getting Courseschedule from cache  ")
					}
					tbc?.batchid = batchId
					tbc?.courseid = courseId
					tbc?.studentid = res.id
					tbc?.name = res.name
					tbc?.isPresent = res.isPresent
					tbc?.profile_pic = res.profile_pic
					tbc?.scheduleid = scheduleId
					// Every row written in this pass gets upadted set to 1, between the status
					// call above and the delete call below.
					tbc?.upadted = 1
					tbc?.save()
				}
			}
			// Runs whether or not any learners were present, and like the status call it is keyed
			// by course and batch only.
			TBatchClassAttendance.deleteClassAttendance(courseId, batchId)

		} catch (e: Exception) {
			e.printStackTrace()
			SMALog.e(e)
		}
	}

	/**
	 * Recomputes the class's present count from the whole list passed in, then writes the single
	 * student's presence flag to that student's own cached row.
	 */
	fun updateClassAttendance(student: TBatchClassAttendance, list: List<TBatchClassAttendance>) {
		val batchClass: TBatchClass = TBatchClass.getTBatchClass(courseId, batchId, scheduleId)
		var size = list.size
		var count: Int = 0
		for (i in 0 until list.size) {
			if (list.get(i).isPresent) {
				count = count + 1
			}
		}
		if (size > 0) {
			// For example, 3 present out of 5 gives "3/5". An empty list stores an empty string
			// instead of "0/0".
			batchClass.pasentcount = "" + count + "/" + size
		} else {
			batchClass.pasentcount = ""
		}
		batchClass?.let {
			batchClass.save()
		}
		// The row is looked up by the student's own ids, not this manager's, and only isPresent is
		// copied onto it.
		var tbc = TBatchClassAttendance.getTBatchClassAttendance(student.courseid, student.batchid, student.scheduleid, student.studentid)
		tbc.isPresent = student.isPresent
		tbc.save()
	}
}
