/*
 * Carries a session id read from preferences at construction and three int ids set through
 * setters, with no getters.
 */
package com.galdavia.network.model.request.teacher;

import com.galdavia.util.SMAPreference;

public class TTeachKitDetailRequest {

    public String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    /**
     * Each reads 0 until its setter runs.
     */
    private int batch_id,course_id,teachkit_id;

    public void setBatch_id(int batch_id) {
        this.batch_id = batch_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setTeachkit_id(int teachkit_id) {
        this.teachkit_id = teachkit_id;
    }
}
