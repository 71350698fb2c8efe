/*
 * Carries the parameters of a single-course catalog request: a session id, a fixed version string
 * and a course id set by the caller.
 */
package com.galdavia.network.model.request.catalog;

import com.galdavia.util.SMAPreference;

public class CatalogCourseDetailRequest {
    private String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");

    private String version = "v2";
    private long course_id;

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }


}
