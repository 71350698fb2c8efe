/*
 * Posts a clear-notifications call built from a ClearNotificationRequest that the caller supplies
 * whole through setQuizRequest. The same object goes to the base class and to a field, and
 * getParams reads the device type and user id from that field to build the form body. Headers are
 * replaced with an empty map, and no session id is added. duplicate shares the request object with
 * the copy.
 */
package com.galdavia.network.api;

import com.android.volley.AuthFailureError;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.ClearNotificationRequest;
import com.galdavia.network.model.response.ClearNotificationResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ClearNotificationAPI extends SMAVolleyRequest<ClearNotificationRequest, ClearNotificationResponse> {

    /**
     * BUILDER
     **/

    public static class Builder {
        private SMAVolleyListener<ClearNotificationResponse> listener;
        private Object tag;
        private ClearNotificationRequest quizRequest;
        private String user_id;

        public Builder() {
        }

        /**
         * Nothing is checked here; setQuizRequest must be called first, because getParams
         * dereferences the stored request.
         */
        public ClearNotificationAPI build() {
            return new ClearNotificationAPI(tag, quizRequest, listener);
        }

        public Builder setListener(SMAVolleyListener<ClearNotificationResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setQuizRequest(ClearNotificationRequest quizRequest) {
            this.quizRequest = quizRequest;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

    }
    /**
     * BUILDER
     **/

    private ClearNotificationRequest request;

    private ClearNotificationAPI(Object tag, ClearNotificationRequest request, SMAVolleyListener<ClearNotificationResponse> listener) {
        super(Method.POST, APIEndpoint.CLEARNOTIFICATION.getURL(), request, ClearNotificationResponse.class, listener, tag);
        this.request = request;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // An empty map drops any headers the base class would otherwise supply.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> requestBody = new HashMap<String, String>();
        requestBody.put("device_type", request.getDevice_type());
        // Appending "" turns the user id into its string form for the form map.
        requestBody.put("user_id", request.getUser_id() + "");
        return requestBody;
    }

    @Override
    public Priority getPriority() {
        // IMMEDIATE is the top Volley priority, so the queue takes this request ahead of waiting
        // requests of lower priority.
        return Priority.IMMEDIATE;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    /**
     * VOLLEY
     **/

    @Override
    public SMAVolleyRequest duplicate() {
        return new ClearNotificationAPI(this);
    }

    private ClearNotificationAPI(ClearNotificationAPI copy) {
        super(copy);
        this.request = copy.request;
    }

    /**
     * VOLLEY
     **/

}
