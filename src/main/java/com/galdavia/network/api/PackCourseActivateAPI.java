/*
 * Activates a pack course with a high-priority GET to the activate-pack-course endpoint. The
 * Builder copies course, grade and sub-course ids into a PackCourseActivateRequest. The
 * constructor passes that request to the base class as the request model and keeps it in a field.
 * getParams adds only the session id, read from SMAPreference on each call. duplicate() creates a
 * copy through the base copy constructor.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.PackCourseActivateRequest;
import com.galdavia.network.model.response.PackCourseActivateResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class PackCourseActivateAPI  extends SMAVolleyRequest<PackCourseActivateRequest, PackCourseActivateResponse> {
private PackCourseActivateRequest request;
    private PackCourseActivateAPI(Object tag, PackCourseActivateRequest request, SMAVolleyListener<PackCourseActivateResponse> listener) {
        // The ids reach the server only through this request model; getParams below adds none of
        // them.
        super(Method.GET, APIEndpoint.ACTIVATE_PACK_COURSE.getURL(), request,PackCourseActivateResponse.class, listener, tag);
        this.request=request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new PackCourseActivateAPI(this);
    }

    @Override
    public Map<String, String> getParams() {
        // When no session id is stored, "" is used and the parameter is still sent, with an empty
        // value.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("session_id", sessionId);
        return parms;
    }


    @Override
    public Priority getPriority() {
        // Runs ahead of lower-priority requests waiting in the Volley queue.
        return Priority.IMMEDIATE;
    }

    /**
     * This constructor will be used by {@code duplicate()} method to duplicate a request that is fired previously
     *
     * @param request {@linkplain PackCourseActivateAPI} request
     */
    private PackCourseActivateAPI(PackCourseActivateAPI request) {
        super(request);
    }

    public static class Builder {
        /**
         * Ids left unset keep the int default 0, which build() copies into the request as is.
         */
        private int course_id;
        private int grade_id;
        private int sub_course_id;


        private Object tag;

        private SMAVolleyListener<PackCourseActivateResponse> listener;

        public PackCourseActivateAPI build() {
            // Each Builder field is copied one-to-one onto a new request object, so one Builder
            // can produce several independent requests.
            PackCourseActivateRequest request = new PackCourseActivateRequest();
            request.setCourse_id(course_id);
            request.setGrade_id(grade_id);
            request.setSub_course_id(sub_course_id);
            return new PackCourseActivateAPI(tag, request, listener);
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setGrade_id(int grade_id) {
            this.grade_id = grade_id;
            return this;
        }

        public Builder setListener(SMAVolleyListener<PackCourseActivateResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSub_course_id(int sub_course_id) {
            this.sub_course_id = sub_course_id;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

    }
}
