/*
 * Builds a GET request to the join class endpoint that carries a single id and delivers a
 * JoinClassResponse. The Builder stores that id through setScheduleId, and build copies it into a
 * JoinClassRequest with setId. No session id or other form parameter is added. duplicate returns a
 * copy made through the copy constructor.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.JoinClassRequest;
import com.galdavia.network.model.response.JoinClassResponse;

import java.util.HashMap;
import java.util.Map;

public class JoinClassAPI extends SMAVolleyRequest<JoinClassRequest, JoinClassResponse> {
    @Override
    public Map<String, String> getParams() {
        // A new empty map each call, so, unlike the discussion requests, no session id goes with
        // this one.
        return new HashMap<>();
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    private JoinClassAPI(Object tag, JoinClassRequest request, SMAVolleyListener<JoinClassResponse> listener) {
        super(Method.GET, APIEndpoint.JOIN_CLASS.getURL(), request, JoinClassResponse.class, listener, tag);
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new JoinClassAPI(this);
    }

    private JoinClassAPI(JoinClassAPI api) {
        super(api);
    }

    public static class Builder {
        /**
         * This field defaults to 0, so a build without setScheduleId sends id 0.
         */
        private int id;

        private Object tag;
        private SMAVolleyListener<JoinClassResponse> listener;

        public JoinClassAPI build() {

            JoinClassRequest request = new JoinClassRequest();

            request.setId(id);

            return new JoinClassAPI(tag, request, listener);
        }

        public Builder setListener(SMAVolleyListener<JoinClassResponse> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Sets the only id this request carries, which build passes on through setId.
         */
        public Builder setScheduleId(int id) {
            this.id = id;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }
}
