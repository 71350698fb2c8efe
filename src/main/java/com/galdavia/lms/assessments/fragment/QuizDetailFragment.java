/*
 * Runs a quiz-taking screen: it asks TakeQuizManger for the questions, pages through them in a
 * ViewPager, and groups them into sections with arrow buttons that jump between section ranges.
 * When the questions arrive, onSuccessQuestinList builds the section ranges, stores the quiz,
 * fills the question list through updateData and then starts the timer and header through
 * updateQuizData. A placeholder SUBMIT question is appended as a last summary page, and each page
 * change (swipe, next/previous or section arrows) goes through onPageSelected to refresh the
 * header, section label and options menu. The remaining time, the section index `count`,
 * `currentPageNumber` and the `submited`/`task` flags are shared state. saveQuiz starts
 * GetSubmitQuizDictTask, and its success or fail callbacks reset that state.
 */
package com.galdavia.lms.assessments.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.SectionQuestions;
import com.galdavia.lms.assessments.adaptor.TakeQuizPagerAdapter;
import com.galdavia.lms.assessments.listener.AttemptLaterQuestionListener;
import com.galdavia.lms.assessments.listener.TakeQuizListener;
import com.galdavia.lms.assessments.manger.TakeQuizManger;
import com.galdavia.lms.assessments.task.GetSubmitQuizDictTask;
import com.galdavia.lms.assessments.utils.AssessmentSettings;
import com.galdavia.lms.assessments.utils.QuizTimer;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.QuestionType;
import com.galdavia.lms.base.enums.QuizRecordType;
import com.galdavia.lms.base.enums.QuizSubmission;
import com.galdavia.lms.base.enums.QuizType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Question;
import com.galdavia.lms.db.Quiz;
import com.galdavia.lms.settings.MyConstants;
import com.galdavia.lms.showcaseview.COSVData;
import com.galdavia.network.model.response.TakeQuizResponse;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that drives one quiz attempt and receives callbacks from the quiz manager, the submit
 * task, the timer and the attempt-later list.
 */
public class QuizDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TakeQuizListener, AttemptLaterQuestionListener, View.OnClickListener {
    /**
     * Starts from the arguments and is replaced by quiz.getQr() once the quiz has loaded.
     */
    private int quizId;
    private String chapterId;
    private int courseId;
    private QuizTimer quizTimer;
    private int ombookId;
    private int gradeID;
    private TakeQuizManger takeQuizManger;
    /**
     * Compared against QuizRecordType values to decide whether a summary page is appended and
     * whether submit controls are greyed out.
     */
    private int quizRecordType;

    private TakeQuizPagerAdapter adaptor;

    private String title;
    private String subTitle;
    MenuItem menu_submit;
    /**
     * Index into sections/sectionQuestions of the section that holds the current page; it is set
     * to -1 when questions arrive and clamped to 0 on the first page change.
     */
    int count = 0;
    /**
     * Section metadata from the server; parallel to sectionQuestions, which holds each section's
     * page range.
     */
    TakeQuizResponse.Sections[] sections = null;
    SectionQuestions[] sectionQuestions = null;
    /**
     * True only while the summary page is shown, so closing the screen goes back to the last
     * question instead of opening the close dialog.
     */
    private Boolean back = false;
    /**
     * Questions shown by the pager, plus one trailing placeholder of type SUBMIT when
     * submitPagedAdded is true.
     */
    private List<Question> list = new ArrayList<>();

    private boolean showResumeLater = false;
    Bundle bundle;
    private boolean isOMBOOK;
    private boolean submited = false;
    /**
     * Becomes true the first time updatePageUI finds a page in range; until then the submit menu
     * item stays hidden.
     */
    private boolean gotResponse = false;
    RelativeLayout relativeLayout;
    private TextView section;
    private ImageView left;
    private ImageView right;
    LinearLayout prev_, next_;
    /**
     * Set after a failed submission so that closing the screen finishes the activity without
     * asking again.
     */
    private boolean enableBackPress = false;

    /**
     * Returns the stored record for the question at pageIndex, looked up again by grade, quiz,
     * parent id and question id, so edits such as bookmarks act on that record and not only on the
     * list entry; returns null when the index is past the list or the entry is null.
     */
    private Question getCurrentQuestion(int pageIndex) {

        if (list.size() > pageIndex) {

            Question question = list.get(pageIndex);
            if (question != null) {

                return Question.getQuestion(question.getGradeid(), question.getQuizid(), question.getParentqid(), question.getQid());
            }
        }

        return null;
    }

    /**
     * Finds a question's page by matching qid. If none matches, 0 is returned, so the pager falls
     * back to the first page.
     */
    private int getQuestionIndex(Question question) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getQid() == question.getQid())
                return i;
        }

        return 0;
    }

    /**
     * Jumps to the trailing summary page when one was appended and reports whether it did; with no
     * placeholder the pager is left alone.
     */
    private boolean showSubmitPage() {
        if (submitPagedAdded) {
            pager.setCurrentItem(list.size() - 1, true);
            return true;
        }

        return false;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    public QuizType getQuizType() {
        return quizType;
    }

    public TakeQuizManger getTakeQuizManger() {
        return takeQuizManger;
    }

    /**
     * Milliseconds left on the timer, updated every tick and set to 0 when time runs out.
     */
    public long getTimeLeftRemaining() {
        return timeLeftInMiliSeconds;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    private ViewPager pager;
    private AppFontTextView question;
    private TextView next;
    private AppFontTextView txtvPageNumber;
    private AppFontTextView txtvRemaingNumber;
    private AppFontTextView txtvPoints;
    private AppFontTextView tvTotalScore;
    private LinearLayout remaingNumberContainer;
    private View questionContainer;
    private ImageView imgAttemptLater;
    private boolean pageHasTip;
    private View pointsContainer;
    private View attemptLaterContainer;
    private View totalScoreContainer;
    private View toolbarContent;
    private GetSubmitQuizDictTask task;
    private QuizType quizType;

    private TextView previous;
    private boolean showTimer;
    private RelativeLayout relativeLayout1;
    private Quiz quiz;
    /**
     * Starts at 0 and becomes time_limit * 1000 once the quiz loads, e.g. a limit of 600 gives
     * 600000.
     */
    private int timeLeftInMiliSeconds = 0;

    /**
     * Reads the launch arguments; integer ids default to -1 and the chapter id defaults to "0".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args == null) {
            showShortToast(getString(R.string.errorin_quiz));
            getActivity().finish();
        }
        courseId = args.getInt("KEY_COURSE_ID", -1);
        gradeID = args.getInt("KEY_GRADE_ID", -1);
        ombookId = args.getInt("KEY_OMBOOK_ID", -1);
        chapterId = args.getString("KEY_CHAPTER_ID", "0");
        quizId = args.getInt("KEY_QUIZ_ID", -1);
        quizRecordType = args.getInt("KEY_QUIZ_RECORD_TYPE", -1);
        title = args.getString("KEY_TITLE", "");
        subTitle = args.getString("KEY_SUB_TITLE", "");
        isOMBOOK = args.getBoolean("KEY_IS_OMBOOK", false);
        quizType = (QuizType) args.getSerializable("KEY_QUIZ_STATE");
        // For an OMBOOK launch the manager always gets the CRITERIA quiz type, while quizType from
        // the arguments is still kept for the settings checks in this fragment.
        if (isOMBOOK) {
            takeQuizManger = new TakeQuizManger((BaseActivity) getActivity(), gradeID, quizId, QuizType.CRITERIA, this);
        } else {
            takeQuizManger = new TakeQuizManger((BaseActivity) getActivity(), gradeID, quizId, quizType, this);
        }

    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_take_quiz;
    }

    /**
     * Binds the header, section and navigation views, hides the section bar and score until data
     * arrives, and starts loading.
     */
    @Override
    protected void initViews(View view) {
        setHasOptionsMenu(true);
        pager = view.findViewById(R.id.viewpager);
        question = view.findViewById(R.id.questions);
        section = view.findViewById(R.id.sections);
        left = view.findViewById(R.id.section_left);
        right = view.findViewById(R.id.section_right);
        txtvPageNumber = view.findViewById(R.id.txtvPageNumber);
        txtvRemaingNumber = view.findViewById(R.id.txtvRemaingNumber);
        txtvPoints = view.findViewById(R.id.txtvPoints);
        tvTotalScore = view.findViewById(R.id.tvTotalScore);
        imgAttemptLater = view.findViewById(R.id.imgAttemptLater);
        remaingNumberContainer = view.findViewById(R.id.remaingNumberContainer);
        questionContainer = view.findViewById(R.id.questionContainer);
        pointsContainer = view.findViewById(R.id.pointsContainer);
        attemptLaterContainer = view.findViewById(R.id.attemptLaterContainer);
        toolbarContent = view.findViewById(R.id.toolbar_content);
        totalScoreContainer = view.findViewById(R.id.totalScoreContainer);
        relativeLayout = view.findViewById(R.id.layoutprevnext);
        previous = view.findViewById(R.id.previous);
        left.setImageResource(R.drawable.ic_keyboard_arrow_left_black_24dp);
        next = view.findViewById(R.id.next);
        relativeLayout1 = view.findViewById(R.id.relative);
        relativeLayout1.setVisibility(View.GONE);
        toolbarContent.setVisibility(View.INVISIBLE);
        totalScoreContainer.setVisibility(View.GONE);

        prev_ = view.findViewById(R.id.prev_);
        next_ = view.findViewById(R.id.next_);

        previous.setTextColor(ContextCompat.getColor(getActivity(), R.color.disable));
        prev_.setOnClickListener(this);
        next_.setOnClickListener(this);
        pager.addOnPageChangeListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        count = 0;

        // This adapter is built while quiz is still null and list is empty; updateData replaces it
        // once questions and quiz are known.
        adaptor = new TakeQuizPagerAdapter((BaseActivity) getActivity(), getChildFragmentManager(),
                list, courseId, gradeID, ombookId, chapterId,
                quizId, quizRecordType, this, quiz, this);
        setTitle(title);
        setSubTitle(subTitle);

        // Loading is started here, so the views above must be bound before any manager callback
        // can touch them.
        requestAPICall();

    }

    /**
     * Shows the progress indicator until onSuccessQuestinList or onError hides it.
     */
    @Override
    protected void requestAPICall() {
        showActivityProgress();
        takeQuizManger.init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Forwards the result to the fragment of the page now shown, then to the base class, so
     * question pages that launched another activity get the answer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isAdded()) {
            return;
        }
        if (adaptor != null) {
            QuestionBaseFragment fragment = adaptor.getFragment(currentPageNumber);
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handles the section arrows and the next/previous buttons. Before any of them acts, the
     * fragment of the page being left is told the quiz is changing, with its question and index.
     */
    @Override
    public void onClick(View view) {

        QuestionBaseFragment fragment = adaptor.getFragment(currentPageNumber);
        if (fragment != null)
            fragment.onQuizChanged(list.get(currentPageNumber), currentPageNumber);

        switch (view.getId()) {

            // Moves to the first page of the previous section, e.g. with ranges [0..4] and [5..9]
            // and count 1, the pager goes to page 0 and count becomes 0.
            case R.id.section_left:

                if (count > 0) {

                    prev_.setVisibility(View.VISIBLE);
                    right.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                    currentPageNumber = sectionQuestions[count - 1].getLowerbound();
                    section.setText(sections[count - 1].getName());
                    count--;
                    pager.setCurrentItem(currentPageNumber, true);
                    hideMenu = false;
                    getActivity().invalidateOptionsMenu();
                    // The if body is empty. When the timer is on and time has run out,
                    // showSubmitPage is evaluated only for its side effect of jumping to the
                    // summary page.
                    if (showTimer && getTimeLeftRemaining() <= 0 && showSubmitPage()) ;

                }
                break;

            // Moves to the first page of the next section when the current page lies inside
            // section `count`. E.g. page 2 in [0..4] becomes page 5 and count becomes 1. If the
            // page lies outside that range, the pager is set to the current page again and count
            // is unchanged.
            case R.id.section_right:

                if (count < sections.length - 1) {

                    prev_.setVisibility(View.VISIBLE);
                    // count is -1 right after the questions load, so it is reset to the first
                    // section and the first page before it is used as an index.
                    if (count < 0) {
                        count = 0;
                        currentPageNumber = 0;

                    }
                    left.setImageResource(R.drawable.ic_keyboard_arrow_left_black_24dp);
                    SectionQuestions sectionQuestions1 = sectionQuestions[count];
                    if (currentPageNumber >= sectionQuestions1.getLowerbound() && currentPageNumber <= sectionQuestions1.getUpperbound()) {

                        currentPageNumber = sectionQuestions1.getUpperbound() + 1;
                        section.setText(sections[++count].getName());

                    }
                    pager.setCurrentItem(currentPageNumber, true);

                    hideMenu = false;
                    getActivity().invalidateOptionsMenu();
                    if (showTimer && getTimeLeftRemaining() <= 0 && showSubmitPage())
                        ;


                }
                break;

            case R.id.next_:
                // The button text is switched to the submit label by update_new_UI on the last
                // question, and pressing it then opens the summary page instead of advancing.
                if (next.getText().toString().equalsIgnoreCase(getString(R.string.str_submit))) {
                    showSubmitPage();

                } else {

                    if (pager.getAdapter().getCount() > currentPageNumber) {
                        currentPageNumber++;
                        updatePageUI(currentPageNumber);
                        {
                            pager.setCurrentItem(currentPageNumber, true);
                        }
                        hideMenu = false;

                        // Pages past the list or ordinary questions get the quiz title back. The
                        // placeholder page instead gets the summary setup: section data is handed
                        // to QuizSubmitFragment, the question header is hidden and hideMenu
                        // removes the submit item.
                        if (list.size() <= currentPageNumber || list.get(currentPageNumber).getType() != QuestionType.SUBMIT.getType()) {
                            setTitle(title);
                            setSubTitle(subTitle);
                            question.setVisibility(View.VISIBLE);
                            txtvPageNumber.setVisibility(View.VISIBLE);
                        } else {
                            QuestionBaseFragment fragment1 = adaptor.getFragment(currentPageNumber);
                            if (fragment1 != null) {
                                // The fragment at the placeholder position is cast to
                                // QuizSubmitFragment, so the adapter must create that type for
                                // SUBMIT questions.
                                QuizSubmitFragment quizSubmitFragment = (QuizSubmitFragment) fragment1;
                                if (quizSubmitFragment != null) {
                                    relativeLayout1.setVisibility(View.GONE);
                                    quizSubmitFragment.setdata(sectionQuestions);
                                    quizSubmitFragment.updateData();
                                    if (quizRecordType == QuizRecordType.EVALUATED.getType())
                                        quizSubmitFragment.invisible();
                                    setTitle(getString(R.string.summary));
                                    removeSubTitle();
                                    question.setVisibility(View.GONE);
                                    txtvPageNumber.setVisibility(View.GONE);
                                    relativeLayout.setVisibility(View.GONE);
                                    hideMenu = true;

                                }
                            }
                        }
                        getActivity().invalidateOptionsMenu();

                        if (showTimer && getTimeLeftRemaining() <= 0 && showSubmitPage()) ;



                    }
                }
                break;

            // Going back always restores the Next label and the next button, because the last page
            // may have changed them to Submit or hidden them.
            case R.id.prev_:
                next.setText(getString(R.string.next));
                next_.setVisibility(View.VISIBLE);
                if (currentPageNumber > 0) {
                    currentPageNumber--;
                    updatePageUI(currentPageNumber);

                    {
                        pager.setCurrentItem(currentPageNumber, true);
                    }
                    hideMenu = false;

                    // Same summary handling as the next button, plus re-centring the
                    // remaining-time container with a weight sum of 4.
                    if (list.get(currentPageNumber).getType() != QuestionType.SUBMIT.getType()) {
                        setTitle(title);
                        setSubTitle(subTitle);
                        question.setVisibility(View.VISIBLE);
                        txtvPageNumber.setVisibility(View.VISIBLE);
                    } else {
                        QuestionBaseFragment fragment1 = adaptor.getFragment(currentPageNumber);
                        if (fragment1 != null) {
                            QuizSubmitFragment quizSubmitFragment = (QuizSubmitFragment) fragment1;
                            if (quizSubmitFragment != null) {
                                relativeLayout1.setVisibility(View.GONE);
                                remaingNumberContainer.setWeightSum(4);
                                remaingNumberContainer.setGravity(Gravity.CENTER);

                                quizSubmitFragment.setdata(sectionQuestions);
                                quizSubmitFragment.updateData();
                                if (quizRecordType == QuizRecordType.EVALUATED.getType())
                                    quizSubmitFragment.invisible();
                                setTitle(getString(R.string.summary));
                                removeSubTitle();
                                question.setVisibility(View.GONE);
                                txtvPageNumber.setVisibility(View.GONE);
                                relativeLayout.setVisibility(View.GONE);
                                hideMenu = true;
                            }
                        }
                    }
                    getActivity().invalidateOptionsMenu();

                    if (showTimer && getTimeLeftRemaining() <= 0 && showSubmitPage()) ;
                    // Returns early, though nothing follows the switch in this case.
                    return;

                }



        }

    }

    /**
     * Index of the page the fragment treats as current. onPageSelected updates it only after
     * notifying the old page, so at that moment it still names the page being left.
     */
    private int currentPageNumber;
    /**
     * True on the summary page; onPrepareOptionsMenu then hides the submit item unless the record
     * is EVALUATED.
     */
    private boolean hideMenu;

    /**
     * Saves with submission source 1, the value that makes saveQuiz check for a teacher and a
     * network connection.
     */
    private void submitQuestion(int quizSubmission) {
        saveQuiz(quizSubmission, 1);
    }


    /**
     * Refreshes the points, page number and attempt-later icon for one page. The parameter hides
     * the field of the same name, and the local count below is a page total, not the section
     * index.
     */
    @SuppressLint("SetTextI18n")
    private void updatePageUI(int currentPageNumber) {
        if (list.size() > currentPageNumber) {
            gotResponse = true;
            Question question = list.get(currentPageNumber);

            //points
            if (!(MyConstants.negative_marks_with_percentage.equals(""))) {
                float calc = (question.getMarks() * Integer.parseInt(MyConstants.negative_marks_with_percentage) / 100.0f);
                txtvPoints.setText("+" + question.getMarks() + " / " + "-" + calc);
            } else if (!(MyConstants.negative_marks.equals(""))) {
                txtvPoints.setText("+" + question.getMarks() + " / " + "-" + Float.parseFloat(MyConstants.negative_marks));
            } else {
                txtvPoints.setText("" + question.getMarks());
            }

            int currentPageno = currentPageNumber + 1;
            // The placeholder page is not counted, e.g. 10 questions plus the summary page gives a
            // total of 10, and page index 2 reads as page 3 of 10.
            int count = submitPagedAdded ? (list.size() - 1) : list.size();
            if (question.getBookmark() == 1)
                imgAttemptLater.setImageResource(R.drawable.eye_blue2);
            else
                imgAttemptLater.setImageResource(R.drawable.ic_remove_red_eye_black_24dp);
            // The summary page shows only the total and hides the points and attempt-later
            // controls, which do not apply to it.
            if (question.getType() != QuestionType.SUBMIT.getType()) {
                txtvPageNumber.setText(getString(R.string.page_number, currentPageno, count));
                attemptLaterContainer.setVisibility(View.VISIBLE);
                pointsContainer.setVisibility(View.VISIBLE);

            } else {
                txtvPageNumber.setText(count + "");
                attemptLaterContainer.setVisibility(View.INVISIBLE);
                pointsContainer.setVisibility(View.INVISIBLE);
            }

        }
        // In view-only mode the attempt-later and timer areas are removed whatever page is shown.
        if (isDisabledClicks()) {
            attemptLaterContainer.setVisibility(View.GONE);
            remaingNumberContainer.setVisibility(View.GONE);
        }
        getActivity().invalidateOptionsMenu();

    }

    /**
     * Applies the quiz settings to the header: time limit, resume-later option, score visibility
     * and the countdown. Any exception is logged and swallowed so a bad setting does not close the
     * screen.
     */
    private void updateQuizData(Quiz quiz) {
        try {
            if (quiz != null) {
                toolbarContent.setVisibility(View.VISIBLE);
                timeLeftInMiliSeconds = quiz.getTime_limit() * 1000;
                showTimer = AssessmentSettings.showTimer(quiz);
                // Resume-later is offered when the settings allow it and there is either no timer
                // or some time left. A timed quiz that has run out must be submitted.
                if ((AssessmentSettings.issShowResumeLater(quiz) && showTimer && getTimeLeftRemaining() > 0)||(AssessmentSettings.issShowResumeLater(quiz) && !showTimer)) {
                    showResumeLater = true;
                } else {
                    showResumeLater = false;
                }
                //totalScore
                if (AssessmentSettings.isShowSubmissionView(quiz.getSettings(), quiz.getAttempts(), quiz.getEnd_date(), quizType.getType()) > QuizSubmission.DONT_SHOW_SCORE.getType()) {
                    totalScoreContainer.setVisibility(View.VISIBLE);
                } else {
                    totalScoreContainer.setVisibility(View.GONE);
                }
                tvTotalScore.setText(quiz.getTotal_marks() + "");

                //remaingTime
                if (AssessmentSettings.isDisabledClicks(quizType, quiz.getType())) {
                    txtvRemaingNumber.setText(DateTimeUtil.getTimeString(0) + "");
                } else {
                    if (showTimer && getTimeLeftRemaining() >= 0) {
                        remaingNumberContainer.setVisibility(View.VISIBLE);
                        // Any running timer is stopped first so only one countdown ticks into
                        // timeLeftInMiliSeconds; the new one ticks every 1000 ms and reports back
                        // to this fragment.
                        stopTimer();
                        quizTimer = new QuizTimer((BaseActivity) getActivity(), timeLeftInMiliSeconds, 1000, txtvRemaingNumber, this);
                        quizTimer.start();
                    } else {
                        remaingNumberContainer.setVisibility(View.GONE);
                    }

                }
            } else {
                showShortToast(getString(R.string.empty_questios));

            }
        } catch (Exception ex) {
            SMALog.e(ex);
        }
    }

    /**
     * True once the placeholder summary page has been appended; it decides the page total and
     * whether showSubmitPage can jump.
     */
    private boolean submitPagedAdded;

    /**
     * Cancels and drops the timer. Errors are only logged because this also runs during
     * destruction.
     */
    private void stopTimer() {
        try {
            if (quizTimer != null) {
                quizTimer.cancel();
            }
            quizTimer = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            SMALog.e(ex);
        }

    }

    /**
     * Returns false until the quiz has loaded, so controls stay enabled during loading.
     */
    public boolean isDisabledClicks() {
        if (quiz == null)
            return false;

        return AssessmentSettings.isDisabledClicks(quizType, quiz.getType());
    }

    /**
     * Builds the first-use tour from the header views that are visible, in this order: submit
     * action, questions, remaining time, points, attempt later. It does nothing when the fragment
     * is hidden or a tour is already showing.
     */
    @Override
    protected void showCaseView(String tag) {
        super.showCaseView(tag);
        if (isShowCaseViewShow(tag)) {
            if (isHidden()) {
                return;
            }
            if (showcaseViewManager != null && showcaseViewManager.isShowing())
                return;

            List<COSVData> list = new ArrayList<>();
            try {
                // Looking up the action menu view is wrapped separately, so a failure there only
                // leaves the submit step out of the tour.
                View view = showcaseViewManager.getActionMenuView();
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    ViewTarget target = new ViewTarget(view);
                    list.add(new COSVData(target, getString(R.string.str_submit), getString(R.string.sv_submit_quiz_content), 0));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            if (questionContainer != null && questionContainer.getVisibility() == View.VISIBLE) {
                ViewTarget target = new ViewTarget(questionContainer);
                list.add(new COSVData(target, getString(R.string.questions), getString(R.string.sv_questions_content), 0));
            }
            if (remaingNumberContainer != null && remaingNumberContainer.getVisibility() == View.VISIBLE) {
                ViewTarget target = new ViewTarget(remaingNumberContainer);
                list.add(new COSVData(target, getString(R.string.remaining_time), getString(R.string.sv_remaining_time_content), 0));
            }
            if (pointsContainer != null && pointsContainer.getVisibility() == View.VISIBLE) {
                ViewTarget target = new ViewTarget(pointsContainer);
                list.add(new COSVData(target, getString(R.string.points_wc), getString(R.string.sv_points_wc_content), 0));
            }
            if (attemptLaterContainer != null && attemptLaterContainer.getVisibility() == View.VISIBLE) {
                ViewTarget target = new ViewTarget(attemptLaterContainer);
                list.add(new COSVData(target, getString(R.string.attempt_later), getString(R.string.sv_attempt_later_content), 0));
            }

            try {
                showcaseViewManager.setList(list);
                showcaseViewManager.show();
            } catch (Exception ex) {
                ex.printStackTrace();
                SMALog.e(ex);
            }
        }
    }


    /**
     * Replaces the question list, appends the summary placeholder for DUE, STARTED and EVALUATED
     * records, rebuilds the pager adapter and wires the attempt-later toggle. The progress
     * indicator is hidden even when the list is null or empty.
     */
    @Override
    protected void updateData(Object model) {
        // A new question set clears the close-without-asking state left by an earlier failed
        // submission.
        enableBackPress = false;
        List<Question> items = (List<Question>) model;
        if (items != null) {
            if (items.size() > 0) {
                toolbarContent.setVisibility(View.VISIBLE);
                list.clear();
                list.addAll(items);
                // an extra placeholder page at the end shows the submit/summary screen
                if (quizRecordType == QuizRecordType.DUE.getType() || quizRecordType == QuizRecordType.STARTED.getType()) {
                    Question question = new Question();
                    question.setType(QuestionType.SUBMIT.getType());
                    list.add(question);
                    submitPagedAdded = true;

                }
                if (quizRecordType == QuizRecordType.EVALUATED.getType()) {
                    Question question = new Question();
                    question.setType(QuestionType.SUBMIT.getType());
                    list.add(question);
                    submitPagedAdded = true;

                }


                // The adapter is rebuilt here because the one made in initViews had no quiz; now
                // quiz has been set by onSuccessQuestinList.
                TakeQuizPagerAdapter pagerAdapter = adaptor = new TakeQuizPagerAdapter(
                        (BaseActivity) getActivity(), getChildFragmentManager(), list,
                        courseId, gradeID, ombookId, chapterId,
                        quizId, quizRecordType, this, quiz, this);
                pager.setAdapter(pagerAdapter);
                pager.setAdapter(adaptor);
                // Refreshes the header for the page index kept from before, which is 0 on first
                // load.
                updatePageUI(currentPageNumber);
                // Toggles the bookmark (1 = marked) on both the stored record and the in-memory
                // list entry so the icon and later lookups agree, then saves the record. Nothing
                // changes in view-only mode or before the quiz loads.
                attemptLaterContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Question question = getCurrentQuestion(currentPageNumber);

                        if (quiz == null || AssessmentSettings.isDisabledClicks(quizType, quiz.getType()))
                            return;

                        if (question != null) {
                            SMALog.v(question.getAttemptstat() + " 12");
                            if (1 == question.getBookmark()) {
                                question.setBookmark(0);
                                list.get(currentPageNumber).setBookmark(0);
                            } else {
                                question.setBookmark(1);
                                list.get(currentPageNumber).setBookmark(1);
                            }
                            question.save();
                        }
                        if (question != null && 1 == question.getBookmark())
                            imgAttemptLater.setImageResource(R.drawable.eye_blue2);
                        else
                            imgAttemptLater.setImageResource(R.drawable.ic_remove_red_eye_black_24dp);


                    }
                });
            } else {
                showShortToast(getString(R.string.empty_questios));

            }

        }
        hideActivityProgress();

    }

    /**
     * Sets the section label, arrows and next/previous buttons for a page. With sections it finds
     * the range holding position, sets count to that section and returns after the first match, so
     * a position in no range, such as the summary page, leaves the controls as they were.
     */
    @SuppressLint("SetTextI18n")
    private void update_new_UI(SectionQuestions sectionQuestions[], int position) {
        if (getActivity() == null)
            return;

        if (sectionQuestions != null) {
            relativeLayout1.setVisibility(View.VISIBLE);
            int pos = position;
            for (int i = 0; i < sectionQuestions.length; i++) {
                SectionQuestions section1 = sectionQuestions[i];
                if (section1.getLowerbound() <= pos && section1.getUpperbound() >= pos) {
                    section.setText(section1.getSectionname().toUpperCase());
                    count = i;

                    // In the first section the left arrow is disabled, and previous is hidden only
                    // on that section's first page.
                    if (i == 0) {
                        left.setImageResource(R.drawable.left_disable);
                        if (pos == section1.getLowerbound()) {
                            prev_.setVisibility(View.INVISIBLE);
                        } else prev_.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        // For an EVALUATED record the last list entry, the summary page, has no
                        // next button.
                        if (list.size() - 1 == position) {
                            if (quizRecordType == QuizRecordType.EVALUATED.getType()) {
                                next_.setVisibility(View.INVISIBLE);
                                return;
                            }
                        }
                        // In the last section the right arrow is disabled. Its last question turns
                        // the next button into a greyed Submit, or only greys it for an EVALUATED
                        // record.
                        if (i == sectionQuestions.length - 1) {
                            right.setImageResource(R.drawable.right_disable);
                            if (pos == section1.getUpperbound()) {

                                if (quizRecordType == QuizRecordType.EVALUATED.getType()) {
                                    next.setTextColor(ContextCompat.getColor(getActivity(), R.color.disable));
                                } else {
                                    next.setText(getString(R.string.str_submit));
                                    next.setVisibility(View.VISIBLE);
                                    next.setTextColor(ContextCompat.getColor(getActivity(), R.color.disable));
                                }
                            } else {
                                next.setText(getString(R.string.next));
                                next.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            }


                            return;
                        } else {

                            // Any middle section enables both arrows and both button colours.
                            left.setImageResource(R.drawable.ic_keyboard_arrow_left_black_24dp);
                            right.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                            previous.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            next.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            return;
                        }
                    }
                }
            }
        } else {

            // Without sections only page position matters. Position list.size() - 2 is the last
            // real question when a placeholder follows it, and there Next becomes Submit unless
            // the record is EVALUATED or SUBMITTED.
            next.setText("Next");
            if (position == 0) {
                prev_.setVisibility(View.INVISIBLE);
            } else {
                prev_.setVisibility(View.VISIBLE);
            }
            if (position == list.size() - 2) {
                if (quizRecordType != QuizRecordType.EVALUATED.getType() && quizRecordType != QuizRecordType.SUBMITTED.getType()) {
                    next.setText(getString(R.string.str_submit));
                }
            }

        }


    }

    /**
     * Loading errors are shown as a toast and end the progress indicator; they are ignored once
     * the fragment is detached.
     */
    @Override
    public void onError(String errorMessage) {
        if (!isAdded()) {
            return;
        }
        showShortToast(errorMessage);
        hideActivityProgress();

    }

    @Override
    public void onError(VolleyError error) {
        if (!isAdded()) {
            return;
        }
        showShortToast(error);
        hideActivityProgress();
    }

    /**
     * Clears the menu before inflating so the quiz menu does not stack on items from the activity
     * or an earlier inflate.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_quiz, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * When clicks are enabled, a response has arrived and the summary page is not shown, the
     * submit item is forced visible once a timed quiz runs out and otherwise keeps its current
     * state. In every other case it is hidden, except for EVALUATED records.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (!isAdded()) {
            return;
        }
        // The item is looked up on each call because the menu is rebuilt by every
        // invalidateOptionsMenu.
        menu_submit = menu.findItem(R.id.menu_submit);
        if (!isDisabledClicks() && gotResponse && !hideMenu) {
            if (showTimer && getTimeLeftRemaining() <= 0)
                menu_submit.setVisible(true);
            super.onPrepareOptionsMenu(menu);
            return;
        }
        menu_submit.setVisible(false);
        if (quizRecordType == QuizRecordType.EVALUATED.getType()) {
            menu_submit.setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The chapters item is consumed with no action; submit opens the summary page rather than
        // submitting right away.
        switch (item.getItemId()) {
            case R.id.menu_chapters:
                return true;
            case R.id.menu_submit:
                showSubmitPage();
                return true;

        }
        return false;
    }

    /**
     * Handles a close request. It finishes at once when nothing can be saved (view-only mode, quiz
     * not loaded, or after a failed submit). On the summary page it returns to the last question
     * page. Otherwise it asks whether to save for later or submit.
     */
    public void closePracticeScreen() {
        boolean disableClicks = false;
        if (quiz != null) {
            disableClicks = AssessmentSettings.isDisabledClicks(quizType, quiz.getType());
        }

        if (disableClicks || quiz == null || enableBackPress) {
            getActivity().finish();
            return;
        }

        // countstack holds the last non-summary page, so this moves the pager back to that
        // question.
        if (back) {
            onClickAttemptLaterQuestion(getCurrentQuestion(countstack));
        } else {
            if (showResumeLater) {

                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.content(getString(R.string.are_you_sure_close_quiz));
                builder.negativeText(getString(R.string.cancel));
                builder.positiveText(getString(R.string.save));
                builder.cancelable(false);
                builder.negativeColorRes(R.color.accent_color);
                builder.positiveColorRes(R.color.colorAccent);
                builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();

                    }
                });
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Saving with submission 1 leaves submited false, so the quiz can still be
                        // saved or submitted later.
                        saveQuiz(1, 1);

                    }
                });
                builder.show();
            } else {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.content(getString(R.string.are_you_sure_close_quiz));
                builder.negativeText(getString(R.string.cancel));
                builder.positiveText(getString(R.string.str_submit));
                builder.cancelable(false);
                builder.negativeColorRes(R.color.accent_color);
                builder.positiveColorRes(R.color.colorAccent);
                builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();

                    }
                });
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Submission 0 sets submited in saveQuiz, which blocks any further save
                        // until a failure clears it.
                        saveQuiz(0, 1);

                    }
                });
                builder.show();
            }
        }

    }

    /**
     * Called when the countdown ends. Zeroing the time makes the menu and the navigation handlers
     * show the submit option and summary page, and a non-cancelable dialog lets the user submit.
     */
    @Override
    public void onRemainingTimeOver() {
        timeLeftInMiliSeconds = 0;
        getActivity().invalidateOptionsMenu();
        if (showTimer) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(R.string.time_up));
            builder.content(getString(R.string.time_is_over_submit_quiz));
            // Only a positive button is labelled, so the negative callback below has no button to
            // trigger it.
            builder.positiveText(getString(android.R.string.ok));
            builder.cancelable(false);
            builder.negativeColorRes(R.color.accent_color);
            builder.positiveColorRes(R.color.colorAccent);
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (getActivity() != null)
                        getActivity().finish();
                }
            });
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {

                    saveQuiz(0, 1);
                }
            });
            builder.show();
        }


    }

    /**
     * Keeps the remaining time current, as the value is sent with the submission and checked by
     * the menu and navigation.
     */
    @Override
    public void onTick(int timeLeftInMiliSeconds) {
        this.timeLeftInMiliSeconds = timeLeftInMiliSeconds;
    }

    /**
     * Sends the answers with GetSubmitQuizDictTask. Guards run in order: detached or a task
     * already running, already submitted, teacher on a user-started save (shows a dialog), no
     * network on a user-started save (toast), no quiz or no network (log only), view-only mode.
     */
    public void saveQuiz(int quizSubmission, int submissionSource) {
        if (!isAdded() || task != null)
            return;

        if (submited)
            return;

        if (isTeacher() && submissionSource == 1) {
            showTeacherDailog((BaseActivity) getActivity(), true);
            return;
        }

        if (submissionSource == 1 && !AppUtil.isNetworkAvailable(getActivity())) {
            showShortToast(getString(R.string.no_network));
            return;
        }
        if (quiz == null || !AppUtil.isNetworkAvailable(getActivity())) {
            SMALog.d("quiz is  " + quiz + " isNetworkAvailable  " + AppUtil.isNetworkAvailable(getActivity()));
            return;
        }
        if (AssessmentSettings.isDisabledClicks(quizType, quiz.getType()))
            return;
        // Marked before the task starts so a second tap or the time-up dialog cannot send a second
        // final submission while the first is running.
        if (quizSubmission == 0) {
            submited = true;
        }

        // Sends the quiz record id, the manager holding the answers and the time left; the task
        // reports back through onQuizSubmitSuccess or onQuizSubmitFail.
        task = new GetSubmitQuizDictTask((BaseActivity) getActivity(), quiz, courseId, gradeID, ombookId, chapterId, quiz.getQr(), getTakeQuizManger(), getTimeLeftRemaining(), quizSubmission, submissionSource, this);
        task.execute();
    }

    /**
     * Clears only the running task. For a final submission submited stays true, so no further save
     * can start.
     */
    @Override
    public void onQuizSubmitSuccess() {
        task = null;

    }

    /**
     * Allows a retry and lets the user close the screen without another prompt.
     */
    @Override
    public void onQuizSubmitFail() {
        task = null;
        submited = false;
        enableBackPress = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the page of a question picked from the attempt-later list; an unknown question opens
     * page 0.
     */
    @Override
    public void onClickAttemptLaterQuestion(Question question) {
        pager.setCurrentItem(getQuestionIndex(question), true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops the countdown before the base class tears down the fragment.
     */
    @Override
    public void onDestroy() {

        stopTimer();
        super.onDestroy();
    }

    /**
     * Receives the loaded questions, quiz and sections. It first turns section sizes into page
     * ranges, then stores the quiz and fills the pager and header.
     */
    @Override
    public void onSuccessQuestinList(List<Question> questions, Quiz quiz, TakeQuizResponse.Sections[] sectionsList) {

        // -1 means no section is selected yet; section navigation and onPageSelected clamp it to 0
        // before use.
        count = -1;
        int length = questions.size();
        int upperbound = 0;

        sections = sectionsList;
        relativeLayout.setVisibility(View.VISIBLE);
        prev_.setVisibility(View.INVISIBLE);
        // Each section's question count is a string parsed with Integer.parseInt. Sections take
        // consecutive ranges until the questions run out. E.g. 12 questions and sizes 5, 5, 4 give
        // [0..4], [5..9] and [10..11]. A section after that would get [10..9], an empty range that
        // no page falls in.
        if (sectionsList.length > 0 && length > 0) {
            sectionQuestions = new SectionQuestions[sectionsList.length];
            for (int i = 0; i < sectionsList.length; i++) {

                if (length >= Integer.parseInt(sectionsList[i].getQuestions())) {

                    sectionQuestions[i] = new SectionQuestions(upperbound, upperbound + (Integer.parseInt(sectionsList[i].getQuestions())) - 1, sectionsList[i].getName());
                    upperbound = upperbound + Integer.parseInt(sectionsList[i].getQuestions());
                    length = length - Integer.parseInt(sectionsList[i].getQuestions());
                } else if (length < Integer.parseInt(sectionsList[i].getQuestions())) {
                    sectionQuestions[i] = new SectionQuestions(upperbound, upperbound + (length - 1), sectionsList[i].getName());
                    length = 0;
                }

            }
            // count is -1 here, so this labels the first section.
            section.setText(sections[count + 1].getName());
            left.setImageResource(R.drawable.left_disable);
            relativeLayout1.setVisibility(View.VISIBLE);

        } else {
            section.setVisibility(View.GONE);
            relativeLayout1.setVisibility(View.GONE);
        }
        // The quiz must be stored before updateData because the rebuilt adapter is handed
        // this.quiz.
        if (isAdded() && questions != null && quiz != null) {
            this.quiz = quiz;
            this.quizId = quiz.getQr();
            updateData(questions);
            updateQuizData(quiz);
            hideActivityProgress();

            // The first-use tour is skipped in view-only mode.
            if (!isDisabledClicks()) {
                showCaseView("PREF_CH_QUIZ");
            }
        }
    }

    /**
     * Last page that was not the summary page; closePracticeScreen returns there when the user
     * leaves the summary.
     */
    private int countstack = 0;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Central refresh for any page change, whether by swipe or by setCurrentItem from the buttons.
     * It notifies the page being left, then updates currentPageNumber, the header, the summary
     * layout and the menu.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onPageSelected(int position) {
        relativeLayout.setVisibility(View.VISIBLE);
        if (list.get(position).getType() != QuestionType.SUBMIT.getType())
            countstack = position;
        // Cleared here and set again below only when the new page is the summary page.
        back = false;
        setTitle(title);
        question.setVisibility(View.VISIBLE);
        txtvPageNumber.setVisibility(View.VISIBLE);
        if (count < 0) {
            count = 0;
        }
        update_new_UI(sectionQuestions, position);

        // currentPageNumber still holds the page being left, so that page's fragment is the one
        // told about the change.
        QuestionBaseFragment Fragment = adaptor.getFragment(currentPageNumber);

        if (Fragment != null)
            Fragment.onQuizChanged(list.get(currentPageNumber), currentPageNumber);

        currentPageNumber = position;
        updatePageUI(currentPageNumber);

        hideMenu = false;
        // On the summary page the header is collapsed, the remaining-time view gets a wider weight
        // (2.5) and larger text (15), and the section data is handed to QuizSubmitFragment.
        if (list.get(currentPageNumber).getType() == QuestionType.SUBMIT.getType()) {

            QuestionBaseFragment fragment = adaptor.getFragment(position);
            if (fragment != null) {
                QuizSubmitFragment quizSubmitFragment = (QuizSubmitFragment) fragment;
                if (quizSubmitFragment != null) {
                    back = true;
                    relativeLayout1.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 2.5f;
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    remaingNumberContainer.setLayoutParams(params);
                    txtvRemaingNumber.setTextSize(15);

                    quizSubmitFragment.setdata(sectionQuestions);
                    quizSubmitFragment.updateData();
                    if (quizRecordType == QuizRecordType.EVALUATED.getType())
                        quizSubmitFragment.invisible();
                    removeSubTitle();
                    setTitle(getString(R.string.summary));
                    question.setVisibility(View.GONE);
                    toolbarContent.setVisibility(View.GONE);
                    txtvPageNumber.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.GONE);
                    hideMenu = true;

                }
            }
        } else {
            // On a question page the remaining-time view goes back to weight 1 and text size 13
            // with the full header restored.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            txtvRemaingNumber.setTextSize(13);
            remaingNumberContainer.setLayoutParams(params);
            question.setVisibility(View.VISIBLE);
            toolbarContent.setVisibility(View.VISIBLE);
            txtvPageNumber.setVisibility(View.VISIBLE);
            setTitle(title);
            setSubTitle(subTitle);

        }

        getActivity().invalidateOptionsMenu();
        // As in the click handler, the empty if only evaluates showSubmitPage, so once a timed
        // quiz has run out any page change moves to the summary page.
        if (showTimer && getTimeLeftRemaining() <= 0 && showSubmitPage()) ;


    }

}
