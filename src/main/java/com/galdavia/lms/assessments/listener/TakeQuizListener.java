/*
 * Events from a running quiz: the loaded questions with their quiz and section layout, each
 * countdown tick with the remaining time, time running out, and whether submission succeeded.
 */
package com.galdavia.lms.assessments.listener;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.db.Question;
import com.galdavia.lms.db.Quiz;
import com.galdavia.network.model.response.TakeQuizResponse;

import java.util.List;

public interface TakeQuizListener extends BaseListener
{
    public void onSuccessQuestinList(List<Question> questions, Quiz quiz, TakeQuizResponse.Sections[] userSections);

    public void onTick(int remainingTime);

    public void onRemainingTimeOver();

    public void onQuizSubmitSuccess();

    public void onQuizSubmitFail();
}
