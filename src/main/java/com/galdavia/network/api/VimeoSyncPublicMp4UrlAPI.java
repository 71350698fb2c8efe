/*
 * Builds a synchronous GET for the configuration of a public Vimeo video, with no token and a null
 * request argument, and parses the reply into VimeoPublicUrlResponse. The nested Builder collects
 * the video id, tag and listener; build removes slashes from the id and formats it into the public
 * config endpoint template.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleySynacronusRequest;
import com.galdavia.network.model.response.VimeoPublicUrlResponse;

/**
 * This request is used to get the mp4url of a public vimeo video.
 */
public class VimeoSyncPublicMp4UrlAPI extends SMAVolleySynacronusRequest<String, VimeoPublicUrlResponse> {


    private VimeoSyncPublicMp4UrlAPI(Object tag, String videoId, SMAVolleyListener<VimeoPublicUrlResponse> listener) {
        // String.format puts the id where the endpoint template has its format specifier; if the
        // template had none, the id would be silently left out of the URL.
        super(Method.GET, String.format(APIEndpoint.VIMEO_CONFIG_PUBLIC_URL.getEndpoint(), videoId), null, VimeoPublicUrlResponse.class, listener);
    }

    /**
     * Builder Class to construct the request cleanly.
     */
    public static class Builder {
        private String videoId;
        private Object tag;
        private SMAVolleyListener<VimeoPublicUrlResponse> listener;

        public VimeoSyncPublicMp4UrlAPI build() {
            // Every slash is removed, so "12345/" becomes "12345"; build throws
            // NullPointerException when setvideoId was never called.
            videoId = videoId.replace("/", "");
            return new VimeoSyncPublicMp4UrlAPI(tag, videoId, listener);
        }

        public Builder setListener(SMAVolleyListener<VimeoPublicUrlResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }


        public Builder setvideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }
    }
}
