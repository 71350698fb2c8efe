/*
 * Pairs an enrolment id with a session id and a platform, both read from preferences at
 * construction. The platform is read under key "ANDROID" with default "android".
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class EnrollRequest {

    public String session_id= SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    public String platform = SMAPreference.getFromPref("ANDROID","android");
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
