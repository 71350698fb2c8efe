/*
 * Carries a new discussion's title and thread text with its batch, course and thread ids, plus a
 * session id read from preferences at construction.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class DiscussionNewRequest {

    private String session_id= SMAPreference.getFromPref("PREF_IS_SESSION_ID","");
    private int batch_id;
    private int course_id;
    /**
     * Both text fields stay null until their setters run, and the int ids stay 0.
     */
    private String discussion_thread;
    private String discussion_title;
    private int thread_id;


    public void setBatch_id(int batch_id) {
        this.batch_id = batch_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setDiscussion_thread(String discussion_thread) {
        this.discussion_thread = discussion_thread;
    }

    public void setDiscussion_title(String discussion_title) {
        this.discussion_title = discussion_title;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }
}
