/*
 * Requests the schedule details of a course for one grade with a GET. The builder stores the
 * course and grade ids, and build copies them into a CourseScheduleRequest. The constructor passes
 * that request to the base class while also keeping it in a field. The only parameter added here
 * is the session id from preferences; priority is immediate, and duplicate goes through the base
 * copy constructor.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.CourseScheduleRequest;
import com.galdavia.network.model.response.CourseScheduleResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class CourseScheduleAPI extends SMAVolleyRequest<CourseScheduleRequest, CourseScheduleResponse> {

    /**
     * BUILDER
     **/

    public static class Builder {
        private SMAVolleyListener<CourseScheduleResponse> listener;
        private Object tag;

        /**
         * Both default to 0, and each setter returns the builder so calls can be chained before
         * build.
         */
        private int course_id, grade_id;

        public Builder() {
        }

        public CourseScheduleAPI build() {
            CourseScheduleRequest request = new CourseScheduleRequest();
            request.setCourse_id(course_id);
            request.setGrade_id(grade_id);
            return new CourseScheduleAPI(tag, request, listener);
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setGrade_id(int grade_id) {
            this.grade_id = grade_id;
            return this;
        }

        public Builder setListener(SMAVolleyListener<CourseScheduleResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

    }
    /**
     * BUILDER
     **/

    private CourseScheduleRequest request;

    private CourseScheduleAPI(Object tag, CourseScheduleRequest request, SMAVolleyListener<CourseScheduleResponse> listener) {
        // The ids reach the base class inside the request object, not through getParams.
        super(Method.GET, APIEndpoint.COURSE_SCHEDULE_DETAILS.getURL(), request, CourseScheduleResponse.class, listener, tag);
        this.request = request;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    @Override
    public Map<String, String> getParams() {
        // The session id is read when params are built rather than when build runs, and it falls
        // back to an empty string.
        String sessionID = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionID);
        return params;
    }

    @Override
    public Priority getPriority() {
        // The highest Volley priority, so the queue serves this before lower-priority requests
        // waiting with it.
        return Priority.IMMEDIATE;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    /**
     * VOLLEY
     **/

    @Override
    public SMAVolleyRequest duplicate() {
        return new CourseScheduleAPI(this);
    }

    /**
     * The copy is made entirely by the base class.
     */
    private CourseScheduleAPI(CourseScheduleAPI copy) {
        super(copy);
    }

    /**
     * VOLLEY
     **/

}
