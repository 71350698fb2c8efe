/*
 * Caches a batch's class schedule in SugarRecord tables and copies the schedule times onto the
 * matching teachkit lessons. saveClasss turns each Schedule from a TClassResponse into a
 * TBatchClass row keyed by grade (the batch id), course and schedule id. After those rows are
 * saved, it passes the same schedules to updateTeachkitTime. The listener overloads wrap the read
 * and the save in tasks that hold this manager and are handed to DBQueue's queue.
 */
package com.galdavia.lms.teacher.student.cache

import android.content.Context
import com.galdavia.lms.db.teacher.TBatchClass
import com.galdavia.lms.db.teacher.TBatchTeachkit
import com.galdavia.lms.teacher.clasess.cache.ClassCacheSaveTask
import com.galdavia.lms.teacher.clasess.cache.ClassCacheTask
import com.galdavia.lms.teacher.teachkit.cache.DBQueue
import com.galdavia.lms.teacher.teachkit.listener.ClassCacheListener
import com.galdavia.network.APIUtil
import com.galdavia.network.model.response.Schedule
import com.galdavia.network.model.response.teacher.TClassResponse
import com.galdavia.util.DateTimeUtil
import com.galdavia.util.SMALog
import com.orm.SugarRecord

class ClassCacheManager(val courseId: Int, val batchId: Int, val context: Context) {

	/**
	 * Rows are matched on gradeid, which holds the batch id, and ordered by class number. Any
	 * query error yields an empty list.
	 */
	fun getBatchClass(): MutableList<TBatchClass> {
		var list: MutableList<TBatchClass> = mutableListOf()
		try {
			list = SugarRecord.findWithQuery<TBatchClass>(TBatchClass::class.java, "SELECT * FROM T_Batch_Class " + " where id is not null" + " and courseid = " + courseId + " and gradeid = " + batchId + " order by classno  ", *arrayOf<String>())
		} catch (e: Exception) {
			e.printStackTrace()
			SMALog.e(e)
		}
		return list
	}

	fun getBatchClasss(delegate: ClassCacheListener) {
		var task = ClassCacheTask()
		task.delegate = delegate
		task.manager = this
		DBQueue.getInstance().queue.execute(task)
	}

	fun saveClasss(response: TClassResponse, delegate: ClassCacheListener) {
		var task = ClassCacheSaveTask()
		task.delegate = delegate
		task.response = response
		task.manager = this
		DBQueue.getInstance().queue.execute(task)
	}

	fun saveClasss(response: TClassResponse) {
		try {
			var schedules: List<Schedule> = arrayListOf()
			// Called once up front and again when the schedule list is non-empty, so it runs twice
			// whenever there is data to write.
			TBatchClass.updateClassStatus(courseId, batchId)
			response.getSchedules()?.let {
				val scheduleResponse = response.getSchedules()
				scheduleResponse.getSchedule()?.let {
					val node: List<Schedule> = scheduleResponse.getSchedule()
					if (node != null && node.size > 0) {
						schedules = node
						TBatchClass.updateClassStatus(courseId, batchId)
						for (res: Schedule in node) {
							var tbc: TBatchClass? = null
							// Looks up an existing row by grade, course and schedule id. The first
							// hit is reused, otherwise a new record is created.
							var scheduleobject = SugarRecord.find<TBatchClass>(TBatchClass::class.java, " gradeid = ? and courseid = ? and  scheduleid = ? ", batchId.toString(), courseId.toString() + "", res.getSchedule_id().toString() + "")
							if (scheduleobject.size == 0) {
								tbc = TBatchClass()
								SMALog.d("creating new Courseschedule ")
							} else {
								tbc = scheduleobject.get(0)
								SMALog.d("getting Courseschedule from cache  ")
							}
							tbc?.classno = res.getClass_no()
							tbc?.courseid = courseId
							tbc?.gradeid = batchId
							tbc?.scheduleid = res.getSchedule_id()
							// Times are stored as milliseconds through
							// DateTimeUtil.convertINMilliSeconds, and the teachkit rows later get
							// the same conversion.
							tbc?.endtime = DateTimeUtil.convertINMilliSeconds(res.getEnd_time())
							tbc?.starttime = DateTimeUtil.convertINMilliSeconds(res.getStart_time())
							tbc?.teachernotes = res.getTeacher_notes()
							tbc?.classtype = res.getRestrict_json_reason()
							tbc?.attended = res.getAttended()
							tbc?.setIscancelled(res.is_cancelled())
							tbc?.meetingid = res.getMeetingid()
							tbc?.reasonforcancellation = res.getReason_for_cancellation()
							tbc?.info = res.getInfo()
							tbc?.lessonplan = res.getLessonplan()
							// Recordings are stored as a JSON string, and an absent or empty list
							// clears the field to null so old recordings do not linger.
							if (res.getClass_recordings() != null && res.getClass_recordings().size > 0) {
								tbc?.setClassrecordings(APIUtil.createJsonFromModel(res.getClass_recordings()))
							} else {
								tbc?.setClassrecordings(null)
							}
							tbc?.upadted = 1
							val total = res.getTotal()
							if (total > 0) {
								// Note the space after the slash: 4 present of 10 gives "4/ 10",
								// unlike the attendance cache's "3/5". A total of 0 stores null.
								tbc?.pasentcount = res.getPresent().toString() + "/ " + total
							} else {
								tbc?.pasentcount = null
							}
							tbc?.save()
						}
						// Only reached when at least one schedule was saved, so teachkit times are
						// never touched for an empty response.
						updateTeachkitTime(schedules)
					}
				}
			}
			// Runs whether or not the response held any schedules.
			TBatchClass.deleteClass(courseId, batchId)

		} catch (e: Exception) {
			e.printStackTrace()
			SMALog.e(e)
		}
	}

	/**
	 * Matches schedules to the cached teachkit lessons of this course and batch by class number
	 * and copies start and end times onto every matching lesson.
	 */
	fun updateTeachkitTime(scheduleClassList: List<Schedule>) {
		if (scheduleClassList.isEmpty()) {
			return
		}
		var cache = mutableListOf<TBatchTeachkit>()
		try {
			var query = "SELECT * FROM T_Batch_Teachkit "
			query += " where id is not null and  courseid = $courseId and batchid = $batchId "
			val sortQuery = " ORDER BY lessonno asc"
			query += sortQuery
			cache = SugarRecord.findWithQuery(TBatchTeachkit::class.java, query)
			if (!cache.isEmpty()) {
				// Every schedule is compared with every lesson. If two schedules share a class
				// number, the one later in the list is saved last and its times remain.
				for (schedule in scheduleClassList) {
					for (tBatchTeachkit in cache) {
						if (tBatchTeachkit.lesson_no == schedule.getClass_no()) {
							tBatchTeachkit.starttime = DateTimeUtil.convertINMilliSeconds(schedule.getStart_time())
							tBatchTeachkit.endtime = DateTimeUtil.convertINMilliSeconds(schedule.getEnd_time())
							tBatchTeachkit.save()
						}
					}
				}
			}
		} catch (e: Exception) {
			// Errors here are logged by message only and are not rethrown, so a failure leaves the
			// saved schedule rows in place.
			SMALog.e(e.message)
		}
	}
}
