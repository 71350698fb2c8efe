/*
 * Holds course, grade and sub-course ids, each with a getter and setter, plus a public session id
 * read from preferences when the object is built.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class PackCourseActivateRequest {

    public String session_id= SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    /**
     * Each id stays 0 until it is set.
     */
    private int course_id;
    private int grade_id;
    private int sub_course_id;

    public int getCourse_id() {
        return course_id;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public int getSub_course_id() {
        return sub_course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public void setSub_course_id(int sub_course_id) {
        this.sub_course_id = sub_course_id;
    }
}
