/*
 * Builds a GET for a single blog post, identified by a long id, and maps the reply to
 * BlogDetailResponse. The Builder sets the id, tag and listener, and build() wraps the id in a
 * BlogDetailRequest. For cache grouping, both getGroupKey and invalidateCache use the app-status
 * endpoint string, so invalidating here clears that group. shouldCacheResponse returns false.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.BlogDetailRequest;
import com.galdavia.network.model.response.BlogDetailResponse;

public class BlogDetailAPI extends SMAVolleyRequest<BlogDetailRequest, BlogDetailResponse> {

    public static void invalidateCache() {
        // Clears every entry under the app-status endpoint key, the same key that getGroupKey
        // reports.
        SMAVolley.getRequestQueue().getCache().removeAllOf(APIEndpoint.APP_STATUS.getEndpoint());
    }

    @Override
    public String getGroupKey() {
        return APIEndpoint.APP_STATUS.getEndpoint();
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new BlogDetailAPI(this);
    }

    @Override
    protected long getCacheTime() {
        // 60 * 1000 = 60,000 milliseconds, which is one minute.
        return 60 * 1000 * 1; // 1 min
    }

    @Override
    public boolean shouldCacheResponse() {
        // Returns false, so this request declares no caching despite the one-minute time above.
        return false;
    }

    private BlogDetailAPI(Object tag, BlogDetailRequest body, SMAVolleyListener<BlogDetailResponse> listener) {
        super(Method.GET, APIEndpoint.BLOG_DETAILS.getURL(), body, BlogDetailResponse.class, listener, tag);
    }

    private BlogDetailAPI(BlogDetailAPI object) {
        super(object);
    }

    public static class Builder {
        private SMAVolleyListener<BlogDetailResponse> listener;
        private Object tag;

        /**
         * A long defaulting to 0, so an unset id is sent as 0.
         */
        private long id;

        public Builder() {
        }

        public Builder setListener(SMAVolleyListener<BlogDetailResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public BlogDetailAPI build() {
            BlogDetailRequest body = new BlogDetailRequest();
            body.setId(id);
            return new BlogDetailAPI(tag, body, listener);
        }
    }
}
