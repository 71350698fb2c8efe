/*
 * Serializable bean for an OTP verification call: the same five strings as the send request plus
 * the entered code and a numeric id, with a session id read from preferences at construction and
 * never exposed by an accessor.
 */
package com.galdavia.network.model.request.otp;

import com.galdavia.util.SMAPreference;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson skips unknown keys when reading this bean instead of failing, and keys that are absent
 * leave their fields at defaults.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OTPVerifyRequest implements Serializable {
    private String calling_code,username,key,otp_purpose,salt,otp;
    /**
     * An int, so it reads 0 until setOtp_id is called and is never null.
     */
    private int otp_id;
    private String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    public String getCalling_code() {
        return calling_code;
    }

    public String getKey() {
        return key;
    }

    public String getOtp() {
        return otp;
    }

    public int getOtp_id() {
        return otp_id;
    }

    public String getOtp_purpose() {
        return otp_purpose;
    }

    public String getSalt() {
        return salt;
    }

    public String getUsername() {
        return username;
    }

    public void setCalling_code(String calling_code) {
        this.calling_code = calling_code;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setOtp_id(int otp_id) {
        this.otp_id = otp_id;
    }

    public void setOtp_purpose(String otp_purpose) {
        this.otp_purpose = otp_purpose;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
