/*
 * Shows a quiz question with its answer. onCreate builds a QuestionFactory from the base-class
 * fields with true as its flag. addOptions sets the activity title and subtitle, then has the
 * factory show the options and the answer UI. initViews runs the base setup and sets the titles
 * again.
 */
package com.galdavia.lms.assessments.fragment;

import android.os.Bundle;
import android.view.View;

import com.galdavia.lms.assessments.views.QuestionFactory;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.util.SMALog;

/**
 * This fragment is used to show the question for the quiz together with its answer
 * 
 */
public class ViewQuestionAnswerFragment extends QuestionBaseFragment {

    @Override
    void addOptions() {
        // Errors while setting the titles are logged and not rethrown, so the options and answer
        // are still shown.
        try {
            ((BaseActivity) getActivity()).setTitle(title);
            ((BaseActivity) getActivity()).setSubTitle(subTitle);
        } catch (Exception e) {
            SMALog.e(e);
        }

        questionFractory.showQuestionOptions();
        questionFractory.viewAnswerUI();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        try {
            // Uses Activity.setTitle here, while addOptions uses the BaseActivity cast.
            getActivity().setTitle(title);
            ((BaseActivity) getActivity()).setSubTitle(subTitle);
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory is built in onCreate, which comes before the view is created in the fragment
        // lifecycle. The -2 and true are passed as they stand.
        questionFractory = new QuestionFactory((BaseActivity) getActivity(), question, -2, getChildFragmentManager(), gradeId, quizId, currentPostion, quizRecordType, true, quizSubmission);

    }
}
