/*
 * Builds a top-priority GET request that submits a practice recording, identified by course, grade
 * and record id, and reports the outcome as a GenricResponse. The Builder gathers the ids, tag and
 * listener. build() copies them into a PracticeRecordingSubmitRequest, and the private constructor
 * hands that body to SMAVolleyRequest with the submit URL. Only the session id is sent as a
 * parameter.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.PracticeRecordingSubmitRequest;
import com.galdavia.network.model.response.GenricResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class PracticeRecordingSubmitAPI extends
		SMAVolleyRequest<PracticeRecordingSubmitRequest, GenricResponse> {

	private PracticeRecordingSubmitRequest request;

	@Override
	public Map<String, String> getParams() {

		// Read at the moment params are needed, so the value follows whatever session is currently
		// saved.
		String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", sessionId);
		return params;
	}

	@Override
	public Priority getPriority() {
		return Priority.IMMEDIATE;
	}

	private PracticeRecordingSubmitAPI(Object tag,
			PracticeRecordingSubmitRequest request,
			SMAVolleyListener<GenricResponse> listener) {
		// Uses GET with a generic response type, since the caller only needs a success or error
		// result.
		super(Method.GET, APIEndpoint.PRACTICE_RECORDING_SUBMIT.getURL(), request,
				GenricResponse.class, listener, tag);
		this.request = request;


	}

	@Override
	public SMAVolleyRequest duplicate() {
		return new PracticeRecordingSubmitAPI(this);
	}

	/**
	 * Used by duplicate(); copies only the superclass state, which holds everything getParams
	 * relies on.
	 */
	private PracticeRecordingSubmitAPI(PracticeRecordingSubmitAPI request) {
		super(request);
	}

	public static class Builder {

		private int grade_id;
		private int course_id;
		private Object tag;
		private int prid;
		

		private SMAVolleyListener<GenricResponse> listener;

		public Builder() {
			// Nothing to do
		}

		/**
		 * Unset ids go out as 0.
		 */
		public PracticeRecordingSubmitAPI build() {

			PracticeRecordingSubmitRequest request = new PracticeRecordingSubmitRequest();
			request.setCourse_id(course_id);
			request.setGrade_id(grade_id);
			// prid is stored in the request's plain id field, unlike the detail request, which
			// stores it as the practice record id.
			request.setId(prid);
		

			return new PracticeRecordingSubmitAPI(tag, request, listener);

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
				SMAVolleyListener<GenricResponse> listener) {
			this.listener = listener;
			return this;
		}



		public Builder setTag(Object tag) {
			this.tag = tag;
			return this;
		}

		public Builder setPrid(int prid) {
			this.prid = prid;
			return this;
		}


	}

}
