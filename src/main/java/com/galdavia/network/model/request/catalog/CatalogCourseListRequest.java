/*
 * Holds a session id read from preferences at construction, plus one numeric id set through setId.
 */
package com.galdavia.network.model.request.catalog;

import com.galdavia.util.SMAPreference;

public class CatalogCourseListRequest {
    private String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID","");
    private long id;

    public void setId(long id) {
        this.id = id;
    }
}
