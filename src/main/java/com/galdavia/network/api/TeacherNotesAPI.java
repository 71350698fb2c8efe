/*
 * Fetches teacher notes for a course and grade with a GET to the TEACHER_NOTE endpoint. The
 * Builder fills a TeacherNotesRequest with the two ids and hands it, with the tag and listener, to
 * the SMAVolleyRequest base. getParams adds only the session id read from preferences. Requests
 * run at IMMEDIATE priority, and duplicate rebuilds the request through the private copy
 * constructor.
 */
package com.galdavia.network.api;

import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.TeacherNotesRequest;
import com.galdavia.network.model.response.TeacherNoteResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class TeacherNotesAPI extends SMAVolleyRequest<TeacherNotesRequest, TeacherNoteResponse> {

    private TeacherNotesRequest request;

    /**
     * The map holds session_id alone. The course and grade ids reach the base class through the
     * request object, not through these parameters.
     */
    @Override
    public Map<String, String> getParams() {

        // Looked up on every call with an empty-string default, so the latest stored session id is
        // sent.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        return params;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

    /**
     * Create Builder and add parameters
     *
     * @param tag  Tag this request. Cancel request using this tag. If null than no tag added
     * @param request request data
     * @param listener Response Listener
     */
    private TeacherNotesAPI(Object tag, TeacherNotesRequest request, SMAVolleyListener<TeacherNoteResponse> listener) {
        super(Request.Method.GET, APIEndpoint.TEACHER_NOTE.getURL(), request, TeacherNoteResponse.class, listener, tag);
        this.request = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new TeacherNotesAPI(this);
    }

    private TeacherNotesAPI(TeacherNotesAPI internalRequest) {
        super(internalRequest);
    }

    public static class Builder {
        private Object tag;
        private SMAVolleyListener<TeacherNoteResponse> listener;

        private int course_id;
        private int grade_id;


        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<TeacherNoteResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setGrade_id(int grade_id) {
            this.grade_id = grade_id;
            return this;
        }


        /**
         * Unset ids stay 0, the Java default for int fields. Each call creates a fresh request
         * object, so one Builder can produce several independent requests.
         */
        public TeacherNotesAPI build() {
            TeacherNotesRequest request = new TeacherNotesRequest();
            request.setCourse_id(course_id);
            request.setGrade_id(grade_id);
            return new TeacherNotesAPI(tag, request, listener);
        }
    }
}
