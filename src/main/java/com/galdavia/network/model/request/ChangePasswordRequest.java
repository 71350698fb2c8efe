/*
 * Plain bean for a password change, holding an int change_password flag, key, salt, old_password
 * and password, each with a getter and setter. It carries no session id, and Jackson skips unknown
 * properties when reading it.
 */
package com.galdavia.network.model.request;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangePasswordRequest implements Serializable {


    /**
     * Stays 0 until setChange_password is called.
     */
    private int change_password;
    private String key;
    private String old_password;
    private String password;
    private String salt;

    public int getChange_password() {
        return change_password;
    }

    public String getKey() {
        return key;
    }

    public String getOld_password() {
        return old_password;
    }

    public String getPassword() {
        return password;
    }

    public String getSalt() {
        return salt;
    }

    public void setChange_password(int change_password) {
        this.change_password = change_password;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
