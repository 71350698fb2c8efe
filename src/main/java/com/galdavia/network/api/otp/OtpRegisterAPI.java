/*
 * Sends an OTP-based registration as an immediate-priority POST whose reply is parsed as
 * LoginResponse. Callers set the user details, OTP and OTP id on the nested Builder; build copies
 * them into a new OTPRegisterRequest and adds a security key with its MD5 salt. The constructor
 * keeps that object in a field, and getParams flattens it into a map of twelve string fields.
 * duplicate hands the same request object to the copy, so a retried request sends the same key and
 * salt.
 */
package com.galdavia.network.api.otp;

import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.otp.OTPRegisterRequest;
import com.galdavia.network.model.response.LoginResponse;
import com.galdavia.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This request is used to OTP REGISTER.
 */
public class OtpRegisterAPI extends SMAVolleyRequest<OTPRegisterRequest, LoginResponse> {

    /**
     * Set in each constructor and shared, not copied, by duplicates.
     */
    private OTPRegisterRequest request;

    /**
     * IMMEDIATE is Volley's highest priority, so the queue dispatches this request ahead of
     * waiting requests of lower priority.
     */
    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    private OtpRegisterAPI(Object tag, OTPRegisterRequest body, SMAVolleyListener<LoginResponse> listener) {
        super(Request.Method.POST, APIEndpoint.REGISTER_WITH_OTP.getURL(), null, LoginResponse.class, listener, tag);
        request = body;
    }

    /**
     * Prepares the duplicate Request from current request.
     */
    @Override
    public SMAVolleyRequest duplicate() {
        return new OtpRegisterAPI(this);
    }

    /**
     * Copy constructor behind duplicate; it assigns the same OTPRegisterRequest reference, so any
     * later change to that object shows in both requests.
     */
    private OtpRegisterAPI(OtpRegisterAPI api) {
        super(api);
        request = api.request;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call, holding the values currently in the request object.
        Map<String, String> map = new HashMap<>();
        // Only username is trimmed, so " user1 " is sent as "user1"; a null username throws
        // NullPointerException, so setUsername is required before the request is sent.
        map.put("username", request.getUsername().trim());
        map.put("otp_purpose", request.getOtp_purpose());
        // Joining with an empty string turns the int into text; an otp_id never set on the Builder
        // stays 0 and is sent as "0".
        map.put("otp_id", request.getOtp_id() + "");
        map.put("otp", request.getOtp());
        map.put("email", request.getEmail());
        map.put("firstname", request.getFirstname());
        map.put("lastname", request.getLastname());
        map.put("phone", request.getPhone());
        map.put("password", request.getPassword());
        map.put("calling_code", request.getCalling_code());
        map.put("salt", request.getSalt());
        map.put("key", request.getKey());
        return map;
    }

    /**
     * Builder Class to construct the request cleanly.
     */
    public static class Builder {
        private String email;
        private String username;
        private String firstname;
        private String lastname;
        private String phone;
        private String password;
        private String otp_purpose;
        private String calling_code;
        private int otp_id;
        private String otp;


        private Object tag;
        private SMAVolleyListener<LoginResponse> listener;

        /**
         * Copies the Builder fields into a fresh OTPRegisterRequest on each call, so one Builder
         * can yield several independent requests; String fields that were never set stay null.
         */
        public OtpRegisterAPI build() {
            OTPRegisterRequest request = new OTPRegisterRequest();
            request.setOtp_purpose(otp_purpose);
            request.setUsername(username);
            request.setEmail(email);
            request.setFirstname(firstname);
            request.setLastname(lastname);
            request.setPhone(phone);
            request.setPassword(password);
            request.setOtp(otp);
            request.setOtp_id(otp_id);
            request.setCalling_code(calling_code);

            // getAPISecurityKey is called once per build, and the salt is the MD5 of that same
            // key, so key and salt always belong together within one request.
            String key = AppUtil.getAPISecurityKey();
            request.setKey(key);
            request.setSalt(AppUtil.md5(key));
            return new OtpRegisterAPI(tag, request, listener);
        }

        public Builder setCalling_code(String calling_code) {
            this.calling_code = calling_code;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setFirstname(String firstname) {
            this.firstname = firstname;
            return this;
        }

        public Builder setLastname(String lastname) {
            this.lastname = lastname;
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

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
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
