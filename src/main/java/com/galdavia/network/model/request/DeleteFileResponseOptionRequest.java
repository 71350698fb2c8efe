/*
 * Identifies one file to delete by qid, qrid and url, sent along with a session id read from
 * preferences at construction.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class DeleteFileResponseOptionRequest {


    /**
     * There is no setter, so this value is fixed once the object exists.
     */
    private String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
    private int qid;
    private int qrid;
    private String url;

    public int getQid() {
        return qid;
    }

    public int getQrid() {
        return qrid;
    }

    public String getUrl() {
        return url;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setQrid(int qrid) {
        this.qrid = qrid;

    }
    public void setUrl(String url) {
        this.url = url;
    }
}
