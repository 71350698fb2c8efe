/*
 * Stores a course plan's HTML body as a SugarRecord row keyed by courseid, courseplanid and
 * gradeid; Course.deleteCourseData deletes these rows by gradeid and courseid alone, so every plan
 * detail of a course goes at once.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

public class Courseplandetail extends SugarRecord {
    private String course_plan_html;
    private int courseid;
    private int courseplanid;
    private int gradeid;
    Long id;

    public String getCourse_plan_html() {
        return this.course_plan_html;
    }

    public int getCourseid() {
        return this.courseid;
    }

    public int getCourseplanid() {
        return this.courseplanid;
    }

    public int getGradeid() {
        return this.gradeid;
    }

    public Long getId() {
        return this.id;
    }

    public void setCourse_plan_html(String course_plan_html) {
        this.course_plan_html = course_plan_html;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setCourseplanid(int courseplanid) {
        this.courseplanid = courseplanid;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }
}
