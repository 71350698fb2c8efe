package com.galdavia.network.api;

import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.response.VimeoPublicUrlResponse;

/**
 * This request is used to get the mp4url of a public vimeo video.
 */
public class VimeoPublicMp4UrlAPI extends SMAVolleyRequest<String, VimeoPublicUrlResponse> {


    /**
     * Returns priority of the api.
     *
     * @see Request#getPriority()
     * @see com.android.volley.Request.Priority
     */
    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    /**
     * The endpoint is used as a format string with videoId filling its placeholder. Any other % in
     * the endpoint would be read as a format specifier.
     */
    private VimeoPublicMp4UrlAPI(Object tag, String videoId, SMAVolleyListener<VimeoPublicUrlResponse> listener) {
        super(Method.GET, String.format(APIEndpoint.VIMEO_CONFIG_PUBLIC_URL.getEndpoint(), videoId), null, VimeoPublicUrlResponse.class, listener, tag);
    }

    /**
     * Prepares the duplicate Request from current request.
     */
    @Override
    public SMAVolleyRequest duplicate() {
        return new VimeoPublicMp4UrlAPI(this);
    }

    /**
     * Copy constructor used by duplicate(). This class adds no fields, so there is nothing to copy
     * beyond the superclass state.
     */
    private VimeoPublicMp4UrlAPI(VimeoPublicMp4UrlAPI request) {
        super(request);
    }

    /**
     * Returns whether to store the cache for the request.
     */
    @Override
    public boolean shouldCacheResponse() {
        return mRequest != null && mRequest.toString() != null;
    }

    /**
     * Returns the cache time in milli seconds.
     *
     * @see #shouldCacheResponse() to enable caching.
     */
    @Override
    protected long getCacheTime() {
        // 60000 ms, so a cached response lives for one minute.
        return 60000L;
    }


    @Override
    public String getGroupKey() {
        // Same group key as the private Vimeo request.
        return APIEndpoint.OMBOOK.getEndpoint();
    }

    /**
     * Builder Class to construct the request cleanly.
     */
    public static class Builder {
        private String videoId;
        private Object tag;
        private SMAVolleyListener<VimeoPublicUrlResponse> listener;

        public VimeoPublicMp4UrlAPI build() {
            // Removes every slash so videoId cannot add path segments to the formatted URL. Throws
            // NullPointerException if setvideoId was never called.
            videoId = videoId.replace("/", "");
            return new VimeoPublicMp4UrlAPI(tag, videoId, listener);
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
