/*
 * Hosts one fragment, chosen by the SCREEN_TYPE int in the launch intent, and passes the whole
 * extras bundle to that fragment as its arguments. The take-quiz fragment is also kept in a field,
 * so the back button can go to it while it is attached.
 */
package com.galdavia.lms.assessments.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.assessments.fragment.AssessmentDetailsFragment;
import com.galdavia.lms.assessments.fragment.AssessmentListFragment;
import com.galdavia.lms.assessments.fragment.QuizDetailFragment;
import com.galdavia.lms.assessments.fragment.ResourceFullScreenFragment;
import com.galdavia.lms.assessments.fragment.ViewQuestionAnswerFragment;
import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.home.fragment.BatchResourceFragment;

public class QuizActivity extends SinglePaneActivity {

    private QuizDetailFragment quizDetailFragment;

    @Override
    public Fragment createFragment() {
        return getScreenFragment();
    }

    public Fragment getScreenFragment() {
        Bundle bundle = getIntent().getExtras();
        // A screen type that matches none of the branches leaves this plain Fragment, which still
        // receives the arguments.
        Fragment fragment = new Fragment();
        int screenType = bundle.getInt("SCREEN_TYPE");
        if (screenType == ScreenType.ASSESSMENT_LIST.getType()) {
            fragment = new AssessmentListFragment();
        } else if (screenType == ScreenType.ASSESSMENT_DETAILS.getType()) {
            fragment = new AssessmentDetailsFragment();
        } else if (screenType == ScreenType.TAKE_QUIZ.getType()) {
            // Only this branch keeps a reference, because onBackPressed needs it.
            quizDetailFragment = new QuizDetailFragment();
            fragment = quizDetailFragment;
        } else if (screenType == ScreenType.VIEW_QUESTION_ANSWER.getType()) {
            fragment = new ViewQuestionAnswerFragment();
        } else if (screenType == ScreenType.RESOURCE_FULL_SCREEN.getType()) {
            fragment = new ResourceFullScreenFragment();
        } else if (screenType == ScreenType.BATCH_RESOURCE_LIST.getType()) {
            fragment = new BatchResourceFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // a running quiz asks to save or submit before it closes
        if (quizDetailFragment != null && quizDetailFragment.isAdded()) {
            // isAdded makes back behave normally once the quiz fragment is no longer attached,
            // even though the field still holds it.
            quizDetailFragment.closePracticeScreen();
            return;
        }
        // Every other screen, and a quiz fragment that is not attached, closes the usual way.
        super.onBackPressed();
    }
}
