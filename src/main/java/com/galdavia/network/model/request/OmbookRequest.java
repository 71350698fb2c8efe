/*
 * Holds batch, course, ombook and sub-course ids, plus a session id read from preferences at
 * construction.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class OmbookRequest {

    private int batch_id;
    private int course_id;
    private int ombook_id;

    private String session_id= SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    private int sub_course_id;

    /**
     * Accessor names drop the _id suffix. getBatch and setBatch use batch_id, getCourse and
     * setCourse use course_id, and getOmbookid and setOmbookid use ombook_id.
     */
    public int getBatch() {
        return batch_id;
    }

    public int getCourse() {
        return course_id;
    }

    public int getOmbookid() {
        return ombook_id;
    }

    public void setBatch(int batch_id) {
        this.batch_id = batch_id;
    }

    public void setCourse(int course_id) {
        this.course_id = course_id;
    }

    public void setOmbookid(int ombook_id) {
        this.ombook_id = ombook_id;
    }

    public void setSub_course_id(int sub_course_id) {
        this.sub_course_id = sub_course_id;
    }
}
