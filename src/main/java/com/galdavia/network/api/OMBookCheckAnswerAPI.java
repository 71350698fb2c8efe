/*
 * Submits quiz answers as a high-priority POST. Unlike the id-based builders, this Builder takes a
 * ready-made OMBookCheckAnswerRequest from the caller. getParams serializes that whole model to
 * JSON with APIUtil and serializes its save_answer_dict separately. It sends both values together
 * with the session id stored in SMAPreference.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.APIUtil;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.OMBookCheckAnswerRequest;
import com.galdavia.network.model.response.OMBookCheckAnswerResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class OMBookCheckAnswerAPI extends SMAVolleyRequest<OMBookCheckAnswerRequest, OMBookCheckAnswerResponse> {

    private OMBookCheckAnswerRequest request;
    private OMBookCheckAnswerAPI(Object tag, OMBookCheckAnswerRequest request, SMAVolleyListener<OMBookCheckAnswerResponse> listener) {
        // The same request object becomes the base model and the field that getParams reads.
        super(Method.POST, APIEndpoint.CHECK_ANSWER.getURL(), request,  OMBookCheckAnswerResponse.class, listener, tag);
        String s=""+request;
        this.request = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new OMBookCheckAnswerAPI(this);
    }

    @Override
    public Map<String, String> getParams() {
        // The session id is read on each call; when none is stored, "" is sent.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("session_id", sessionId);
        // Serializes the entire request model into the question_answer_json parameter.
        parms.put("question_answer_json", APIUtil.createJsonFromModel(request));
        // getSave_answer_dict() is called on the request directly, so setQuizRequest must be
        // called before build(); otherwise the request is null and this line throws
        // NullPointerException.
        parms.put("save_answer_dict",APIUtil.createJsonFromModel(request.getSave_answer_dict()));
        return parms;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }


    /**
     * This constructor will be used by {@code duplicate()} method to duplicate a request that is fired previously
     *
     * @param request {@linkplain OMBookCheckAnswerAPI} request
     */
    private OMBookCheckAnswerAPI(OMBookCheckAnswerAPI request) {
        super(request);
        // Copies the reference, so the duplicate serializes the same answers.
        this.request = request.request;
    }

    public static class Builder {

        private Object tag;
        private OMBookCheckAnswerRequest quizRequest ;

        private SMAVolleyListener<OMBookCheckAnswerResponse> listener;

        public OMBookCheckAnswerAPI build() {
            // Passes quizRequest through as given, with no checks.
            return new OMBookCheckAnswerAPI(tag, quizRequest, listener);
        }

        public Builder setListener(SMAVolleyListener<OMBookCheckAnswerResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setQuizRequest(OMBookCheckAnswerRequest quizRequest) {
            this.quizRequest = quizRequest;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

    }
}
