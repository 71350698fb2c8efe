package com.galdavia.network.api;

import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.NotificationRequest;
import com.galdavia.network.model.response.NotificationResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * GET call to the push notification endpoint with an empty request model.
 */
public class NotificationApi extends SMAVolleyRequest<NotificationRequest, NotificationResponse> {

    /*
     * DON'T FORGET TO UPDATE duplicate method when editing this class, if there are more or less request property added
     */
    private NotificationApi(Object tag, NotificationRequest request, SMAVolleyListener<NotificationResponse> listener) {
        super(Request.Method.GET, APIEndpoint.PUSHNOTIFICATION.getURL(), request, NotificationResponse.class, listener, tag);
    }

    @Override
    public Map<String, String> getParams() {
        // No params are added, so the map is always empty but still mutable.
        HashMap<String, String> params = new HashMap<String, String>();

        return params;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new NotificationApi(this);
    }

    @Override
    public Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

    /**
     * This constructor will be used by {@code duplicate()} method to duplicate a request that is fired previously
     *
     * @param request {@linkplain NotificationApi} request
     */
    private NotificationApi(NotificationApi request) {
        super(request);
    }

    public static class Builder {
        private SMAVolleyListener<NotificationResponse> listener;
        private Object tag;
        private String domain;

        /**
         * Each build creates a new NotificationRequest with no fields set. Only tag and listener
         * are taken from the builder.
         */
        public NotificationApi build() {
            NotificationRequest request = new NotificationRequest();
            return new NotificationApi(tag, request, listener);
        }

      public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setListener(SMAVolleyListener<NotificationResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }

}
