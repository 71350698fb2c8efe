/*
 * Notified with the question a user chose to attempt later.
 */
package com.galdavia.lms.assessments.listener;

import com.galdavia.lms.db.Question;

public interface AttemptLaterQuestionListener {
    void onClickAttemptLaterQuestion(Question question);
}
