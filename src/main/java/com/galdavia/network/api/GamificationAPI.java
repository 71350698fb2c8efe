/*
 * Builds a GET request for the gamification leaderboard that sends only the stored session id and
 * delivers a GamificationResponse. The Builder creates an empty GamificationRequest, so the tag
 * and listener are its only settings. Unlike most requests here, the main constructor is public.
 * The copy constructor is protected and accepts any SMAVolleyRequest.
 */
package com.galdavia.network.api;

import com.android.volley.AuthFailureError;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.GamificationRequest;
import com.galdavia.network.model.response.GamificationResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class GamificationAPI extends SMAVolleyRequest<GamificationRequest, GamificationResponse> {


    public GamificationAPI(Object tag, GamificationRequest request, SMAVolleyListener<GamificationResponse> listener) {

        super(Method.GET, APIEndpoint.GAMIFICATION_LEADERBOARD.getURL(), request, GamificationResponse.class, listener, tag);

    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        // The session id is taken from preferences when the request is sent, with an empty string
        // as the default.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);

        return params;
    }

    @Override
    public Priority getPriority() {
        // IMMEDIATE makes Volley serve this request before lower-priority ones.
        return Priority.IMMEDIATE;
    }


    /**
     * Because the parameter has the base type, duplicate can pass this directly.
     */
    protected GamificationAPI(SMAVolleyRequest api) {
        super(api);
    }


    @Override
    public SMAVolleyRequest duplicate() {
        return new GamificationAPI(this);
    }


    public static class Builder {

        private Object tag;
        private SMAVolleyListener<GamificationResponse> listener;

        public GamificationAPI build() {

            GamificationRequest request = new GamificationRequest();

            return new GamificationAPI(tag, request, listener);
        }


        public Builder setListener(SMAVolleyListener<GamificationResponse> listener) {
            this.listener = listener;
            return this;
        }


        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }


}
