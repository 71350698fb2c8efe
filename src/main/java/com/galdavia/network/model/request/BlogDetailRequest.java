/*
 * Pairs a public session id, read from preferences at construction, with a long blog id.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class BlogDetailRequest {

    public String session_id=SMAPreference.getFromPref("PREF_IS_SESSION_ID","");
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
