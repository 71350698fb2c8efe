/*
 * Builds a GET request for course enrolment whose URL is the REST base from APIUtil followed by a
 * caller-supplied path, and delivers an EnrollCourseResponse. build sends an empty EnrollRequest,
 * so any values the server needs must travel in that path or in the session id that getParams
 * adds. Both constructors are public, so instances can also be made without the Builder.
 */
package com.galdavia.network.api;

import com.android.volley.Request;
import com.galdavia.network.APIUtil;
import com.galdavia.network.INetworkRequest;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.EnrollRequest;
import com.galdavia.network.model.response.EnrollCourseResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class EnrollApi extends SMAVolleyRequest<EnrollRequest, EnrollCourseResponse> {


    public EnrollApi(Object tag, String url, EnrollRequest request, SMAVolleyListener<EnrollCourseResponse> listener) {

        // This is plain string concatenation: a base of "b/" and a path of "x" give "b/x". A null
        // path becomes the text "null" appended to the base.
        super(Request.Method.GET, APIUtil.getRestUrl() + url, request, EnrollCourseResponse.class, listener, tag);
    }

    @Override
    public INetworkRequest duplicate() {
        // Declared to return INetworkRequest rather than SMAVolleyRequest, and it builds the copy
        // through the public copy constructor.
        return new EnrollApi(this);
    }

    @Override
    public Map<String, String> getParams() {
        // Read on every call with an empty string as the default, so the session stored at send
        // time is used.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        return params;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    public EnrollApi(EnrollApi api) {
        super(api);
    }

    public static class Builder {

        private Object tag;
        private String url;
        private SMAVolleyListener<EnrollCourseResponse> listener;

        public EnrollApi build() {
            EnrollRequest request = new EnrollRequest();
            return new EnrollApi(tag, url, request, listener);
        }

        public Builder setListener(SMAVolleyListener<EnrollCourseResponse> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The value is only a path suffix; the REST base is added in the constructor.
         */
        public Builder setMethodUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }


    }
}
