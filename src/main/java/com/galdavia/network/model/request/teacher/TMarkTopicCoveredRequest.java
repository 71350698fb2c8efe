/*
 * Carries a session id read from preferences at construction, a batch id, a course id and the list
 * of covered topic ids.
 */
package com.galdavia.network.model.request.teacher;

import com.galdavia.util.SMAPreference;

import java.util.List;

public class TMarkTopicCoveredRequest {
    public String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    private int batch_id,course_id;
    /**
     * Stored by reference and null until set, so later changes to the caller's list show in this
     * request.
     */
    private List<Integer> topics_covered;

    public int getBatch_id() {
        return batch_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public List<Integer> getTopics_covered() {
        return topics_covered;
    }

    public void setBatch_id(int batch_id) {
        this.batch_id = batch_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setTopics_covered(List<Integer> topics_covered) {
        this.topics_covered = topics_covered;
    }
}
