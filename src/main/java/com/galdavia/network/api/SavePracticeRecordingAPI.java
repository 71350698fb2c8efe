/*
 * Builds a top-priority GET request that parses its reply into SavePracticeRecordingResponse for a
 * SMAVolleyListener. build() creates a fresh SavePracticeRecordingRequest with no fields set and
 * passes it, with the tag and listener, through the private constructor to SMAVolleyRequest. No
 * parameters are sent, not even a session id.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.SavePracticeRecordingRequest;
import com.galdavia.network.model.response.SavePracticeRecordingResponse;

import java.util.HashMap;
import java.util.Map;

public class SavePracticeRecordingAPI
		extends
		SMAVolleyRequest<SavePracticeRecordingRequest, SavePracticeRecordingResponse> {

	@Override
	public Map<String, String> getParams() {

		// Returns a new empty map on each call, so no session id or other parameter is attached.
		return new HashMap<String, String>();
	}

	@Override
	public Priority getPriority() {
		return Priority.IMMEDIATE;
	}

	private SavePracticeRecordingAPI(Object tag,
			SavePracticeRecordingRequest request,
			SMAVolleyListener<SavePracticeRecordingResponse> listener) {
		// The URL comes from the USER_COURSES endpoint.
		super(Method.GET, APIEndpoint.USER_COURSES.getURL(), request,
				SavePracticeRecordingResponse.class, listener, tag);
	}

	@Override
	public SMAVolleyRequest duplicate() {
		return new SavePracticeRecordingAPI(this);
	}

	/**
	 * Used by duplicate(); copying the superclass state is enough, since getParams is constant.
	 */
	private SavePracticeRecordingAPI(SavePracticeRecordingAPI request) {
		super(request);
	}

	public static class Builder {

		private String domain;
		private Object tag;

		private SMAVolleyListener<SavePracticeRecordingResponse> listener;

		public Builder() {
			// Nothing to do
		}

		/**
		 * The request is created fresh with none of its fields set.
		 */
		public SavePracticeRecordingAPI build() {

			SavePracticeRecordingRequest request = new SavePracticeRecordingRequest();

			return new SavePracticeRecordingAPI(tag, request, listener);

		}

		public Builder setDomain(String domain) {
			this.domain = domain;
			return this;
		}

		/**
		 * Listener for success and error response
		 * 
		 */
		public Builder setListener(
				SMAVolleyListener<SavePracticeRecordingResponse> listener) {
			this.listener = listener;
			return this;
		}

		public Builder setTag(Object tag) {
			this.tag = tag;
			return this;
		}

	}

}
