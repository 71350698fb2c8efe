/*
 * Builds a synchronous GET for the configuration of a private Vimeo video, sent with a bearer
 * token, and parses the reply into VimeoMp4Response. Callers fill the nested Builder with a video
 * id, token, tag and listener, then call build, which strips slashes from the id and appends it to
 * the private config endpoint. The token is passed as the third superclass constructor argument,
 * and getHeaders reads it back as mRequest.
 */
package com.galdavia.network.api;

import com.android.volley.AuthFailureError;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleySynacronusRequest;
import com.galdavia.network.model.response.VimeoMp4Response;

import java.util.Map;

public class VimeoSyncPrivateMp4UrlAPI extends SMAVolleySynacronusRequest<String, VimeoMp4Response> {

    private VimeoSyncPrivateMp4UrlAPI(Object tag, String videoId, String token, SMAVolleyListener<VimeoMp4Response> listener) {
        // The id is joined straight onto the endpoint text with no separator added here, so an id
        // of 12345 follows the endpoint's last character directly.
        super(Method.GET, APIEndpoint.VIMEO_CONFIG_PRIVATE_URL.getEndpoint() + videoId, token, VimeoMp4Response.class, listener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Adds to the map from the superclass; the value is Bearer, a space, then mRequest.
        headers.put("Authorization", "Bearer " + mRequest);
        return headers;
    }

    /**
     * Builder Class to construct the request cleanly.
     */
    public static class Builder {
        private String videoId;
        private String token;
        private Object tag;
        private SMAVolleyListener<VimeoMp4Response> listener;

        public VimeoSyncPrivateMp4UrlAPI build() {
            // Removes every slash, so "/12345/" becomes "12345"; setvideoId must be called first,
            // because a null id throws NullPointerException here.
            videoId = videoId.replace("/", "");
            return new VimeoSyncPrivateMp4UrlAPI(tag, videoId, token, listener);
        }

        public Builder setListener(SMAVolleyListener<VimeoMp4Response> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public VimeoSyncPrivateMp4UrlAPI.Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setvideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }
    }
}
