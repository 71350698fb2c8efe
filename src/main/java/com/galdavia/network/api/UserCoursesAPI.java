/*
 * Fetches the user's course list with a GET to the USER_COURSES endpoint. The Builder creates an
 * empty UserCoursesRequest and passes it, with the tag and listener, to the SMAVolleyRequest base.
 * getParams contributes no parameters, and duplicate rebuilds the request through the private copy
 * constructor.
 */
package com.galdavia.network.api;

import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.UserCoursesRequest;
import com.galdavia.network.model.response.UserCoursesResponse;

import java.util.HashMap;
import java.util.Map;

public class UserCoursesAPI extends SMAVolleyRequest<UserCoursesRequest, UserCoursesResponse> {

    /**
     * Returns a new empty map, so this class adds no form parameters and no session id.
     */
    @Override
    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

    private UserCoursesAPI(Object tag, UserCoursesRequest request, SMAVolleyListener<UserCoursesResponse> listener) {
        super(Request.Method.GET, APIEndpoint.USER_COURSES.getURL(), request, UserCoursesResponse.class, listener, tag);
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new UserCoursesAPI(this);
    }

    private UserCoursesAPI(UserCoursesAPI request) {
        super(request);
    }

    public static class Builder {
        private Object tag;
        private String domain;
        private SMAVolleyListener<UserCoursesResponse> listener;

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setListener(SMAVolleyListener<UserCoursesResponse> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each build creates a new request object with no fields set and pairs it with the current
         * tag and listener.
         */
        public UserCoursesAPI build() {
            UserCoursesRequest request = new UserCoursesRequest();
            return new UserCoursesAPI(tag, request, listener);
        }
    }
}
