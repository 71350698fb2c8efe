/*
 * Builds a top-priority GET request that lists practice recordings for one course and grade,
 * parsed into PracticeRecordingResponse and delivered to a SMAVolleyListener. A Builder collects
 * the two ids, a tag and a listener. build() wraps the ids in a PracticeRecordingRequest and
 * passes it through the private constructor to SMAVolleyRequest with the listing URL. Parameters
 * hold only the session id from preferences.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.PracticeRecordingRequest;
import com.galdavia.network.model.response.PracticeRecordingResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class PracticeRecordingListingAPI extends
		SMAVolleyRequest<PracticeRecordingRequest, PracticeRecordingResponse> {

	private PracticeRecordingRequest request;

	@Override
	public Map<String, String> getParams() {

		// Looked up on every call rather than cached, so retries and duplicates pick up the
		// current session.
		String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", sessionId);
		return params;
	}

	@Override
	public Priority getPriority() {
		// Highest Volley priority; this request is served before normal and low ones in the queue.
		return Priority.IMMEDIATE;
	}

	private PracticeRecordingListingAPI(Object tag,
			PracticeRecordingRequest request,
			SMAVolleyListener<PracticeRecordingResponse> listener) {
		super(Method.GET, APIEndpoint.PRACTICE_RECORDING_LISTING.getURL(), request,
				PracticeRecordingResponse.class, listener, tag);
		this.request = request;
	}

	@Override
	public SMAVolleyRequest duplicate() {
		return new PracticeRecordingListingAPI(this);
	}

	/**
	 * Backs duplicate(); getParams needs no request fields, so the superclass copy is all that is
	 * required.
	 */
	private PracticeRecordingListingAPI(PracticeRecordingListingAPI request) {
		super(request);
	}

	public static class Builder {

		private int grade_id;
		private int course_id;
		private Object tag;

		private SMAVolleyListener<PracticeRecordingResponse> listener;

		public Builder() {
			// Nothing to do
		}

		/**
		 * Course and grade default to 0 if their setters were skipped; tag and listener default to
		 * null.
		 */
		public PracticeRecordingListingAPI build() {

			PracticeRecordingRequest request = new PracticeRecordingRequest();
			request.setCourse_id(course_id);
			request.setGrade_id(grade_id);

			return new PracticeRecordingListingAPI(tag, request, listener);

		}

		public Builder setCourse_id(int course_id) {
			this.course_id = course_id;
			return this;
		}

		public Builder setGrade_id(int grade_id) {
			this.grade_id = grade_id;
			return this;
		}

		/**
		 * Listener for success and error response
		 * 
		 */
		public Builder setListener(
				SMAVolleyListener<PracticeRecordingResponse> listener) {
			this.listener = listener;
			return this;
		}

		public Builder setTag(Object tag) {
			this.tag = tag;
			return this;
		}
	}

}
