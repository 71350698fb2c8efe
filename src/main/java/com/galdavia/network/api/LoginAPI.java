/*
 * Builds the login call as a high-priority POST whose form parameters carry the username,
 * password, calling code, an API key and an MD5 salt of that key. The nested Builder collects the
 * user's input, reads the key from AppUtil, fills a LoginRequest and passes it to the private
 * constructor. The constructor keeps that request in a field so getParams can read it when the
 * request is sent. Response parsing is delegated to the base class, and duplicate() creates a copy
 * that shares the same LoginRequest.
 */
package com.galdavia.network.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.LoginRequest;
import com.galdavia.network.model.response.LoginResponse;
import com.galdavia.util.AppUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginAPI extends SMAVolleyRequest<LoginRequest, LoginResponse> {

    /*
     * DON'T FORGET TO UPDATE duplicate method when editing this class, if there are more or less request property added
     */

    private LoginRequest request;

    private LoginAPI(Object tag, LoginRequest request, SMAVolleyListener<LoginResponse> listener) {
        // Passes null where the other requests pass their request model, so the login fields are
        // supplied only by getParams.
        super(Request.Method.POST, APIEndpoint.LOGIN.getURL(), null, LoginResponse.class, listener, tag);
        this.request = request;
    }

    @Override
    protected Response<LoginResponse> parseNetworkResponse(NetworkResponse response) {
        Response<LoginResponse> parsedResponse = super.parseNetworkResponse(response);

        // A null result means the base parse produced no LoginResponse, so it is returned as is
        // without looking at the headers.
        if (parsedResponse.result == null) {
            return parsedResponse;
        }

        if (response.headers.containsKey("Set-Cookie")) {
            String cookie = response.headers.get("Set-Cookie");
            Set<Map.Entry<String, String>> cookiesEntries = response.headers.entrySet();
        }

        return parsedResponse;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns an empty map instead of calling super.getHeaders(), so none of the base
        // request's headers go out with the login call.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Trims leading and trailing whitespace from the username; a username left unset on the
        // Builder is null and throws NullPointerException here.
        params.put("username", request.getUsername().trim());
        // Spaces are replaced with "%20" before trimming, so trim() only removes other edge
        // whitespace such as tabs or newlines; for example " pa ss" becomes "%20pa%20ss".
        params.put("password", request.getPassword().replaceAll(" ", "%20").trim());
        params.put("calling_code", request.getCalling_code());
        // The salt is the MD5 of the key sent below, because both come from the same call in
        // Builder.build().
        params.put("salt", request.getSalt());
        params.put("key", request.getKey());
        return params;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new LoginAPI(this);
    }

    @Override
    public Priority getPriority() {
        // IMMEDIATE is Volley's highest priority, so the queue dispatches this request ahead of
        // queued lower-priority ones.
        return Request.Priority.IMMEDIATE;
    }

    /**
     * This constructor will be used by {@code duplicate()} method to duplicate a request that is fired previously
     *
     * @param request {@linkplain LoginAPI} request
     */
    private LoginAPI(LoginAPI request) {
        super(request);
        // Copies the reference, so the original and the duplicate share one LoginRequest.
        this.request = request.request;
    }

    public static class Builder {
        private SMAVolleyListener<LoginResponse> listener;
        private Object tag;
        private String email, password, calling_code;

        public LoginAPI build() {
            LoginRequest request = new LoginRequest();
            request.setUsername(email);
            request.setPassword(password);
            request.setCalling_code(calling_code);
            // A fresh key is read on every build(), and its MD5 hash becomes the salt.
            String apiSecurityKey = AppUtil.getAPISecurityKey();
            request.setKey(apiSecurityKey);
            request.setSalt(AppUtil.md5(apiSecurityKey));
            return new LoginAPI(tag, request, listener);
        }

        public Builder setCalling_code(String calling_code) {
            this.calling_code = calling_code;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setListener(SMAVolleyListener<LoginResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }

}
