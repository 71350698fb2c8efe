/*
 * Reports content access for a course to the UPDATE_CONTENT_ACCESS endpoint as a POST form. The
 * Builder gathers the course, grade, ombook and sub course ids plus a ContentAccessJson model into
 * an UpdateContentAccessRequest. The constructor stores that request so getParams can later
 * flatten it into string parameters. The nested model is serialized to JSON with APIUtil and sent
 * as one form field next to the session id from preferences.
 */
package com.galdavia.network.api;

import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.APIUtil;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.UpdateContentAccessRequest;
import com.galdavia.network.model.response.UpdateContentAccessResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class UpdateContentAccessAPI extends SMAVolleyRequest<UpdateContentAccessRequest, UpdateContentAccessResponse> {

    private UpdateContentAccessRequest request;

    /**
     * Builds the form map anew on each call. Numeric ids become strings by concatenation, so an id
     * of 42 set through the Builder is sent as "42".
     */
    @Override
    public Map<String, String> getParams() {
        // The ContentAccessJson object is turned into a JSON string before the map is built, so it
        // arrives as text inside the single content_access_json field.
        String content_access_json = APIUtil.createJsonFromModel(request.getContent_access_json());
        // Read from preferences at call time, with an empty-string default when nothing is stored.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("course_id", request.getCourse_id() + "");
        params.put("grade_id", request.getGrade_id() + "");
        params.put("ombook_id", request.getOmbook_id() + "");
        params.put("sub_course_id", request.getSub_course_id() + "");
        params.put("content_access_json", content_access_json);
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
    private UpdateContentAccessAPI(Object tag, UpdateContentAccessRequest request, SMAVolleyListener<UpdateContentAccessResponse> listener) {
        super(Request.Method.POST, APIEndpoint.UPDATE_CONTENT_ACCESS.getURL(), request, UpdateContentAccessResponse.class, listener, tag);
        this.request = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new UpdateContentAccessAPI(this);
    }

    private UpdateContentAccessAPI(UpdateContentAccessAPI internalRequest) {
        super(internalRequest);
        // Shares the original request object rather than copying it, so the duplicate sends the
        // same values, and a later change to that object affects both instances.
        this.request = internalRequest.request;
    }

    public static class Builder {
        private Object tag;
        private SMAVolleyListener<UpdateContentAccessResponse> listener;
        private int course_id;
        private int grade_id;
        private int ombook_id;
        private int sub_course_id;
        private UpdateContentAccessRequest.ContentAccessJson content_access_json;

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<UpdateContentAccessResponse> listener) {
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

        public Builder setOmbook_id(int ombook_id) {
            this.ombook_id = ombook_id;
            return this;
        }

        public Builder setSub_course_id(int sub_course_id) {
            this.sub_course_id = sub_course_id;
            return this;
        }

        public Builder setContent_access_json(UpdateContentAccessRequest.ContentAccessJson content_access_json) {
            this.content_access_json = content_access_json;
            return this;
        }

        /**
         * Copies every Builder field into a new request object. Fields never set keep their
         * defaults: 0 for the ids and null for content_access_json.
         */
        public UpdateContentAccessAPI build() {
            UpdateContentAccessRequest request = new UpdateContentAccessRequest();
            request.setCourse_id(course_id);
            request.setGrade_id(grade_id);
            request.setOmbook_id(ombook_id);
            request.setSub_course_id(sub_course_id);
            request.setContent_access_json(content_access_json);
            return new UpdateContentAccessAPI(tag, request, listener);
        }
    }
}
