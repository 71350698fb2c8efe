/*
 * Sends a teacher's attendance marks as a POST to the mark-student-attendance endpoint, with
 * GenricResponse as the response class and a SMAVolleyListener for it. Unlike the batch query
 * classes, its Builder takes a ready-made TBatchAttendanceRequest, which the constructor also
 * keeps in the request field. getParams then builds the form fields from that object plus a
 * session id read from SMAPreference. Cache time, caching flag, priority and group key match the
 * other teacher request classes.
 */
package com.galdavia.network.api.teacher;

import android.text.format.DateUtils;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.teacher.TBatchAttendanceRequest;
import com.galdavia.network.model.response.GenricResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class TMarkStudentAttendanceAPI extends SMAVolleyRequest<TBatchAttendanceRequest, GenricResponse> {

    private TMarkStudentAttendanceAPI(Object tag, TBatchAttendanceRequest params, SMAVolleyListener<GenricResponse> listener) {
        super(Method.POST, APIEndpoint.T_MARK_STUDENT_ATTENDANCE.getURL(), params, GenricResponse.class, listener, tag);
        // Kept so that getParams can read the id and attendance data, since it has no other path
        // to them.
        request = params;
    }

    @Override
    protected long getCacheTime() {
        return DateUtils.HOUR_IN_MILLIS;
    }

    @Override
    public boolean shouldCacheResponse() {
        return false;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new TMarkStudentAttendanceAPI(this);
    }

    private TMarkStudentAttendanceAPI(TMarkStudentAttendanceAPI request) {
        super(request);
        // Carries the request object over to the copy, because getParams on a duplicate would
        // otherwise dereference null.
        this.request = request.request;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;

    }

    private TBatchAttendanceRequest request;

    @Override
    public String getGroupKey() {
        return APIEndpoint.T_INSTRUCTOR_COURSE.getEndpoint();
    }

    @Override
    public Map<String, String> getParams() {
        // The session id is read each time getParams runs, not when the request is built, so it
        // reflects whatever value is stored at that moment.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);
        params.put("id", "1");
        params.put("id", ""+request.getId());
        params.put("attendance_json", ""+request.getAttendance_json());
        return params;
    }

    public static void invalidateCache() {
        SMAVolley.getRequestQueue().getCache().removeAllOf(APIEndpoint.APP_STATUS.getEndpoint());
    }


    public static class Builder {
        private TBatchAttendanceRequest request;
        private Object tag;
        private SMAVolleyListener<GenricResponse> listener;

        /**
         * Must be called before build. The request object is passed through as is, and getParams
         * reads it without a null check.
         */
        public Builder setRequest(TBatchAttendanceRequest request) {
            this.request = request;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<GenricResponse> listener) {
            this.listener = listener;
            return this;
        }

        public TMarkStudentAttendanceAPI build() {
            return new TMarkStudentAttendanceAPI(tag, request, listener);
        }
    }

}
