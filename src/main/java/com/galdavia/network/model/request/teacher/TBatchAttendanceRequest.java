/*
 * Carries a batch id, a session id read from preferences at construction, and attendance as a
 * ready-made string; the nested AttendanceJson class holds present and absent lists of ints.
 */
package com.galdavia.network.model.request.teacher;

import com.galdavia.util.SMAPreference;

import java.util.List;

public class TBatchAttendanceRequest {

    /**
     * Stored as text; no code here turns an AttendanceJson into this string.
     */
    private String attendance_json;

    private int id;

    public String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID","");


    public String getAttendance_json() {
        return attendance_json;
    }

    public int getId() {
        return id;
    }

    public void setAttendance_json(String attendance_json) {
        this.attendance_json = attendance_json;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Nothing here stops one id from appearing in both lists.
     */
    public static class AttendanceJson {
        private List<Integer> absent;

        private List<Integer> present;

        public List<Integer> getAbsent() {
            return absent;
        }

        public List<Integer> getPresent() {
            return present;
        }

        public void setAbsent(List<Integer> absent) {
            this.absent = absent;
        }

        public void setPresent(List<Integer> present) {
            this.present = present;
        }
    }
}
