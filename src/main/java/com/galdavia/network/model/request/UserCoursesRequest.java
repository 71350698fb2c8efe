/*
 * Bundles session_id, token and platform, each read through SMAPreference under its own key when
 * an instance is built.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class UserCoursesRequest {
    public String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID","");
    public String token = SMAPreference.getFromPref("TOKEN","");
    public String platform = SMAPreference.getFromPref("ANDROID","android");

}
