/*
 * Builds a top-priority POST request that resets a quiz attempt and parses the reply into
 * SubmitQuizResponse. Unlike the other builders, this one takes a ready-made
 * ResetQuizAttemptRequest from the caller instead of assembling it. getParams reads that request's
 * update flag and qr_id and adds the session id and an app marker. The copy constructor keeps the
 * request, so duplicates can still build their params.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.ResetQuizAttemptRequest;
import com.galdavia.network.model.response.SubmitQuizResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class ResetQuizAttempetAPI extends
		SMAVolleyRequest<ResetQuizAttemptRequest, SubmitQuizResponse> {

	private ResetQuizAttemptRequest request;

	@Override
	public Map<String, String> getParams() {

		String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", sessionId);
		// Sends a fixed app value of "1" with every reset.
		params.put("app", "1");
		// Appending "" turns each value into text; for example, a qr_id of 42 is sent as "42".
		params.put("update", request.isUpdate() + "");
		params.put("qr_id", request.getQr_id() + "");

		return params;
	}

	@Override
	public Priority getPriority() {
		return Priority.IMMEDIATE;
	}

	private ResetQuizAttempetAPI(Object tag,
			ResetQuizAttemptRequest request,
			SMAVolleyListener<SubmitQuizResponse> listener) {
		// POST is used here, while the practice-recording and registration requests use GET.
		super(Method.POST, APIEndpoint.RESET_QUIZ_ATTEMPT.getURL(), request,
				SubmitQuizResponse.class, listener, tag);
		this.request = request;
	}

	@Override
	public SMAVolleyRequest duplicate() {
		return new ResetQuizAttempetAPI(this);
	}

	private ResetQuizAttempetAPI(ResetQuizAttempetAPI request) {
		super(request);
		// Copies the request so a duplicate can still read update and qr_id in getParams.
		this.request = request.request;
	}

	public static class Builder {

		private Object tag;

		private SMAVolleyListener<SubmitQuizResponse> listener;
		private ResetQuizAttemptRequest quizRequest;

		public Builder() {
			// Nothing to do
		}

		/**
		 * The caller's request object is passed on as it is; if setQuizRequest was never called it
		 * is null, and building the params then throws.
		 */
		public ResetQuizAttempetAPI build() {

			return new ResetQuizAttempetAPI(tag, quizRequest, listener);

		}

		/**
		 * Listener for success and error response
		 * 
		 */
		public Builder setListener(
				SMAVolleyListener<SubmitQuizResponse> listener) {
			this.listener = listener;
			return this;
		}

		public Builder setQuizRequest(ResetQuizAttemptRequest quizRequest) {
			this.quizRequest = quizRequest;
			return this;
		}

		public Builder setTag(Object tag) {
			this.tag = tag;
			return this;
		}

	}

}
