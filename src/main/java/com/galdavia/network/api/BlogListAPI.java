/*
 * Requests the blog list with a GET and maps the reply to BlogListResponse. It reuses
 * UserCoursesRequest as the body type, and build() sends it with no fields set. Responses are
 * cacheable for one minute, grouped under the app-status endpoint key that invalidateCache also
 * clears.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.UserCoursesRequest;
import com.galdavia.network.model.response.BlogListResponse;

public class BlogListAPI extends SMAVolleyRequest<UserCoursesRequest, BlogListResponse> {

    public static void invalidateCache() {
        // Drops every cache entry under the app-status key, which is the group this request files
        // under.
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
        return new BlogListAPI(this);
    }

    @Override
    protected long getCacheTime() {
        // 60 * 1000 = 60,000 milliseconds, so a cached list lasts one minute.
        return 60 * 1000 * 1; // 1 min
    }

    @Override
    public boolean shouldCacheResponse() {
        // Returns true, so this request is marked cacheable, unlike the blog-detail request.
        return true;
    }

    private BlogListAPI(Object tag, UserCoursesRequest body, SMAVolleyListener<BlogListResponse> listener) {
        super(Method.GET, APIEndpoint.BLOG_LIST.getURL(), body, BlogListResponse.class, listener, tag);
    }

    private BlogListAPI(BlogListAPI object) {
        super(object);
    }

    public static class Builder {
        private SMAVolleyListener<BlogListResponse> listener;
        private Object tag;

        public Builder() {
        }

        public Builder setListener(SMAVolleyListener<BlogListResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public BlogListAPI build() {
            // Created empty, because the Builder exposes only listener and tag.
            UserCoursesRequest body = new UserCoursesRequest();
            return new BlogListAPI(tag, body, listener);
        }
    }
}
