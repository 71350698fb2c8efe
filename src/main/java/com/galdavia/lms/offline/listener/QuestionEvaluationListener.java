/*
 * Callback receiving the server's check-answer response after a question is evaluated.
 */
package com.galdavia.lms.offline.listener;

import com.galdavia.network.model.response.OMBookCheckAnswerResponse;

public interface QuestionEvaluationListener {
    void onEvaluate(OMBookCheckAnswerResponse response);
}
