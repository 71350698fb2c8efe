/*
 * Asks the server to send an OTP through an immediate-priority POST, and parses the reply as
 * OTPSendResponse. The nested Builder gathers username, OTP purpose and calling code; build puts
 * them, plus a security key and its MD5 salt, into a new OTPSendRequest. The constructor stores
 * that object, getParams turns it into five string fields, and duplicate shares the same object
 * with the copy.
 */
package com.galdavia.network.api.otp;

import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.otp.OTPSendRequest;
import com.galdavia.network.model.response.OTPSendResponse;
import com.galdavia.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This request is used to OTP Send.
 */
public class OtpSendAPI extends SMAVolleyRequest<OTPSendRequest, OTPSendResponse> {

    private OTPSendRequest request;

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    /**
     * The body argument to the superclass is null; the data stays in the request field, and
     * getParams reads it from there.
     */
    private OtpSendAPI(Object tag, OTPSendRequest body, SMAVolleyListener<OTPSendResponse> listener) {
        super(Request.Method.POST, APIEndpoint.OTP_SEND.getURL(), null, OTPSendResponse.class, listener, tag);
        request = body;
    }

    /**
     * Prepares the duplicate Request from current request.
     */
    @Override
    public SMAVolleyRequest duplicate() {
        return new OtpSendAPI(this);
    }

    /**
     * Copy constructor behind duplicate; it reuses the same OTPSendRequest reference, so the copy
     * sends the same key and salt.
     */
    private OtpSendAPI(OtpSendAPI api) {
        super(api);
        request = api.request;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();

        // username is the only trimmed field, so "  user1" goes out as "user1"; a null username
        // throws NullPointerException here.
        map.put("username", request.getUsername().trim());
        map.put("otp_purpose", request.getOtp_purpose());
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
        private String calling_code;


        private Object tag;
        private SMAVolleyListener<OTPSendResponse> listener;

        /**
         * Each call builds a new OTPSendRequest from the current Builder values; fields that were
         * never set are passed on as null.
         */
        public OtpSendAPI build() {
            OTPSendRequest request = new OTPSendRequest();
            request.setOtp_purpose(otp_purpose);
            request.setUsername(username);
            request.setCalling_code(calling_code);
            // The key is fetched once per build and its MD5 becomes the salt, so the two always
            // match inside one request.
            String key = AppUtil.getAPISecurityKey();
            request.setKey(key);
            request.setSalt(AppUtil.md5(key));
            return new OtpSendAPI(tag, request, listener);
        }

        public Builder setCalling_code(String calling_code) {
            this.calling_code = calling_code;
            return this;
        }

        public Builder setListener(SMAVolleyListener<OTPSendResponse> listener) {
            this.listener = listener;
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
