/*
 * Loads assessment details for an ombook with a high-priority GET. The Builder gathers course,
 * grade, ombook and sub-course ids plus a completion reference into an
 * OmbookAssessmentDetailRequest. The constructor hands that request to the base class as the
 * request model and also keeps it in a field. getParams adds only the session id, which it reads
 * from SMAPreference each time parameters are built. duplicate() creates a copy through the base
 * copy constructor.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.OmbookAssessmentDetailRequest;
import com.galdavia.network.model.response.OmbookAssessmentDetailResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class OMBookAssessmentDetailAPI  extends SMAVolleyRequest<OmbookAssessmentDetailRequest, OmbookAssessmentDetailResponse> {

    private OmbookAssessmentDetailRequest request;
    private OMBookAssessmentDetailAPI(Object tag, OmbookAssessmentDetailRequest request, SMAVolleyListener<OmbookAssessmentDetailResponse> listener) {
        // The endpoint constant is used as it is named; its URL comes from APIEndpoint.
        super(Method.GET, APIEndpoint.OMBOOK_ASSESSMENT_DEATIL.getURL(), request,OmbookAssessmentDetailResponse.class, listener, tag);
        this.request = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new OMBookAssessmentDetailAPI(this);
    }


    @Override
    public Map<String, String> getParams() {
        // A missing stored session id falls back to "", and the parameter is still sent, with an
        // empty value.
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
     * @param request {@linkplain OMBookAssessmentDetailAPI} request
     */
    private OMBookAssessmentDetailAPI(OMBookAssessmentDetailAPI request) {
        super(request);
    }

    /**
     * Every field is an int, so any value not set through its setter is placed in the request as
     * 0.
     */
    public static class Builder {
        private int course_id;
        private int grade_id;
        private int ombook_id;
        private int sub_course_id;
        private int completion_reference;

        private Object tag;

        private SMAVolleyListener<OmbookAssessmentDetailResponse> listener;

        /**
         * Setters return the Builder itself so calls can be chained, and the order of the calls
         * does not matter before build().
         */
        public Builder setCompletion_reference(int completion_reference) {
            this.completion_reference = completion_reference;
            return this;
        }

        public OMBookAssessmentDetailAPI build() {
            // Each Builder field is copied one-to-one onto the new request; no value is checked or
            // changed on the way.
            OmbookAssessmentDetailRequest request = new OmbookAssessmentDetailRequest();
            request.setCourse_id(course_id);
            request.setGrade_id(grade_id);
            request.setOmbook_id(ombook_id);
            request.setSub_course_id(sub_course_id);
            request.setCompletion_reference(completion_reference);
            // Tag and listener are passed through unchanged, including null when they were never
            // set.
            return new OMBookAssessmentDetailAPI(tag, request, listener);
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setGrade_id(int grade_id) {
            this.grade_id = grade_id;
            return this;
        }

        public Builder setListener(SMAVolleyListener<OmbookAssessmentDetailResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOmbook_id(int ombook_id) {
            this.ombook_id = ombook_id;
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
