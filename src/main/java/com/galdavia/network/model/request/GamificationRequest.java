/*
 * Holds only a session id and a platform value, both read from preferences at construction.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class GamificationRequest {

    public String session_id= SMAPreference.getFromPref("PREF_IS_SESSION_ID","");
    public String platform = SMAPreference.getFromPref("ANDROID","android");
}
