/*
 * Repeats the session, user and device fields of RequestNotification and adds an update string and
 * a list of notification ids; session and user values are read through SMAPreference when the
 * object is constructed, and device_type starts as "ANDROID".
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

import java.util.ArrayList;

public class UpdateNotificationRequest {


    public String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
    /**
     * The "" prefix converts the returned value to its text form before it is stored.
     */
    public String user_id = "" + SMAPreference.getFromPref("PREF_IS_USER_ID", 0L);
    public String device_type = "ANDROID";
    public String update;
    /**
     * Starts empty rather than null, so ids can be added through getNotification_ids without a
     * setter call.
     */
    public ArrayList<Integer> notification_ids = new ArrayList<>();

    public String getDevice_type() {
        return device_type;
    }

    public ArrayList<Integer> getNotification_ids() {
        return notification_ids;
    }

    public String getSession_id() {
        return session_id;
    }


    public String getUpdate() {
        return update;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setNotification_ids(ArrayList<Integer> notification_ids) {
        this.notification_ids = notification_ids;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }


    public void setUpdate(String update) {
        this.update = update;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
