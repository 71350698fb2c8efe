/*
 * Submits an OTP together with its id for verification in an immediate-priority POST, and parses
 * the reply as LoginResponse. The nested Builder collects username, purpose, OTP, OTP id and
 * calling code; build adds a security key and its MD5 salt in a new OTPVerifyRequest. The
 * constructor keeps that object, and getParams flattens it into seven string fields. duplicate
 * passes the same object to the copy, so a repeat sends identical values.
 */
package com.galdavia.network.api.otp;

import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.otp.OTPVerifyRequest;
import com.galdavia.network.model.response.LoginResponse;
import com.galdavia.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This request is used to OTP VERIFY.
 */
public class OtpVerifyAPI extends SMAVolleyRequest<OTPVerifyRequest, LoginResponse> {

    /**
     * Assigned once per constructor and shared by every duplicate instead of being copied.
     */
    private OTPVerifyRequest request;

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    /**
     * The body argument is null; the fields reach the server from the request field through
     * getParams.
     */
    private OtpVerifyAPI(Object tag, OTPVerifyRequest body, SMAVolleyListener<LoginResponse> listener) {
        super(Request.Method.POST, APIEndpoint.OTP_VERIFY.getURL(), null, LoginResponse.class, listener, tag);
        request = body;
    }

    /**
     * Prepares the duplicate Request from current request.
     */
    @Override
    public SMAVolleyRequest duplicate() {
        return new OtpVerifyAPI(this);
    }

    /**
     * Copy constructor used by duplicate; both requests point at one OTPVerifyRequest, so a change
     * to it affects each of them.
     */
    private OtpVerifyAPI(OtpVerifyAPI api) {
        super(api);
        request = api.request;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();

        // Only username is trimmed, so " user1 " becomes "user1"; a null username throws
        // NullPointerException.
        map.put("username", request.getUsername().trim());
        map.put("otp_purpose", request.getOtp_purpose());
        // The int becomes text through string concatenation; if setOtp_id was never called the
        // Builder's default 0 is sent as "0".
        map.put("otp_id", request.getOtp_id() + "");
        map.put("otp", request.getOtp());
        map.put("calling_code", request.getCalling_code());
        map.put("salt", request.getSalt());
        map.put("key", request.getKey());
        return map;
    }

    /**
     * Builder Class to construct the request cleanly.
     */
    public static class Builder {
        private String otp_purpose;
        private String username;
        private int otp_id;
        private String calling_code;
        private String otp;


        private Object tag;
        private SMAVolleyListener<LoginResponse> listener;

        /**
         * Copies the current Builder values into a fresh OTPVerifyRequest on each call, so the
         * same Builder can yield several requests; unset strings stay null.
         */
        public OtpVerifyAPI build() {
            OTPVerifyRequest request = new OTPVerifyRequest();
            request.setOtp_purpose(otp_purpose);
            request.setUsername(username);
            request.setOtp(otp);
            request.setOtp_id(otp_id);
            request.setCalling_code(calling_code);

            // getAPISecurityKey runs once per build and the salt is that key's MD5, keeping the
            // pair consistent for the request.
            String key = AppUtil.getAPISecurityKey();
            request.setKey(key);
            request.setSalt(AppUtil.md5(key));
            return new OtpVerifyAPI(tag, request, listener);
        }

        public Builder setCalling_code(String calling_code) {
            this.calling_code = calling_code;
            return this;
        }

        public Builder setListener(SMAVolleyListener<LoginResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOtp(String otp) {
            this.otp = otp;
            return this;
        }

        public Builder setOtp_id(int otp_id) {
            this.otp_id = otp_id;
            return this;
        }

        public Builder setOtp_purpose(String otp_purpose) {
            this.otp_purpose = otp_purpose;
            return this;
        }


        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }
    }
}
