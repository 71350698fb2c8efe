/*
 * Builds a cached GET for the catalog list endpoint. Its request object is a fresh
 * UserCoursesRequest that carries no data set here, and the builder gathers only a listener and a
 * tag. The overrides mark the response as cacheable for a fixed time, give it immediate priority
 * and file it under the app status endpoint string. invalidateCache passes that same string to the
 * shared queue's cache. duplicate rebuilds the request through the base copy constructor.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.UserCoursesRequest;
import com.galdavia.network.model.response.CatalogListResponse;

public class CatalogListAPI extends SMAVolleyRequest<UserCoursesRequest, CatalogListResponse> {

    /**
     * BUILDER
     **/

    public static class Builder {
        private SMAVolleyListener<CatalogListResponse> listener;
        private Object tag;

        public Builder() {
        }

        public CatalogListAPI build() {
            UserCoursesRequest request = new UserCoursesRequest();
            return new CatalogListAPI(tag, request, listener);
        }

        public Builder setListener(SMAVolleyListener<CatalogListResponse> listener) {
            this.listener = listener;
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

    private CatalogListAPI(Object tag, UserCoursesRequest request, SMAVolleyListener<CatalogListResponse> listener) {
        super(Method.GET, APIEndpoint.CATALOG_LIST.getURL(), request, CatalogListResponse.class, listener, tag);
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    @Override
    public boolean shouldCacheResponse() {
        return true;
    }

    @Override
    protected long getCacheTime() {
        // 5 * 60 * 1000 is 300000, computed in int and widened to long on return; read as
        // milliseconds, that is five minutes.
        return 5 * 60 * 1000;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    public String getGroupKey() {
        // Kept equal to the string invalidateCache hands to removeAllOf, so the two must be
        // changed together.
        return APIEndpoint.APP_STATUS.getEndpoint();
    }

    /**
     * Static, so callers can clear the entries without an instance; it goes through the request
     * queue held by SMAVolley.
     */
    public static void invalidateCache() {
        SMAVolley.getRequestQueue().getCache().removeAllOf(APIEndpoint.APP_STATUS.getEndpoint());
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    /**
     * VOLLEY
     **/

    @Override
    public SMAVolleyRequest duplicate() {
        // The copy constructor below passes everything to the base class, since this class keeps
        // no fields of its own.
        return new CatalogListAPI(this);
    }

    private CatalogListAPI(CatalogListAPI copy) {
        super(copy);
    }

    /**
     * VOLLEY
     **/
}
