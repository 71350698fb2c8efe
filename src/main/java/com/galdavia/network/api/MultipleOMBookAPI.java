/*
 * Fetches data from the multiple-ombook endpoint with a high-priority GET. The Builder copies
 * course, grade and ombook ids into a MultipleOMBookRequest, and the constructor passes that
 * request to the base class as the request model. The only explicit parameter is the session id.
 * getParams reads it from SMAPreference on each call, so the value stored when the request is sent
 * is used, not the value at build time.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.MultipleOMBookRequest;
import com.galdavia.network.model.response.MultipleOmBookResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class MultipleOMBookAPI extends SMAVolleyRequest<MultipleOMBookRequest, MultipleOmBookResponse> {

    private MultipleOMBookRequest request;

    private MultipleOMBookAPI(Object tag, MultipleOMBookRequest request, SMAVolleyListener<MultipleOmBookResponse> listener) {
        // The ids travel only in the request model given to the base class; getParams below does
        // not add them.
        super(Method.GET, APIEndpoint.MULTIPLE_OMBOOK.getURL(), request, MultipleOmBookResponse.class, listener, tag);
        this.request = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new MultipleOMBookAPI(this);
    }

    @Override
    public Map<String, String> getParams() {
        // When no session id is stored, the default "" is used and session_id is still put in the
        // map, with an empty value.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);
        return params;
    }

    @Override
    public Priority getPriority() {
        // Runs ahead of lower-priority requests waiting in the Volley queue.
        return Priority.IMMEDIATE;
    }

    /**
     * This constructor will be used by {@code duplicate()} method to duplicate a request that is fired previously
     *
     * @param request {@linkplain MultipleOMBookAPI} request
     */
    private MultipleOMBookAPI(MultipleOMBookAPI request) {
        super(request);
    }

    public static class Builder {
        /**
         * Ids never set on the Builder keep the int default 0, and build() places them in the
         * request as 0.
         */
        private int course_id;
        private int grade_id;
        private int ombook_id;

        private Object tag;

        private SMAVolleyListener<MultipleOmBookResponse> listener;

        public MultipleOMBookAPI build() {
            // A new request object is created on every build(), so one Builder can produce several
            // independent calls.
            MultipleOMBookRequest request = new MultipleOMBookRequest();
            request.setCourse_id(course_id);
            request.setGrade_id(grade_id);
            request.setOmbook_id(ombook_id);
            return new MultipleOMBookAPI(tag, request, listener);
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setGrade_id(int grade_id) {
            this.grade_id = grade_id;
            return this;
        }

        public Builder setListener(SMAVolleyListener<MultipleOmBookResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOmbook_id(int ombook_id) {
            this.ombook_id = ombook_id;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

    }
}
