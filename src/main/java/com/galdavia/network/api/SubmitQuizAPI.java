/*
 * Sends a quiz attempt to the SUBMIT_QUIZ endpoint as a POST whose form parameters come from a
 * SubmitQuizRequest given to the Builder. getParams flattens that request into strings and adds
 * the stored session id. Scalar fields become text by concatenation, and list or object fields
 * become JSON through APIUtil. The request object is kept in a field so getParams can read it
 * later, and duplicate shares that same instance with the copy.
 */
package com.galdavia.network.api;

import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.APIUtil;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.SubmitQuizRequest;
import com.galdavia.network.model.response.SubmitQuizResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

/**
 * Request to submit the answers of a quiz.
 */
public class SubmitQuizAPI extends SMAVolleyRequest<SubmitQuizRequest, SubmitQuizResponse> {

    private SubmitQuizRequest request;

    /**
     * Requires a non-null quizRequest from the Builder, because every parameter is read from the
     * request field here.
     */
    @Override
    public Map<String, String> getParams() {

        // The session id is looked up in preferences each time parameters are built, with an
        // empty-string default, so a session stored after the request was created is still used.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("quiz_record_id", request.getQuiz_record_id() + "");
        params.put("grade_id", request.getGrade_id() + "");
        params.put("chapter_id", request.getChapter_id() + "");
        params.put("ombook_id", request.getOmbook_id() + "");
        params.put("course_id", request.getCourse_id() + "");
        // attempt_latter, question_answers and multi_part_question_answers are sent as JSON text
        // inside ordinary form fields, not as nested parameters.
        params.put("attempt_latter", APIUtil.createJsonFromModel(request.getAttempt_latter()));
        params.put("time_left", request.getTime_left() + "");
        params.put("resume", request.getResume() + "");
        String qasJson = APIUtil.createJsonFromModel(request.getQuestion_answers());
        params.put("question_answers", APIUtil.createJsonFromModel(request.getQuestion_answers()));
        params.put("multi_part_question_answers", APIUtil.createJsonFromModel(request.getMulti_part_question_answers()));
        return params;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

    /**
     * Create Builder and add parameters
     *
     * @param tag  Tag this request. Cancel request using this tag. If null than no tag added
     * @param quiz request data
     * @param listener Response Listener
     */
    private SubmitQuizAPI(Object tag, SubmitQuizRequest quiz, SMAVolleyListener<SubmitQuizResponse> listener) {
        super(Request.Method.POST, APIEndpoint.SUBMIT_QUIZ.getURL(), quiz, SubmitQuizResponse.class, listener, tag);
        this.request = quiz;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new SubmitQuizAPI(this);
    }

    private SubmitQuizAPI(SubmitQuizAPI internalRequest) {
        super(internalRequest);
        // Keeps the same request reference, so the copy posts identical parameters.
        this.request = internalRequest.request;
    }

    public static class Builder {
        private Object tag;
        private SubmitQuizRequest quizRequest;
        private SMAVolleyListener<SubmitQuizResponse> listener;

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<SubmitQuizResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setQuizRequest(SubmitQuizRequest quizRequest) {
            this.quizRequest = quizRequest;
            return this;
        }

        public SubmitQuizAPI build() {
            return new SubmitQuizAPI(tag, quizRequest, listener);
        }
    }
}
