/*
 * Holds a session id read at construction and a batch id; setBatch_id stores into the field bid.
 */
package com.galdavia.network.model.request.teacher;

import com.galdavia.util.SMAPreference;

public class TBatchNoteListRequest {

    public String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    private int bid;

    public void setBatch_id(int bid) {
        this.bid = bid;
    }

}
