/*
 * Bundles a session id with the assignment kit, grade, course, ombook and sub-course ids for one
 * assessment details request.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class AssessmentDetailsRequest {

    /**
     * Read from preferences under PREF_IS_SESSION_ID when the object is built, with an
     * empty-string default. setSession_id can replace it afterwards.
     */
    private String session_id=SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    /**
     * Int ids stay 0 until their setters are called.
     */
    private int assignmentkit_id;
    private int grade_id;
    private int course_id;
    private int ombook_id;
    private int sub_course_id;

    public void setAssignmentkit_id(int assignmentkit_id) {
        this.assignmentkit_id = assignmentkit_id;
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

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setSub_course_id(int sub_course_id) {
        this.sub_course_id = sub_course_id;
    }
}
