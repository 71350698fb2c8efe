/*
 * Renders a question made of several parts. onCreate builds an outer QuestionFactory for the
 * parent question, and addOptions fills that factory's multi-part container with one divider and
 * one nested QuestionFactory per sub-question.
 */
package com.galdavia.lms.assessments.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.views.QuestionFactory;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Question;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

/**
 * This class is responsible for showing multi part questions
 */
public class MultiPartQuestionsFragment extends QuestionBaseFragment {
    /**
     * Passed to every factory as false; nothing here changes it.
     */
    private boolean viewAnswerUI = false;

    /**
     * Sub-questions are fetched by the parent's qid through the quiz detail fragment's manager.
     * questionFactoryList is cleared first so that it holds only this pass's factories. For three
     * parts, the container receives divider 1, part 1, divider 2, part 2, divider 3, part 3.
     */
    @Override
    void addOptions() {
        questionFractory.showMultiPartQuestionOptions();
        if (question != null) {
            List<Question> questionList = quizDetailFragment.getTakeQuizManger()
                    .getMultiPartQuestions(question.getQid());
            questionFactoryList.clear();
            for (int i = 0; i < questionList.size(); i++) {
                Question innerQuestion = questionList.get(i);
                if (i < questionList.size()) {
                    View viewDivider = LayoutInflater.from(getActivity()).inflate(R.layout.multi_part_divider, null);
                    AppFontTextView tvPart = viewDivider.findViewById(R.id.tvPart);
                    AppFontTextView tvPoints = viewDivider.findViewById(R.id.tvPoints);

                    // Part labels count from 1 using the loop index, and each divider shows that
                    // part's marks.
                    tvPart.setText(getString(R.string.part, i + 1));
                    tvPoints.setText("" + innerQuestion.getMarks());

                    questionFractory.getMultiPartContainer().addView(viewDivider);
                }
                // Each nested factory gets its index i and runs initViews, showQuestionOptions and
                // addOptions before its root view is attached.
                QuestionFactory questionFactory = new QuestionFactory((BaseActivity) getActivity(), innerQuestion, i, getChildFragmentManager(), gradeId,
                        quizId, currentPostion, quizRecordType, viewAnswerUI, quizSubmission);
                questionFactory.setQuizDetailFragment(quizDetailFragment);
                questionFactory.initViews(
                        questionFactory.getRootView());
                questionFactory.showQuestionOptions();
                questionFactory.addOptions();
                questionFactoryList.add(
                        questionFactory);
                questionFractory.getMultiPartContainer().addView(
                        questionFactory.getRootView());

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        questionFractory = new QuestionFactory((BaseActivity) getActivity(), question, getChildFragmentManager(), gradeId,
                quizId, currentPostion, quizRecordType, viewAnswerUI, quizSubmission);
    }
}
