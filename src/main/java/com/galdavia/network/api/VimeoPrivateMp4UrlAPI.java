package com.galdavia.network.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.response.VimeoMp4Response;

import java.util.Map;

/**
 * This request is used to get the mp4url of a private vimeo video.
 */
public class VimeoPrivateMp4UrlAPI extends SMAVolleyRequest<String, VimeoMp4Response> {
    /**
     * Bearer token for the Authorization header. The copy constructor carries it over, so a
     * duplicate authenticates the same way.
     */
    private String token;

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
     * The video id is appended straight after the endpoint, so any slash in it would add path
     * segments. The Builder strips slashes before calling this.
     */
    private VimeoPrivateMp4UrlAPI(Object tag, String videoId, String token, SMAVolleyListener<VimeoMp4Response> listener) {
        super(Method.GET, APIEndpoint.VIMEO_CONFIG_PRIVATE_URL.getEndpoint() + videoId, null, VimeoMp4Response.class, listener, tag);
        this.token = token;
    }

    /**
     * Prepares the duplicate Request from current request.
     */
    @Override
    public SMAVolleyRequest duplicate() {
        return new VimeoPrivateMp4UrlAPI(this);
    }

    /**
     * Copy constructor used by duplicate(). It keeps the token, so the copy sends the same
     * Authorization header.
     */
    private VimeoPrivateMp4UrlAPI(VimeoPrivateMp4UrlAPI request) {
        super(request);
        this.token = request.token;
    }

    /**
     * Returns whether to store the cache for the request.
     */
    @Override
    public boolean shouldCacheResponse() {
        // Caching also depends on getCacheTime(); both overrides must agree for a response to be
        // stored.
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

    /**
     * Adds to the map returned by super.getHeaders(), which must be mutable. A null token gives
     * the literal value "Bearer null".
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    @Override
    public String getGroupKey() {
        return APIEndpoint.OMBOOK.getEndpoint();
    }

    /**
     * Builder Class to construct the request cleanly.
     */
    public static class Builder {
        private String videoId;
        private String token;
        private Object tag;
        private SMAVolleyListener<VimeoMp4Response> listener;

        public VimeoPrivateMp4UrlAPI build() {
            // Removes every slash, e.g. "/123456/" becomes "123456". Throws NullPointerException
            // if setvideoId was never called.
            videoId = videoId.replace("/", "");
            return new VimeoPrivateMp4UrlAPI(tag, videoId, token, listener);
        }

        public Builder setListener(SMAVolleyListener<VimeoMp4Response> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setvideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }
    }
}
