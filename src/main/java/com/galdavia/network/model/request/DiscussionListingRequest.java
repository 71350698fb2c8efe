/*
 * Requests the discussions of a batch and course, carrying a public session id filled from
 * preferences when the object is built.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class DiscussionListingRequest {

    private int batch_id;
    private int course_id;

    public String session_id= SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    public void setBatch_id(int batch_id) {
        this.batch_id = batch_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }
}
