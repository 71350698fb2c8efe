/*
 * Carries only the session id, read once from preferences at construction.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class NotificationRequest {

    public String session_id= SMAPreference.getFromPref("PREF_IS_SESSION_ID","");
}
