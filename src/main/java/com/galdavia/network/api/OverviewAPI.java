/*
 * Requests course overview data with a high-priority GET. The Builder copies only a course id into
 * an OverViewRequest, and the constructor passes it to the base class as the request model.
 * getParams adds the session id, which it reads from SMAPreference on every call, so the id stored
 * at send time is used.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.OverViewRequest;
import com.galdavia.network.model.response.OverViewResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class OverviewAPI  extends SMAVolleyRequest<OverViewRequest, OverViewResponse> {

    private OverViewRequest request;
    private OverviewAPI(Object tag, OverViewRequest request, SMAVolleyListener<OverViewResponse> listener) {
        // The course id reaches the server only through this request model; getParams does not
        // include it.
        super(Method.GET, APIEndpoint.Overview.getURL(), request,OverViewResponse.class, listener, tag);
        this.request = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new OverviewAPI(this);
    }


    @Override
    public Map<String, String> getParams() {
        // When no session id is stored, the default "" is used and the parameter is still added.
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
     * @param request {@linkplain com.galdavia.network.api.OverviewAPI} request
     */
    private OverviewAPI(OverviewAPI request) {
        super(request);
    }

    public static class Builder {

        /**
         * If setCourse_id is never called, the course id stays 0 and build() copies that 0 into
         * the request.
         */
        private int course_id;


        private Object tag;

        private SMAVolleyListener<OverViewResponse> listener;

        public OverviewAPI build() {
            OverViewRequest request = new OverViewRequest();
            request.setCourse_id(course_id);
            return new OverviewAPI(tag, request, listener);
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }


        public Builder setListener(SMAVolleyListener<OverViewResponse> listener) {
            this.listener = listener;
            return this;
        }


        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

    }
}
