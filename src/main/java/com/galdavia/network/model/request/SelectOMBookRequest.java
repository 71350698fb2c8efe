/*
 * Holds course, grade and OM book identifiers plus a session_id captured through SMAPreference at
 * construction; the int fields stay 0 until their setters run.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class SelectOMBookRequest {
    private int course_id;
    private int grade_id;
    private int ombook_details;
    private int ombook_id;
    /**
     * Package-private with no getter or setter, so only code in this package can read or replace
     * the value captured here.
     */
    String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    public int getCourse_id() {
        return course_id;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public int getOmbook_details() {
        return ombook_details;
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

    public void setOmbook_details(int ombook_details) {
        this.ombook_details = ombook_details;
    }

    public void setOmbook_id(int ombook_id) {
        this.ombook_id = ombook_id;
    }
}
