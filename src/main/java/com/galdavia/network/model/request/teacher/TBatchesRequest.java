/*
 * Bean with course, batch and plain ids plus a session id, for teacher batch requests; any id that
 * is never set stays 0.
 */
package com.galdavia.network.model.request.teacher;

import com.galdavia.util.SMAPreference;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TBatchesRequest implements Serializable {

    private int course_id;
    private int batch_id;
    private int id;
    /**
     * Read from preferences once, when the object is built, so a later change of session does not
     * reach an existing instance.
     */
    private String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setBatch_id(int batch_id) {
        this.batch_id = batch_id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
