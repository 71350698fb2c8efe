/*
 * Builds a GET request that checks a domain, sent as the request's app code, and delivers a
 * DomainVerifyResponse. build fetches the API security key from AppUtil and stores both the key
 * and its MD5 digest as the salt. It also stores the domain before passing the request to the
 * private constructor. The URL comes from the endpoint's getGaldaViaURL rather than getURL, and no
 * headers or form parameters are sent.
 */
package com.galdavia.network.api;

import com.android.volley.AuthFailureError;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.DomainVerifyRequest;
import com.galdavia.network.model.response.DomainVerifyResponse;
import com.galdavia.util.AppUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DomainVerifyAPI extends SMAVolleyRequest<DomainVerifyRequest, DomainVerifyResponse> {
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns an immutable empty map, so no headers go with this request.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getParams() {
        // A new empty map each time; unlike the discussion requests, this one sends no session id.
        return new HashMap<>();
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    private DomainVerifyAPI(Object tag, DomainVerifyRequest request, SMAVolleyListener<DomainVerifyResponse> listener) {
        super(Method.GET, APIEndpoint.DOMAIN_VERIFY.getGaldaViaURL(), request, DomainVerifyResponse.class, listener, tag);
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new DomainVerifyAPI(this);
    }

    private DomainVerifyAPI(DomainVerifyAPI api) {
        super(api);
    }

    public static class Builder {
        private String domain;

        private Object tag;
        private SMAVolleyListener<DomainVerifyResponse> listener;

        public DomainVerifyAPI build() {

            DomainVerifyRequest request = new DomainVerifyRequest();

            // The key is fetched once per build, so within one request the salt is always the
            // digest of the very key stored beside it.
            String key = AppUtil.getAPISecurityKey();
            request.setKey(key);
            request.setSalt(AppUtil.md5(key));
            // The domain is stored as app_code; if setDomain was never called, this is null.
            request.setApp_code(domain);

            return new DomainVerifyAPI(tag, request, listener);
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setListener(SMAVolleyListener<DomainVerifyResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }
}
