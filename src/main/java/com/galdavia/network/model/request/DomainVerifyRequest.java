/*
 * Carries an app code together with a key and salt as a request body; each value is set through
 * its setter, and the class has no getters.
 */
package com.galdavia.network.model.request;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DomainVerifyRequest implements Serializable {

    private String app_code;
    private String key;
    private String salt;

    public void setApp_code(String app_code) {
        this.app_code = app_code;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
