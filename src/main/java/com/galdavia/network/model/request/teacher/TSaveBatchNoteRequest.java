/*
 * Holds a session id read at construction, a batch id and the note text.
 */
package com.galdavia.network.model.request.teacher;

import com.galdavia.util.SMAPreference;

public class TSaveBatchNoteRequest {

    public String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    private int bid;
    private String comment_post;

    /**
     * The value lands in bid, not in a field named batch_id.
     */
    public void setBatch_id(int bid) {
        this.bid = bid;
    }

    public void setComment_post(String comment_post) {
        this.comment_post = comment_post;
    }
}
