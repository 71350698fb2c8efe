/*
 * Caches a batch's student list in the SugarRecord TBatchStudent table, keyed by course, batch and
 * student id. saveStudents calls the batch-wide status method, then upserts one row per learner
 * with upadted set to 1, then calls the delete method, all inside one try block. The listener
 * overloads only package the read or save into a task carrying this manager and pass it to
 * DBQueue's queue.
 */
package com.galdavia.lms.teacher.student.cache

import android.content.Context
import com.galdavia.lms.db.teacher.TBatchStudent
import com.galdavia.lms.teacher.teachkit.cache.DBQueue
import com.galdavia.lms.teacher.teachkit.listener.StudentCacheListener
import com.galdavia.network.model.response.teacher.TStudentResponse
import com.galdavia.util.SMALog
import com.orm.SugarRecord

class StudentCacheManager(val courseId: Int, val batchId: Int, val context: Context) {

	/**
	 * Returns this course and batch's students sorted by name, or an empty list if the query
	 * throws.
	 */
	fun getBatchSTudents(): MutableList<TBatchStudent> {
		var list: MutableList<TBatchStudent> = mutableListOf()
		try {
			list = SugarRecord.findWithQuery<TBatchStudent>(TBatchStudent::class.java, "SELECT * FROM T_Batch_Student " + " where id is not null" + " and courseid = " + courseId + " and batchid = " + batchId + " order by name ", *arrayOf<String>())
		} catch (e: Exception) {
			e.printStackTrace()
			SMALog.e(e)
		}
		return list
	}

	fun getBatchSTudents(delegate: StudentCacheListener) {
		var task = StudentCacheTask()
		task.delegate = delegate
		task.manager = this
		DBQueue.getInstance().queue.execute(task)
	}

	fun saveStudents(response: TStudentResponse, delegate: StudentCacheListener) {
		var task = StudentCacheSaveTask()
		task.delegate = delegate
		task.response = response
		task.manager = this
		DBQueue.getInstance().queue.execute(task)
	}

	fun saveStudents(response: TStudentResponse) {
		try {
			TBatchStudent.updateStudentsStatus(courseId, batchId)
			val learnser: List<TStudentResponse.TLearnersRes>? = response.getLearners()
			if (learnser != null && learnser.size > 0) {
				for (res in learnser) {
					// An existing row for this student is updated in place, and a new one is
					// created only when the lookup finds nothing.
					val studentdata = SugarRecord.find<TBatchStudent>(TBatchStudent::class.java, " courseid = " + courseId + "  and batchid = " + batchId + "  and studentid = " + res.id + "")
					var tbc: TBatchStudent? = null
					if (studentdata.size == 0) {
						tbc = TBatchStudent()
					} else {
						tbc = studentdata.get(0)
					}
					tbc!!.courseid = courseId
					tbc.batchid = batchId
					tbc.upadted = 1
					tbc.studentid = res.id
					tbc.name = res.name
					tbc.profile_pic = res.profile_pic
					tbc.progress = res.progress
					tbc.total_time_spent = res.total_time_spent
					tbc.user_name = res.user_name
					tbc.save()
				}

			}
			// Called even when the response had no learners, right after the status call with
			// nothing written in between.
			TBatchStudent.deleteStudents(courseId, batchId)

		} catch (e: Exception) {
			e.printStackTrace()
			SMALog.e(e)
		}
	}
}
