/*
 * Builds a POST request to the reset password endpoint that sends the user's email, a fixed ak
 * value, a key and that key's MD5 salt as form parameters, and parses a ForgotPasswordResponse.
 * The superclass is given null as its request object, so the values travel only through getParams.
 * getParams reads the ForgotPasswordRequest held in this class's own field. That is why the copy
 * constructor copies the field: without it, a duplicate would hit a null request in getParams.
 * parseNetworkResponse defers to the superclass and returns its result.
 */
package com.galdavia.network.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.ForgotPasswordRequest;
import com.galdavia.network.model.response.ForgotPasswordResponse;
import com.galdavia.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordAPI extends SMAVolleyRequest<ForgotPasswordRequest, ForgotPasswordResponse> {
    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // The email is trimmed before sending, so spaces around what the user typed are dropped; a
        // null email would make trim throw.
        map.put("email", request.getEmail().trim());
        map.put("ak", "YOUR_API_KEY");
        map.put("salt", request.getSalt());
        map.put("key", request.getKey());
        return map;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    protected Response<ForgotPasswordResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<ForgotPasswordResponse> response = super.parseNetworkResponse(networkResponse);
        // A null result is passed back unchanged, before any header is looked at.
        if (response.result == null) return response;
        if (networkResponse.headers.containsKey("Set-Cookie")) {
            String cookie = networkResponse.headers.get("Set-Cookie");
            networkResponse.headers.entrySet();
        }
        return response;
    }

    private ForgotPasswordRequest request;

    private ForgotPasswordAPI(Object tag, ForgotPasswordRequest request, SMAVolleyListener<ForgotPasswordResponse> listener) {
        // null is passed as the body object; the form values come from getParams instead.
        super(Method.POST, APIEndpoint.RESET_PASSWORD.getURL(), null, ForgotPasswordResponse.class, listener, tag);
        this.request = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new ForgotPasswordAPI(this);
    }

    private ForgotPasswordAPI(ForgotPasswordAPI api) {
        super(api);
        this.request = api.request;
    }

    public static class Builder {
        private String username;
        private Object tag;
        private SMAVolleyListener<ForgotPasswordResponse> listener;

        public ForgotPasswordAPI build() {

            ForgotPasswordRequest request = new ForgotPasswordRequest();
            request.setEmail(username);
            String key = AppUtil.getAPISecurityKey();
            request.setKey(key);
            // The salt is the MD5 digest of the same key fetched just above, so the two always
            // correspond within one request.
            request.setSalt(AppUtil.md5(key));
            return new ForgotPasswordAPI(tag, request, listener);
        }


        /**
         * The username is stored as the request's email.
         */
        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setListener(SMAVolleyListener<ForgotPasswordResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }
}
