/*
 * Holds a reply's text together with batch, course, thread and reply ids, and a session id
 * captured from preferences when the object is created.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class DiscussionReplyRequest {

    private int batch_id;
    private int course_id;
    private String reply;
    /**
     * reply_id is a long while the other ids are int, so setReply_id accepts values beyond the int
     * range.
     */
    private long reply_id;
    private int thread_id;

    private String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");

    public void setBatch_id(int batch_id) {
        this.batch_id = batch_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReply_id(long reply_id) {
        this.reply_id = reply_id;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }
}
