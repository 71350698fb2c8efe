/*
 * Hosts one quiz question in a fragment whose view and behaviour come from a QuestionFactory that
 * a subclass must create during onCreate. onCreate reads the quiz context from the arguments
 * bundle. onCreateView takes the factory's prebuilt root view, gives it the QuizDetailFragment,
 * lets it bind its widgets and then calls the subclass's addOptions. onQuizChanged reloads the
 * chosen question. For a multi-part question it saves every part and records the attempt state;
 * otherwise it passes the change on to the factory.
 */
package com.galdavia.lms.assessments.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.assessments.listener.AttemptLaterQuestionListener;
import com.galdavia.lms.assessments.manger.TakeQuizManger;
import com.galdavia.lms.assessments.views.QuestionFactory;
import com.galdavia.lms.base.enums.QuestionType;
import com.galdavia.lms.base.enums.QuizType;
import com.galdavia.lms.db.Option;
import com.galdavia.lms.db.Question;
import com.galdavia.lms.db.Quiz;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class QuestionBaseFragment extends Fragment implements IPreferenceConstants {
    protected int currentPostion;
    protected int gradeId;
    protected Question question;
    protected Map<Integer, Option> optionsMap = new HashMap<>();
    protected Quiz quiz;
    protected QuizDetailFragment quizDetailFragment;
    protected int quizId;
    protected int courseId;
    protected int ombookId;
    protected String chapterId;
    protected String title, subTitle;
    protected int quizRecordType;
    protected int quizSubmission;
    protected QuizType quizType;
    /**
     * Must be set before onCreateView, which dereferences it without a check.
     */
    protected QuestionFactory questionFractory;
    /**
     * Factories for the parts of a multi-part question; onQuizChanged skips null entries when
     * saving.
     */
    protected List<QuestionFactory> questionFactoryList = new ArrayList<>();
    protected AttemptLaterQuestionListener listener;

    private void initOptions() {
        TakeQuizManger takeQuizManger = quizDetailFragment.getTakeQuizManger();
        for (Option option : takeQuizManger.getQuestionOption(question)) {
            optionsMap.put(option.getOid(), option);
        }
    }

    /**
     * The detail fragment is handed to the factory before it binds its views, and addOptions runs
     * only after binding.
     */
    protected void initViews(View rootView) {
        questionFractory.setQuizDetailFragment(quizDetailFragment);
        questionFractory.initViews(rootView);
        addOptions();
    }

    /**
     * Activity results go through the Fragment default handling first and are then forwarded to
     * the factory, if one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (questionFractory != null) {
            questionFractory.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments are logged and leave every field at its Java default. Otherwise each
        // absent key falls back: -2 for position, quiz id, record type and submission; -1 for
        // course, grade and book ids; the string 0 for the chapter; and empty titles.
        Bundle arguments = getArguments();
        if (arguments == null) {
            SMALog.e("empty bundle");
            return;
        }
        quiz = (Quiz) arguments.getSerializable("KEY_QUIZ");
        question = (Question) arguments.getSerializable("KEY_QUESTION");
        currentPostion = arguments.getInt("KEY_CURRENT_POSITION", -2);
        courseId = arguments.getInt("KEY_COURSE_ID", -1);
        gradeId = arguments.getInt("KEY_GRADE_ID", -1);
        ombookId = arguments.getInt("KEY_OMBOOK_ID", -1);
        chapterId = arguments.getString("KEY_CHAPTER_ID", "0");
        quizId = arguments.getInt("KEY_QUIZ_ID", -2);
        quizRecordType = arguments.getInt("KEY_QUIZ_RECORD_TYPE", -2);
        quizSubmission = arguments.getInt("KEY_QUIZ_SUBMISSION_TYPE", -2);
        title = arguments.getString("KEY_TITLE", "");
        subTitle = arguments.getString("KEY_SUB_TITLE", "");
    }

    abstract void addOptions();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = questionFractory.getRootView();
        initViews(rootView);
        return rootView;
    }

    /**
     * Reloads the selected question from storage by grade, quiz, parent and question id, and does
     * nothing if none is found. For a multi-part question, every non-null part factory saves its
     * answer and the returned counts are summed. For example, parts returning 0 and 1 give 1,
     * which marks this fragment's freshly reloaded question ATTEMPTED. All zeros keep ATTEMPTED
     * only if that state was already stored; otherwise the question becomes NOT_ATTEMPTED. The
     * state is then saved.
     */
    public void onQuizChanged(Question quiz, int currentPosition) {
        Question questionSelected = Question.getQuestion(quiz.getGradeid(), quiz.getQuizid(), quiz.getParentqid(), quiz.getQid());
        if (questionSelected != null) {
            if (questionSelected.getType() == QuestionType.MULTI_PART_QUESTION.getType()) {
                int i = 0;
                for (QuestionFactory questionFractoryParent : questionFactoryList) {
                    if (questionFractoryParent != null) {
                        i += questionFractoryParent.saveStudentAnswer();
                    }
                }
                question = Question.getQuestion(question.getGradeid(), question.getQuizid(), question.getParentqid(), question.getQid());
                if (i > 0 || Question.AttemptState.ATTEMPTED.getType().equalsIgnoreCase(question.getAttemptstat())) {
                    question.setAttemptstat(Question.AttemptState.ATTEMPTED.getType());
                } else {
                    question.setAttemptstat(Question.AttemptState.NOT_ATTEMPTED.getType());
                }
                question.save();
            } else {
                // Any other question type is forwarded to the factory together with the new
                // position.
                if (questionFractory != null) {
                    questionFractory.onQuizChanged(questionSelected, currentPosition);
                }
            }
        }
    }

    public void setAttemptLaterQuestionListener(AttemptLaterQuestionListener listener) {
        this.listener = listener;
    }

    public void setQuizDetailFragment(QuizDetailFragment quizDetailFragment) {
        this.quizDetailFragment = quizDetailFragment;
    }

}
