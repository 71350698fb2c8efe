/*
 * Holds course, grade and ombook ids with getters and setters, plus a public session id read from
 * preferences when the object is created.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class MultipleOMBookRequest {
    private int course_id;
    private int grade_id;
    /**
     * The field is public and has no setter, so callers can overwrite it directly.
     */
    public String session_id= SMAPreference.getFromPref("PREF_IS_SESSION_ID","");
    private int ombook_id;

    public int getCourse_id() {
        return course_id;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public int getOmbook_id() {
        return ombook_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public void setOmbook_id(int ombook_id) {
        this.ombook_id = ombook_id;
    }
}
