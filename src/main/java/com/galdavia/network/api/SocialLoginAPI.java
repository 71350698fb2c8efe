/*
 * Builds a top-priority POST request that logs in through a social backend and parses the reply
 * into LoginResponse. The Builder collects the token, backend, id, business token and client id.
 * build() also fetches an API security key and derives a salt from it. The backend name fills the
 * endpoint URL template. At send time, getHeaders adds a token header hashed from the id, and
 * getParams posts every request field as a form parameter.
 */
package com.galdavia.network.api;

import com.android.volley.AuthFailureError;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.SocailLoginRequest;
import com.galdavia.network.model.response.LoginResponse;
import com.galdavia.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class SocialLoginAPI extends
		SMAVolleyRequest<SocailLoginRequest, LoginResponse> {

	/**
	 * Read by both getHeaders and getParams, so both constructors must set it.
	 */
	private SocailLoginRequest request;

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Extends the superclass headers rather than replacing them, then adds a token header made
		// by hashing the user id between two fixed strings.
		Map<String, String> headers = super.getHeaders();
		headers.put("token",
				AppUtil.md5(
						"YOUR_TOKEN_SALT_PREFIX" + request.getId() + "YOUR_TOKEN_SALT_SUFFIX"));
		return headers;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		// The token must be set, because trim is called on it; the other values are put in the map
		// without checks.
		params.put("token", request.getToken().trim());
		params.put("backend", request.getBackend());
		params.put("clientId", request.getClientId());
		params.put("id", request.getId());
		params.put("token_for_business", request.getToken_for_business());
		// Salt and key were fixed in build(), so a request and its duplicates send the same pair.
		params.put("salt", request.getSalt());
		params.put("key", request.getKey());

		return params;
	}

	@Override
	public Priority getPriority() {
		return Priority.IMMEDIATE;
	}

	private SocialLoginAPI(Object tag,
			SocailLoginRequest request,
			SMAVolleyListener<LoginResponse> listener) {
		// The backend is put into the endpoint URL template with String.format. Null is passed as
		// the body object, so the content comes only from getParams and the headers.
		super(Method.POST,
				String.format(APIEndpoint.SOCIAL_LOGIN.getURL(),
						request.getBackend()),
				null, LoginResponse.class, listener, tag);
		this.request = request;
	}

	@Override
	public SMAVolleyRequest duplicate() {
		return new SocialLoginAPI(this);
	}

	private SocialLoginAPI(SocialLoginAPI request) {
		super(request);
		// The request is copied because both getHeaders and getParams read it.
		this.request = request.request;
	}

	public static class Builder {
		private String token;
		private String backend;
		private Object tag;
		private String id;
		private String token_for_business;
		private String clientId;

		private SMAVolleyListener<LoginResponse> listener;

		public Builder() {
			// Nothing to do
		}

		public SocialLoginAPI build() {

			SocailLoginRequest request = new SocailLoginRequest();
			request.setToken(token);
			request.setBackend(backend);
			request.setId(id);
			request.setToken_for_business(token_for_business);
			// A new key is fetched on every build() call, so each built request carries its own
			// key.
			String key = AppUtil.getAPISecurityKey();

			request.setKey(key);
			// The salt is the md5 of the key, computed here once rather than on each getParams
			// call.
			request.setSalt(AppUtil.md5(key));
			request.setClientId(clientId);

			return new SocialLoginAPI(tag, request, listener);

		}

		public Builder setBackend(String backend) {
			this.backend = backend;
			return this;
		}

		public Builder setClientId(String clientId) {
			this.clientId = clientId;
			return this;
		}

		public Builder setId(String id) {
			this.id = id;
			return this;
		}

		/**
		 * Listener for success and error response
		 * 
		 */
		public Builder setListener(
				SMAVolleyListener<LoginResponse> listener) {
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

		public Builder setToken_for_business(String token_for_business) {
			this.token_for_business = token_for_business;
			return this;
		}

	}

}
