/*
 * Bean holding a token, a backend name, an id, a business token and a client id, plus a key and
 * salt, for a request body. Every field is a String with a getter and setter pair.
 */
package com.galdavia.network.model.request;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SocailLoginRequest implements Serializable {

    private String token;
    private String backend;
    private String id;
    /**
     * The JSON name comes from the accessor, so this field keeps its underscores and goes out as
     * token_for_business.
     */
    private String token_for_business;
    /**
     * By the same rule this goes out camel-cased as clientId, unlike the underscore names around
     * it.
     */
    private String clientId;
    private String key;
    private String salt;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBackend() {
        return backend;
    }

    public void setBackend(String backend) {
        this.backend = backend;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken_for_business() {
        return token_for_business;
    }

    public void setToken_for_business(String token_for_business) {
        this.token_for_business = token_for_business;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
