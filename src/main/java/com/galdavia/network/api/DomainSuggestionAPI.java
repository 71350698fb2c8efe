/*
 * Builds a GET request for domain suggestions that goes to a literal absolute URL rather than an
 * APIEndpoint constant, and parses a DomainSuggestionResponse. The Builder takes a search string,
 * a tag and a listener. build wraps the search string in a DomainSuggestionRequest. No headers and
 * no form parameters are added.
 */
package com.galdavia.network.api;

import com.android.volley.AuthFailureError;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.DomainSuggestionRequest;
import com.galdavia.network.model.response.DomainSuggestionResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DomainSuggestionAPI extends SMAVolleyRequest<DomainSuggestionRequest, DomainSuggestionResponse> {
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns an immutable empty map, so this request carries no extra headers and callers
        // cannot add entries to the returned map.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getParams() {
        // A new empty map on each call; unlike the discussion requests, no session id is sent.
        return new HashMap<>();
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    private DomainSuggestionAPI(Object tag, DomainSuggestionRequest request, SMAVolleyListener<DomainSuggestionResponse> listener) {
        // The URL is a fixed string here, so it is not affected by whatever base APIEndpoint
        // resolves for the other requests.
        super(Method.GET, "http://beta.json-generator.com/api/json/get/E1o0OvuMX", request, DomainSuggestionResponse.class, listener, tag);
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new DomainSuggestionAPI(this);
    }

    private DomainSuggestionAPI(DomainSuggestionAPI api) {
        super(api);
    }

    public static class Builder {
        private String searchString;

        private Object tag;
        private SMAVolleyListener<DomainSuggestionResponse> listener;

        public DomainSuggestionAPI build() {

            DomainSuggestionRequest request = new DomainSuggestionRequest();

            request.setSearchString(searchString);

            return new DomainSuggestionAPI(tag, request, listener);
        }

        public Builder setListener(SMAVolleyListener<DomainSuggestionResponse> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This setter is the only way to fill searchString; if it is never called, build puts a
         * null search string into the request.
         */
        public Builder setSsetSearchString(String searchString) {
            this.searchString = searchString;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }
}
