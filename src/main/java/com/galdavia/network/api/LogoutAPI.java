/*
 * Sends a high-priority GET logout request with a session cookie taken from its LogoutRequest. The
 * Builder takes only a listener and a tag, creates a LogoutRequest and passes it to the
 * constructor. The constructor gives it to the base class and also keeps it in a field that
 * getHeaders reads. duplicate() creates a copy that shares that same request.
 */
package com.galdavia.network.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.LogoutRequest;
import com.galdavia.network.model.response.LogOutResponse;

import java.util.Map;

public class LogoutAPI extends SMAVolleyRequest<LogoutRequest, LogOutResponse> {

    /*
     * DON'T FORGET TO UPDATE duplicate method when editing this class, if there are more or less request property added
     */

    private static final String ENDPOINT_ARN = "endpointArn";
    public static final String DEVICE_ID = "deviceId";
    public static final String APP = "app";

    private LogoutRequest logoutRequest;

    private LogoutAPI(Object tag, SMAVolleyListener<LogOutResponse> listener, LogoutRequest logoutRequest) {
        // The LogoutRequest serves as the base request model and is also kept here for getHeaders.
        super(Request.Method.GET, APIEndpoint.LOGOUT.getURL(), logoutRequest, LogOutResponse.class, listener, tag);
        this.logoutRequest = logoutRequest;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Starts from the base headers, so the cookie is added to them rather than replacing them.
        Map<String, String> headers = super.getHeaders();

        // session_id is read when the headers are built, so the current value on the shared
        // LogoutRequest is what gets sent.
        addSessionCookie(headers, logoutRequest.session_id);
        return headers;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    public String getBodyContentType() {
        // Declares the body as form-encoded using the base class constant.
        return SMAVolleyRequest.PROTOCOL_FORM_CONTENT_TYPE;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new LogoutAPI(this);
    }

    /**
     * This constructor will be used by {@code duplicate()} method to duplicate a request that is fired previously
     *
     * @param request {@linkplain LogoutAPI} request
     */
    private LogoutAPI(LogoutAPI request) {
        super(request);
        // Copies the reference, so the duplicate sends the same session id.
        this.logoutRequest = request.logoutRequest;
    }

    public static class Builder {
        private SMAVolleyListener<LogOutResponse> listener;
        private Object tag;

        public LogoutAPI build() {
            // build() sets no fields on the new LogoutRequest.
            LogoutRequest logoutRequest = new LogoutRequest();
            return new LogoutAPI(tag, listener, logoutRequest);
        }

        public Builder setListener(SMAVolleyListener<LogOutResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }

}
