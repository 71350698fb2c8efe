/*
 * Concrete question fragment that builds its QuestionFactory for answering mode and shows the
 * option area before adding the options.
 */
package com.galdavia.lms.assessments.fragment;

import android.os.Bundle;

import com.galdavia.lms.assessments.views.QuestionFactory;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.QuizSubmission;

public class QuestionsFragment extends QuestionBaseFragment {
    @Override
    void addOptions() {
        questionFractory.showQuestionOptions();
        questionFractory.addOptions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the fields read from the arguments are in place; the index
        // passed is -2, viewAnswer is false and the score is not shown.
        questionFractory = new QuestionFactory((BaseActivity) getActivity(), question, -2, getChildFragmentManager(), gradeId, quizId, currentPostion, quizRecordType, false, QuizSubmission.DONT_SHOW_SCORE.getType());
    }
}
