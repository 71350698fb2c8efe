/*
 * Fetches a quiz with a GET to the TAKE_QUIZ endpoint. The nested Builder collects a quiz id,
 * grade id and type, packs them into a TakeQuizRequest and passes it to the SMAVolleyRequest base
 * along with the tag and listener. getParams itself only contributes the session id from
 * preferences. Priority is IMMEDIATE, and duplicate builds a copy through the private copy
 * constructor.
 */
package com.galdavia.network.api;

import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.TakeQuizRequest;
import com.galdavia.network.model.response.TakeQuizResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

/**
 * Request to fetch a quiz to take.
 */
public class TakeQuizAPI extends SMAVolleyRequest<TakeQuizRequest, TakeQuizResponse> {

    private TakeQuizRequest request;

    /**
     * Only session_id is returned here. The quiz id, grade id and type travel in the request
     * object given to the base constructor, not in this map.
     */
    @Override
    public Map<String, String> getParams() {

        // Read at call time, with an empty-string default when no session id is stored.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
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
     * @param request request data
     * @param listener Response Listener
     */
    private TakeQuizAPI(Object tag, TakeQuizRequest request, SMAVolleyListener<TakeQuizResponse> listener) {
        super(Request.Method.GET, APIEndpoint.TAKE_QUIZ.getURL(), request, TakeQuizResponse.class, listener, tag);
        this.request = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new TakeQuizAPI(this);
    }

    private TakeQuizAPI(TakeQuizAPI internalRequest) {
        super(internalRequest);
    }

    public static class Builder {
        private Object tag;
        private SMAVolleyListener<TakeQuizResponse> listener;
        private int quiz_id;
        private int grade_id;
        private String type;

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<TakeQuizResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setQuiz_id(int quiz_id) {
            this.quiz_id = quiz_id;
            return this;
        }

        public Builder setGrade_id(int grade_id) {
            this.grade_id = grade_id;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * quiz_id and grade_id stay 0 and type stays null when their setters were not called. Each
         * build creates a new request object.
         */
        public TakeQuizAPI build() {
            TakeQuizRequest request = new TakeQuizRequest();
            request.setQuiz_id(quiz_id);
            request.setGrade_id(grade_id);
            request.setType(type);
            return new TakeQuizAPI(tag, request, listener);
        }
    }
}
