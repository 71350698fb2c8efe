/*
 * Result of a registration call read from JSON: a session id string, a profile picture string and
 * a user string, with unknown keys skipped.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterResponse extends ValueObject implements Serializable {
    /**
     * The field name starts with a capital S, but it is reached only through getSession_id and
     * setSession_id.
     */
    private String Session_id;
    private String profile_pic;
    private String user;

    public String getProfile_pic() {
        return this.profile_pic;
    }

    public String getSession_id() {
        return this.Session_id;
    }

    public String getUser() {
        return this.user;
    }

    public void setProfile_pic(String profilePic) {
        this.profile_pic = profilePic;
    }

    public void setSession_id(String sessionId) {
        this.Session_id = sessionId;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
