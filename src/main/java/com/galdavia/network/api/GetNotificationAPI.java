/*
 * Builds a POST request to the push notification endpoint that sends a device type and a user id
 * as form parameters and parses a ResponseNotification. build stores the user id as text and sets
 * the device type to the literal ANDROID. getParams reads those two fields from the request kept
 * in this class's field. The copy constructor copies that field, so a duplicate sends the same
 * values. No headers are sent.
 */
package com.galdavia.network.api;

import com.android.volley.AuthFailureError;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.RequestNotification;
import com.galdavia.network.model.response.ResponseNotification;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GetNotificationAPI extends SMAVolleyRequest<RequestNotification, ResponseNotification> {


    private RequestNotification request;

    private GetNotificationAPI(Object tag, RequestNotification request, SMAVolleyListener<ResponseNotification> listener) {
        super(Method.POST, APIEndpoint.PUSHNOTIFICATION.getURL(), request, ResponseNotification.class, listener, tag);
        this.request = request;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns an immutable empty map, so no headers accompany this request.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("device_type", request.device_type);
        // Concatenating with an empty string yields a String whatever the field's type.
        map.put("user_id", request.user_id + "");
        return map;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new GetNotificationAPI(this);
    }

    private GetNotificationAPI(GetNotificationAPI api) {
        super(api);
        this.request = api.request;
    }

    public static class Builder {
        private String device_type;


        private String user_id;
        private Object tag;
        private SMAVolleyListener<ResponseNotification> listener;

        public GetNotificationAPI build() {

            RequestNotification request = new RequestNotification();
            // user_id is already a String, so the concatenation only matters for null: a null
            // value becomes the text "null" rather than a null field.
            request.setUser_id(user_id + "");


            // The device type is set to this literal on every build.
            request.setDevice_type("ANDROID");
            return new GetNotificationAPI(tag, request, listener);
        }

        public Builder setDevice(String device_type) {
            this.device_type = device_type;
            return this;
        }


        public Builder setListener(SMAVolleyListener<ResponseNotification> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUser_id(String user_id) {
            this.user_id = user_id;
            return this;
        }
    }
}
