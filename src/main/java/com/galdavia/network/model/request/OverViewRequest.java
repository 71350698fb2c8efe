/*
 * Pairs a write-only course id with a public session id read from preferences at construction.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class OverViewRequest {

    public String session_id= SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    private int course_id;

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }
}
