/*
 * Sends a POST to the assessment endpoint and maps the reply to AssessmentResponse. The Builder
 * collects ombook, course, sub-course and grade ids plus a tag and listener. build() copies the
 * ids into an AssessmentRequest and hands it to the private constructor, which forwards everything
 * to SMAVolleyRequest. getParams adds the session id from preferences at the moment the parameters
 * are requested, not when the request is built.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.AssessmentRequest;
import com.galdavia.network.model.response.AssessmentResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class AssessmentAPI extends SMAVolleyRequest<AssessmentRequest, AssessmentResponse> {

    /**
     * Holds the body that the building constructor received; only that constructor assigns it.
     */
    private AssessmentRequest request;

    @Override
    public Map<String, String> getParams() {
        // Reads the stored session id afresh on each call, so an id saved after build() is still
        // picked up. A missing preference yields "" rather than null.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);

        return params;
    }

    @Override
    public Priority getPriority() {
        // The highest Volley priority, so the queue dispatches this ahead of lower-priority
        // requests.
        return Priority.IMMEDIATE;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        // Copies through the private copy constructor, which delegates to the superclass copy.
        return new AssessmentAPI(this);
    }



    private AssessmentAPI(Object tag, AssessmentRequest body, SMAVolleyListener<AssessmentResponse> listener) {
        super(Method.POST, APIEndpoint.ASSESSMENT.getURL(), body, AssessmentResponse.class, listener, tag);
        this.request = body;
    }

    private AssessmentAPI(AssessmentAPI object) {
        super(object);
    }

    /**
     * Any id whose setter is never called keeps Java's int default of 0 and is sent as 0.
     */
    public static class Builder {
        private Object tag;
        private SMAVolleyListener<AssessmentResponse> listener;
        private int ombook_id;
        private int course_id;
        private int sub_course_id;
        private int grade_id;

        public Builder() {
        }

        public Builder setOmbook_id(int ombook_id) {
            this.ombook_id = ombook_id;
            return this;
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setSub_course_id(int sub_course_id) {
            this.sub_course_id = sub_course_id;
            return this;
        }

        public Builder setGrade_id(int grade_id) {
            this.grade_id = grade_id;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<AssessmentResponse> listener) {
            this.listener = listener;
            return this;
        }

        public AssessmentAPI build() {
            AssessmentRequest request = new AssessmentRequest();
            request.setCourse_id(course_id);
            request.setSub_course_id(sub_course_id);

            request.setGrade_id(grade_id);
            request.setOmbook_id(ombook_id);
            return new AssessmentAPI(tag, request, listener);
        }
    }
}
