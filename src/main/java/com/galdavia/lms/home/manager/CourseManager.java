/*
 * Keeps the student's course list in the Course table and reports it, filtered and sorted, to a
 * CourseListener. init answers from the table when it has rows; otherwise, or on a forced refresh,
 * it requests the server list. onResponse upserts every course with its schedule and reads the
 * table back. Each report goes through deliver, which applies the optional title search and status
 * filter given at construction. The static getCourse lets other screens swap a passed course for
 * its stored row.
 */
package com.galdavia.lms.home.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.utils.FilterData;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Courseschedule;
import com.galdavia.lms.home.listener.CourseListener;
import com.galdavia.lms.home.listener.EnrollListener;
import com.galdavia.lms.home.utils.FilterCategory;
import com.galdavia.network.APIUtil;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.UserCoursesAPI;
import com.galdavia.network.model.response.UserCoursesResponse;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The student's courses: kept in the Course table, refreshed from USER_COURSES.
 */
public class CourseManager implements SMAVolleyListener<UserCoursesResponse> {

    private final Context context;
    private final CourseListener delegate;
    private final String searchString;
    private final boolean exactSearch;
    private final FilterData filterData;

    public CourseManager(Context context, CourseListener delegate, String searchString, boolean exactSearch,
                         FilterData filterData) {
        this.context = context;
        this.delegate = delegate;
        this.searchString = searchString;
        this.exactSearch = exactSearch;
        this.filterData = filterData;
    }

    /**
     * The row of this course as now stored, or the course itself when it is not stored.
     */
    public static Course getCourse(Course course) {
        if (course == null) {
            return null;
        }
        Course stored = null;
        // The local row id is tried first, then the course id and grade id pair, so a copy without
        // a row id still finds its row.
        if (course.getId() != null) {
            stored = SugarRecord.findById(Course.class, course.getId());
        }
        if (stored == null) {
            stored = Course.getCourse(course.getCourseid(), course.getGradeid());
        }
        return stored != null ? stored : course;
    }

    public List<Course> getCourses() {
        // Ordered by title ascending. A null result becomes an empty list so callers can test its
        // size.
        List<Course> courses = SugarRecord.findWithQuery(Course.class, "SELECT * FROM Course ORDER BY title ASC");
        return courses != null ? courses : new ArrayList<Course>();
    }

    public Course isCourseEnrolled(long courseId) {
        // Matches on course id alone, so when one course is stored under several grades, the first
        // row returned is used; null means the course is not stored.
        List<Course> courses = SugarRecord.find(Course.class, " courseid = ? ", courseId + "");
        return courses.size() > 0 ? courses.get(0) : null;
    }

    public void insertEnrollCourse(UserCoursesResponse.CourseRes courseRes, EnrollListener listener) {
        // Any failure while saving is logged and reported with the generic oops text instead of
        // reaching the caller as an exception.
        try {
            Course course = saveCourse(courseRes);
            if (listener != null) {
                listener.onSuccess(course);
            }
        } catch (Exception e) {
            SMALog.e(e);
            if (listener != null) {
                listener.onError(context.getString(R.string.oops));
            }
        }
    }

    /**
     * Answers from the table, or from the server when the table is empty or a refresh is asked.
     */
    public void init(boolean forceRefresh) {
        // Without a forced refresh, a non-empty table is enough and no request is made.
        // forceRefresh is also passed on to execute.
        if (!forceRefresh) {
            List<Course> courses = getCourses();
            if (courses.size() > 0) {
                deliver(courses);
                return;
            }
        }
        new UserCoursesAPI.Builder().setTag(context).setListener(this).build().execute(forceRefresh);
    }

    private void deliver(List<Course> courses) {
        if (delegate == null) {
            return;
        }
        // Only courses that pass both the search and the filter are kept.
        List<Course> result = new ArrayList<>();
        for (Course course : courses) {
            if (matchesSearch(course) && matchesFilter(course)) {
                result.add(course);
            }
        }
        // Every caller passes a non-empty list, so an empty result can only come from a search or
        // filter, and it is reported as onFilterNotFound.
        if (result.isEmpty() && (!TextUtils.isEmpty(searchString) || filterData != null)) {
            delegate.onFilterNotFound();
            return;
        }
        // Sorted by Course's own natural order, which may differ from the title order getCourses
        // returned.
        Collections.sort(result);
        delegate.onSuccess(result, 0);
    }

    private boolean matchesSearch(Course course) {
        if (TextUtils.isEmpty(searchString)) {
            return true;
        }
        // String.valueOf turns a null title into the text null instead of throwing. Exact search
        // compares whole titles ignoring case; otherwise a lower-cased substring test is used, so
        // math matches Applied Mathematics.
        String title = String.valueOf(course.getTitle());
        return exactSearch ? title.equalsIgnoreCase(searchString)
                : title.toLowerCase().contains(searchString.toLowerCase());
    }

    private boolean matchesFilter(Course course) {
        if (filterData == null || filterData.getFilterCategories() == null) {
            return true;
        }
        // A course passes when any checked category's id equals its display status ignoring case,
        // so a checked id of ongoing passes a status of Ongoing. With categories present but none
        // checked, every course fails.
        for (FilterCategory category : filterData.getFilterCategories()) {
            if (category.isChecked() && category.getmCategoryId().equalsIgnoreCase(course.getDisplayStatus())) {
                return true;
            }
        }
        return false;
    }

    private Course saveCourse(UserCoursesResponse.CourseRes res) {
        // Updates the row already stored for this course and grade in place, keeping its row id,
        // or makes a new row.
        Course course = Course.getCourse(res.getCourse_id(), res.getGrade_id());
        if (course == null) {
            course = new Course();
        }
        course.setCourseid(res.getCourse_id());
        course.setGradeid(res.getGrade_id());
        course.setGradename(res.getGrade_name());
        course.setGradetype(res.getGrade_type());
        course.setTitle(res.getTitle());
        course.setThumbnail(res.getThumbnail());
        course.setInstructor(res.getInstructor());
        course.setOverview_text(res.getOverview_text());
        course.setCourseplanid(res.getCourse_plan_id());
        course.setCoursecompletionrule(res.getCourse_completion_rule());
        course.setDaysofaccessaftercourseends(res.getDays_of_access_after_course_ends());
        course.setSubscriptionid(res.getSubscription_id());
        course.setTeachkitid(res.getTeach_kit_id());
        course.setIspackcourse(res.is_packcourse());
        course.setIsresume(res.is_resume());
        course.setSelectoneombook(res.isSelect_one_ombook());
        course.setShowcoursecontentbeforecoursestart(res.isShow_course_content_before_course_start());
        course.setStartdate(DateTimeUtil.convertINMilliSeconds(res.getStart_date()));
        course.setEnddate(DateTimeUtil.convertINMilliSeconds(res.getEnd_date()));
        course.setClosedate(DateTimeUtil.convertINMilliSeconds(res.getClose_date()));
        course.setProgress(res.getProgress());
        // Tabs, the book list and the schedule are stored as JSON text, and a null list stays
        // null.
        course.setTabList(res.getCourse_tabs() == null ? null : APIUtil.createJsonFromModel(res.getCourse_tabs()));
        course.setOmbooklist(res.getOmbook_list() == null ? null : APIUtil.createJsonFromModel(res.getOmbook_list()));
        course.setScheduledetails(res.getSchedule_details() == null ? null : APIUtil.createJsonFromModel(res.getSchedule_details()));
        // Each saved row gets upadted set to 1. In onResponse, Course.updateCourseStatus runs
        // before the save loop and Course.deleteCourse runs after it.
        course.setUpadted(1);
        course.save();
        // The schedule is saved after the course, so the course's final grade type and title are
        // copied onto each entry.
        saveSchedule(course, res.getSchedule_details());
        return course;
    }

    private void saveSchedule(Course course, List<UserCoursesResponse.CourseRes.ScheduleDetails> details) {
        // When the response has no schedule, the stored schedule entries are left as they are.
        if (details == null) {
            return;
        }
        // Courseschedule.updateCourseScheduleStatus runs before the new entries are saved, each as
        // a new row marked upadted 1, and deleteCourseSchedule runs after them.
        Courseschedule.updateCourseScheduleStatus(course);
        for (UserCoursesResponse.CourseRes.ScheduleDetails detail : details) {
            Courseschedule schedule = new Courseschedule();
            schedule.setCourseid(course.getCourseid());
            schedule.setGradeid(course.getGradeid());
            schedule.setGradetype(course.getGradetype());
            schedule.setCoursename(course.getTitle());
            schedule.setBatchname(detail.getBatch_name());
            schedule.setClassno(detail.getClass_no());
            schedule.setScheduleid(detail.getSchedule_id());
            // Times are stored in milliseconds, like the course dates.
            schedule.setStarttime(DateTimeUtil.convertINMilliSeconds(detail.getStart_time()));
            schedule.setEndtime(DateTimeUtil.convertINMilliSeconds(detail.getEnd_time()));
            schedule.setTeachernotes(detail.getTeacher_notes());
            schedule.setInfo(detail.getInfo());
            schedule.setUpadted(1);
            schedule.save();
        }
        Courseschedule.deleteCourseSchedule(course);
    }

    @Override
    public void onResponse(UserCoursesResponse response) {
        // Without a context, nothing is stored or reported.
        if (context == null) {
            return;
        }
        // A failed status leaves the table as it was.
        if (response.getStatus() != 1) {
            if (delegate != null) {
                delegate.onError(response.getError_description());
            }
            return;
        }
        Course.updateCourseStatus();
        if (response.getCourses() != null) {
            for (UserCoursesResponse.CourseRes res : response.getCourses()) {
                try {
                    // A course that fails to save is logged and skipped, so the rest of the list
                    // is still stored.
                    saveCourse(res);
                } catch (Exception e) {
                    SMALog.e(e);
                }
            }
        }
        Course.deleteCourse(context, false);
        List<Course> courses = getCourses();
        // An empty table is reported as not found even when no search or filter is set.
        if (courses.isEmpty()) {
            if (delegate != null) {
                delegate.onFilterNotFound();
            }
            return;
        }
        deliver(courses);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SMALog.d("user courses got some error " + error);
        if (context == null || delegate == null) {
            return;
        }
        // The error is reported first and then any cached courses, so the list can still fill from
        // the table.
        delegate.onError(error);
        List<Course> courses = getCourses();
        if (courses.size() > 0) {
            deliver(courses);
        }
    }
}
