/*
 * Binds a user's session and profile on top of ValueObject's fields. Every field has a getter and
 * a setter. Keys the class lacks are ignored, and keys missing from the JSON leave strings null,
 * numbers 0 and active false.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Answer of login, social login, registration, OTP verification/registration and password change. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse extends ValueObject implements Serializable {

    /**
     * A long, so ids past the int range are kept; 0 when the key is missing.
     */
    private long user_id;
    /**
     * Null when the answer carries no session_id key, so callers that store it need a null check.
     */
    private String session_id;
    /**
     * The user type is free text; nothing here limits it to known values or compares it.
     */
    private String usertype;
    /**
     * name is held apart from first_name and last_name; nothing here joins or splits them.
     */
    private String name;
    private String username;
    private String first_name;
    private String last_name;
    private String email_id;
    private String phone;
    private String gender;
    /**
     * The date of birth, like the other profile fields, stays as the text sent, with no parsing.
     */
    private String date_of_birth;
    private String photo;
    private String city;
    private String state;
    private String country;
    /**
     * The pincode is text, so leading zeros survive.
     */
    private String pincode;
    private String timezone;
    /**
     * The getter is getActive rather than isActive; Jackson still maps both accessors to the
     * active key.
     */
    private boolean active;
    /**
     * An int, not a boolean, so any number the server sends is kept; 0 when the key is missing.
     */
    private int password_changed;
    /**
     * Same int type as otp_id in OTPRegisterRequest; 0 when the answer carries none.
     */
    private int otp_id;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getPassword_changed() {
        return password_changed;
    }

    public void setPassword_changed(int password_changed) {
        this.password_changed = password_changed;
    }

    public int getOtp_id() {
        return otp_id;
    }

    public void setOtp_id(int otp_id) {
        this.otp_id = otp_id;
    }
}
