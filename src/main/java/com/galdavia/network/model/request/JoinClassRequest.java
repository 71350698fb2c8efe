/*
 * Pairs a class id with a session id read from preferences at construction. Jackson ignores
 * unknown properties when reading it.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JoinClassRequest implements Serializable {

    private String session_id= SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
