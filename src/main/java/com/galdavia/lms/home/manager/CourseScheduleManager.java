/*
 * Keeps a local SugarRecord table of one course's class schedules in step with a server API and
 * reports to a CourseScheduleListener. init answers from the cached rows or starts a
 * CourseScheduleAPI request with this object as the Volley listener; onResponse rewrites the
 * course's rows from the reply and re-reads them, and onErrorResponse reports the error and falls
 * back to cached rows. getScheduleCourses builds the SQL for every read.
 */
package com.galdavia.lms.home.manager;

import android.content.Context;

import com.android.volley.VolleyError;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Courseschedule;
import com.galdavia.lms.home.listener.CourseListener;
import com.galdavia.lms.home.listener.CourseScheduleListener;
import com.galdavia.network.APIUtil;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.CourseScheduleAPI;
import com.galdavia.network.model.response.CourseScheduleResponse;
import com.galdavia.network.model.response.Schedule;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public final class CourseScheduleManager implements SMAVolleyListener<CourseScheduleResponse> {

	private final CourseScheduleListener delegate;
	private final Context context;

	private final Course course;

	public CourseScheduleManager(Context context, Course course, CourseListener delegate) {
		this.context = context;
		this.delegate = delegate;
		this.course = course;
	}

	/**
	 * Delivers the given course's rows: with b true only those whose start time falls on today,
	 * otherwise all of them. The third argument is forwarded as the future flag, which
	 * getScheduleCourses ignores whenever course is non-null.
	 */
	public void getSchedule(boolean b, Course course, boolean fuflil) {

		List<Courseschedule> scheduleForToday = getScheduleCourses(false, course, fuflil);
		final List<Courseschedule> todayCouresSchedule = new ArrayList<Courseschedule>();
		DateTimeUtil.getTodayStartOfDay();
		todayCouresSchedule.clear();

		for (Courseschedule courseschedule : scheduleForToday) {
			if (DateTimeUtil.isDateToday(courseschedule.getStarttime())) {
				todayCouresSchedule.add(courseschedule);
			}
		}
		if (delegate != null) {
			if (b) {
				delegate.onSuccessSchedule(todayCouresSchedule);
			} else {
				delegate.onSuccessSchedule(scheduleForToday);
			}
		}

	}

	/**
	 * Runs raw SQL over rows with a positive class number, sorted by ascending start time. If
	 * building or running the query throws, the error is logged and the empty list created up
	 * front is returned, so callers can call size() directly.
	 */
	public List<Courseschedule> getScheduleCourses(boolean getForToday, Course course,
			boolean isFutureILS) {
		List<Courseschedule> scheduledList = new ArrayList<Courseschedule>();
		try {
			long todayDate = DateTimeUtil.getTodayStartOfDay();
			long todayEndDate = DateTimeUtil.getTodayEndOfDay();
			String query = "SELECT * FROM Courseschedule where classno > 0";
			// With a course, only its grade id and course id filter the rows; both flags are
			// ignored and cancelled classes are included.
			if (course != null) {
				query += " and " + "   gradeid = " + course.getGradeid() + " and " + "courseid = "
						+ course.getCourseid();
			} else {
				if (getForToday) {
					query += " and   iscancelled = 0 " + " and " + "(" + "starttime >= " + ""
							+ todayDate + " and " + "endtime >= " + " " + todayEndDate + " ) ";
				} else if (isFutureILS) {
					long currentTime = DateTimeUtil.getCurrentLocalTimeInMilliSecond();
					query += " and    iscancelled = 0" + " and " + "("
							+ "starttime >= " + "" + currentTime + " or "
							+ "endtime >=" + currentTime + ") ";
				} else {
					query += " and   iscancelled = 0 " + " and " + "(" + "starttime >= " + ""
							+ todayDate + " or " + "endtime >=" + todayEndDate + ") ";
				}

			}
			query += " ORDER BY starttime ASC ";
			scheduledList = SugarRecord.findWithQuery(Courseschedule.class, query);
		} catch (Exception e) {
			e.printStackTrace();
			SMALog.e(e);
		}
		return scheduledList;
	}

	/**
	 * With isApiCall false only the cache is used: a non-empty list goes to onSuccessSchedule and
	 * an empty one to onFilterNotFound, and both paths return, so the API is requested only when
	 * isApiCall is true.
	 */
	public void init(boolean isApiCall) {
		SMALog.d("get CourseSchedule  from api " + isApiCall);
		if (!isApiCall) {
			SMALog.d(" CourseSchedule checking in cache");
			List<Courseschedule> courseSchedule = getScheduleCourses(false, course, false);
			if (courseSchedule.size() > 0) {
				if (delegate != null) {
					delegate.onSuccessSchedule(courseSchedule);
				}
				return;
			} else if (!isApiCall && courseSchedule.size() == 0) {
				if (delegate != null) {
					delegate.onFilterNotFound();
				}
				return;
			}
		}
		SMALog.d("CourseSchedule  not found cache calling api ");
		// Reads ids from the course field, so this path needs a non-null course; the request is
		// tagged with this manager.
		new CourseScheduleAPI.Builder().setTag(this).setCourse_id(course.getCourseid())
				.setGrade_id(course.getGradeid()).setListener(this).build().execute();
	}

	/**
	 * The delegate gets onError first and then, if the cache holds rows for the course,
	 * onSuccessSchedule with them, so one failure can produce two callbacks.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		SMALog.d("course got some error " + error);
		if (context != null && delegate != null) {
			delegate.onError(error);
			List<Courseschedule> courseSchedule = getScheduleCourses(false, course, false);
			if (courseSchedule.size() > 0) {
				if (delegate != null) {
					delegate.onSuccessSchedule(courseSchedule);
				}
			}
		}

	}

	@Override
	public void onResponse(CourseScheduleResponse response) {
		SMALog.d("CourseScheduleResponse got response from api ");
		if (context != null && delegate != null) {
			if (response.getStatus() == 1) {
				if (response.getSchedule() != null) {

					List<Schedule> schedule = response.getSchedule();
					long mUserId = SMAPreference.getFromPref("PREF_IS_USER_ID", 0L);

					// Runs before any reply row is saved, and deleteCourseSchedule runs after all
					// of them; every row saved in between carries setUpadted(1).
					Courseschedule.updateCourseScheduleStatus(course);

					for (Schedule schedule_model : schedule) {
						try {
							List<Long> restrict_json_ids = schedule_model.getRestrict_json_ids();
							// A null or empty id list leaves the schedule open to everyone;
							// otherwise it is kept only when the list holds this user, e.g. ids
							// [5, 9] with user 7 skip it.
							if (restrict_json_ids != null && restrict_json_ids.size() > 0) {
								if (!restrict_json_ids.contains(mUserId)) {
									continue; // schedule is restricted to other users
								}
							}
							Courseschedule courseSchedule = new Courseschedule();
							courseSchedule.setBatchname(course.getGradename());
							courseSchedule.setClassno(schedule_model.getClass_no());
							courseSchedule.setCourseid(course.getCourseid());
							courseSchedule.setGradeid(course.getGradeid());
							courseSchedule.setScheduleid(schedule_model.getSchedule_id());
							courseSchedule.setEndtime(DateTimeUtil.convertINMilliSeconds(schedule_model
									.getEnd_time()));
							courseSchedule.setStarttime(DateTimeUtil.convertINMilliSeconds(schedule_model
									.getStart_time()));
							courseSchedule.setTeachernotes(schedule_model.getTeacher_notes());
							courseSchedule.setClasstype(schedule_model.getRestrict_json_reason());
							courseSchedule.setAttended(schedule_model.getAttended());
							courseSchedule.setIscancelled(schedule_model.is_cancelled());
							courseSchedule.setMeetingid(schedule_model.getMeetingid());
							courseSchedule.setReasonforcancellation(schedule_model
									.getReason_for_cancellation());
							courseSchedule.setInfo(schedule_model.getInfo());
							courseSchedule.setCoursename(course.getTitle());
							if (schedule_model.getClass_recordings() != null
									&& schedule_model.getClass_recordings().size() > 0) {
								courseSchedule.setClassrecordings(APIUtil
										.createJsonFromModel(schedule_model.getClass_recordings()));
							} else {
								courseSchedule.setClassrecordings(null);
							}
							courseSchedule.setGradetype(course.getGradetype());

							courseSchedule.setUpadted(1);
							courseSchedule.save();
						} catch (Exception e) {
							// A schedule that fails to convert or save is logged and skipped; the
							// remaining ones are still processed.
							e.printStackTrace();
							SMALog.e(e);
						}

					}

					Courseschedule.deleteCourseSchedule(course);

					// Re-reads the table rather than using the reply, so the delegate sees the
					// rows as stored and sorted; an empty result goes to onFilterNotFound.
					List<Courseschedule> courseSchedule = getScheduleCourses(false, course, false);
					if (courseSchedule.size() > 0) {
						if (delegate != null) {
							delegate.onSuccessSchedule(courseSchedule);
						}
						return;
					} else {
						if (delegate != null) {
							delegate.onFilterNotFound();
						}
						return;
					}
				}

			}
			// Reached when the status is not 1 or the reply has no schedule list; the server's
			// error description is passed on.
			if (delegate != null) {
				delegate.onError(response.getError_description());
			}

		}

	}
}
