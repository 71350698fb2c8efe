/*
 * Holds one course plan's title as a SugarRecord row keyed by courseid, courseplanid and gradeid;
 * Course.deleteCourseData removes every plan whose gradeid and courseid match a deleted course.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

public class Courseplan extends SugarRecord {
    private int courseid;
    private int courseplanid;
    private int gradeid;
    Long id;
    private String title;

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

    public String getTitle() {
        return this.title;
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

    public void setTitle(String title) {
        this.title = title;
    }
}
