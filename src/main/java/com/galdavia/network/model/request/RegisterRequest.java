/*
 * Holds registration form values as eight strings, each with a getter and setter: firstname,
 * lastname, id_dob_birthDay, password, pemail, phone, radio_ak and username. It carries no session
 * id.
 */
package com.galdavia.network.model.request;

import java.io.Serializable;

/**
 * Serializable lets the bean go through Java serialization, and all eight fields, password
 * included, are written because none is transient.
 */
public class RegisterRequest implements Serializable {

    /**
     * All fields start as null. No setter checks or trims its input, so empty or null values are
     * stored as given.
     */
    private String firstname;
    private String id_dob_birthDay;
    private String lastname;
    private String password;
    private String pemail;
    private String phone;

    private String radio_ak;
    private String username;

    public String getFirstname() {
        return firstname;
    }

    public String getId_dob_birthDay() {
        return id_dob_birthDay;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPassword() {
        return password;
    }

    public String getPemail() {
        return pemail;
    }

    public String getPhone() {
        return phone;
    }

    public String getRadio_ak() {
        return radio_ak;
    }

    public String getUsername() {
        return username;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setId_dob_birthDay(String id_dob_birthDay) {
        this.id_dob_birthDay = id_dob_birthDay;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPemail(String pemail) {
        this.pemail = pemail;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }



    public void setRadio_ak(String radio_ak) {
        this.radio_ak = radio_ak;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
