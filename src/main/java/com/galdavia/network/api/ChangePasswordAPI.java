/*
 * Sends a password change as a POST of form fields. build copies the builder's values into a
 * ChangePasswordRequest and adds a fresh key from AppUtil with its MD5 as salt. It then hands the
 * request to the private constructor, which gives the base class null as its request object and
 * keeps the request in a field instead. getParams later turns that field, plus the session id
 * saved in preferences, into the string map sent to the server. Headers are replaced with an empty
 * map.
 */
package com.galdavia.network.api;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.ChangePasswordRequest;
import com.galdavia.network.model.response.LoginResponse;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMAPreference;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChangePasswordAPI extends SMAVolleyRequest<ChangePasswordRequest, LoginResponse> {

    /**
     * BUILDER
     **/

    public static class Builder {
        private SMAVolleyListener<LoginResponse> listener;
        private Object tag;

        /**
         * Left unset, this stays 0 and is sent as "0".
         */
        private int change_password;
        private String password, old_password;

        public Builder() {
        }

        public ChangePasswordAPI build() {
            ChangePasswordRequest request = new ChangePasswordRequest();
            request.setChange_password(change_password);
            request.setOld_password(old_password);
            request.setPassword(password);
            // The key is fetched once per build, so the salt always matches the key sent beside
            // it, and a duplicate reuses both.
            String key = AppUtil.getAPISecurityKey();
            request.setKey(key);
            request.setSalt(AppUtil.md5(key));
            return new ChangePasswordAPI(tag, request, listener);
        }

        public Builder setChange_password(int change_password) {
            this.change_password = change_password;
            return this;
        }

        public Builder setListener(SMAVolleyListener<LoginResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOld_password(String old_password) {
            this.old_password = old_password;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

    }
    /**
     * BUILDER
     **/

    private ChangePasswordRequest request;

    private ChangePasswordAPI(Object tag, ChangePasswordRequest request, SMAVolleyListener<LoginResponse> listener) {
        // null goes to the base class in place of the request object, so the values reach the
        // server only through getParams below.
        super(Method.POST, APIEndpoint.CHANGE_PASSWORD.getURL(), null, LoginResponse.class, listener, tag);
        this.request = request;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returning an empty map means this request sends none of the headers the base class might
        // otherwise add.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> requestBody = new HashMap<String, String>();
        requestBody.put("change_password", request.getChange_password() + "");
        // The new password must be set before the request is sent, because trim is called on it
        // directly and strips leading and trailing whitespace. The old password is sent unchanged
        // and is left out entirely when null or empty.
        requestBody.put("password", request.getPassword().trim());
        if(!TextUtils.isEmpty(request.getOld_password())) {
            requestBody.put("old_password", request.getOld_password());
        }
        // Read each time getParams runs, not at build time, so a session saved after build is
        // still picked up. With no stored value, the field is sent as an empty string.
        String sessionID = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        requestBody.put("session_id", sessionID);
        requestBody.put("salt", request.getSalt());
        requestBody.put("key", request.getKey());
        return requestBody;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    /**
     * VOLLEY
     **/

    @Override
    public SMAVolleyRequest duplicate() {
        return new ChangePasswordAPI(this);
    }

    /**
     * The copy shares the same request object, so key, salt and passwords are identical in both.
     */
    private ChangePasswordAPI(ChangePasswordAPI copy) {
        super(copy);
        this.request = copy.request;
    }

    /**
     * VOLLEY
     **/
}
