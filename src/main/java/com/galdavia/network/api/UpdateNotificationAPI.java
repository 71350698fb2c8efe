/*
 * Posts a notification update to the UPDATENOTIFICATION endpoint. The caller builds a complete
 * UpdateNotificationRequest and hands it to the Builder. The constructor keeps it so getParams can
 * turn its device type, user id, update value and notification ids into form fields. getHeaders
 * replaces whatever headers the base class would add with an empty map, and no session id is read
 * for this request.
 */
package com.galdavia.network.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.UpdateNotificationRequest;
import com.galdavia.network.model.response.UpdateResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UpdateNotificationAPI extends SMAVolleyRequest<UpdateNotificationRequest, UpdateResponse> {

    private UpdateNotificationRequest request;

    /**
     * Returning an empty map means no headers from SMAVolleyRequest are attached to this request.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /**
     * The request field must be non-null. user_id and notification_ids are converted to text by
     * concatenation, while device_type and update are put in exactly as their getters return them.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device_type", request.getDevice_type());
        params.put("user_id", request.getUser_id() + "");
        params.put("update", request.getUpdate());
        params.put("notification_ids", request.getNotification_ids() + "");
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
     * @param quiz request data
     * @param listener Response Listener
     */
    private UpdateNotificationAPI(Object tag, UpdateNotificationRequest quiz, SMAVolleyListener<UpdateResponse> listener) {
        super(Request.Method.POST, APIEndpoint.UPDATENOTIFICATION.getURL(), quiz, UpdateResponse.class, listener, tag);
        this.request = quiz;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new UpdateNotificationAPI(this);
    }

    private UpdateNotificationAPI(UpdateNotificationAPI internalRequest) {
        super(internalRequest);
        // The copy reuses the same request object, so it posts the same parameters.
        this.request = internalRequest.request;
    }

    public static class Builder {
        private Object tag;
        private UpdateNotificationRequest quizRequest;
        private SMAVolleyListener<UpdateResponse> listener;
        private String user_id;

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<UpdateResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setQuizRequest(UpdateNotificationRequest quizRequest) {
            this.quizRequest = quizRequest;
            return this;
        }

        /**
         * Passes the request given to setQuizRequest through unchanged, so the caller must fill
         * every field before building.
         */
        public UpdateNotificationAPI build() {
            return new UpdateNotificationAPI(tag, quizRequest, listener);
        }
    }
}
