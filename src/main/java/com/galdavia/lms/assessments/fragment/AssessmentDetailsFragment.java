/*
 * Shows one assessment's details and its main action button, and rebuilds the tabbed child pages
 * each time fresh data arrives. refreshData creates a new AssessmentDetailsManager with this
 * fragment as its listener; it runs on resume, on pull to refresh and after a successful reset.
 * onSuccessDetail fills the header, picks what the start button does from the quiz records, and
 * recreates the pager adapter. The child fragments get this fragment and the response through
 * setters and call getDetailsItemList to build their rows. That call also sets showScore, which
 * refreshData clears before each load.
 */
package com.galdavia.lms.assessments.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.adaptor.AssesmentDetailsPagerAdapter;
import com.galdavia.lms.assessments.listener.AssessmentDetailListener;
import com.galdavia.lms.assessments.listener.ResetAttemptListener;
import com.galdavia.lms.assessments.manger.AssessmentDetailsManager;
import com.galdavia.lms.assessments.manger.ResetAttemptManager;
import com.galdavia.lms.assessments.utils.AStringItem;
import com.galdavia.lms.assessments.utils.AssessmentSettings;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.AssessmentDetailTabs;
import com.galdavia.lms.base.enums.QuizRecordType;
import com.galdavia.lms.base.enums.QuizSubmission;
import com.galdavia.lms.base.enums.QuizType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.ombook.fragment.NoContentFragment;
import com.galdavia.lms.showcaseview.COSVData;
import com.galdavia.network.model.response.AssessmentDetailsResponse;
import com.galdavia.network.model.response.SubmitQuizResponse;
import com.galdavia.uimodule.util.AppTypefaceManager;
import com.galdavia.uimodule.util.UIUtils;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.PagerSlidingTabStrip;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssessmentDetailsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AssessmentDetailListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Read from the arguments in onCreate, each defaulting to -1 when its key is absent.
     */
    private int courseId, gradeID, subCourseId, ombookId,assignmentkitId;
    private String title, subTitle;
    private PagerSlidingTabStrip mSlidingTabs;
    private ViewPager pager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AssesmentDetailsPagerAdapter myPagerAdapter;
    private AssessmentDetailsManager assessmentDetailsManager;
    /**
     * Cleared by refreshData and set only by getDetailsItemList, so it reflects the last details
     * list built.
     */
    private boolean showScore = false;
    private View btnStart, relContainer;
    private AppFontTextView tvTitle, tvStatus, tvStart;
    /**
     * Tab index kept by onPageSelected so that the rebuilt pager can reopen the same tab after a
     * refresh.
     */
    private int currentPosition = 0;
    /**
     * Recomputed from the settings and end date on every successful load; read by child pages
     * through isResetEnabled.
     */
    private boolean resetEnabled;

    /**
     * Ends the spinner and allows pull to refresh again; called on success and on both error
     * paths.
     */
    private void completeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    private void refreshData() {
        // Cleared first so a reload that never builds a details list does not keep the score flag
        // from the previous load.
        showScore = false;
        mSwipeRefreshLayout.setRefreshing(true);
        // A new manager is made on every refresh, so each load uses the current ids and reports
        // back to this fragment.
        assessmentDetailsManager = new AssessmentDetailsManager((BaseActivity) getActivity(), courseId, subCourseId, gradeID, assignmentkitId, this);
        assessmentDetailsManager.init();
    }

    private void resetQuizAttempt(int quizId) {
        // Resets the quiz record with the given id; on success the whole screen reloads, so the
        // button and tabs reflect the cleared attempt.
        ResetAttemptManager manager = new ResetAttemptManager((BaseActivity) getActivity(), quizId, new ResetAttemptListener() {
            @Override
            public void onResetSuccess(SubmitQuizResponse response) {
                try {
                    // The reply can arrive after the fragment is detached, when getString and the
                    // toast would fail, so it returns early.
                    if (!isAdded()) {
                        return;
                    }
                    showShortToast(getString(R.string.quiz_resetted));
                    // Reloads through the same path as pull to refresh, which shows the spinner
                    // and fetches the details again.
                    onRefresh();
                } catch (Exception e) {
                    SMALog.e(e);
                }
            }

            @Override
            public void onResetError(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                showShortToast(error);
                hideActivityProgress();
            }
        });
        manager.reset();
    }

    /**
     * Builds the label and value rows for the details list in a fixed order: dates, grade, scoring
     * rules, question count, score, attempts, then time limit. Returns null when the fragment is
     * not attached, because every row label needs getString.
     */
    List<AStringItem> getDetailsItemList(AssessmentDetailsResponse detailsResponse) {
        if (!isAdded()) {
            return null;
        }
        List<AStringItem> itemList = new ArrayList<>();
        // Starts as an empty map so the AssessmentSettings lookups below always receive a non-null
        // map when the response has no settings.
        Map<String, String> entries = new HashMap<>();
        if (detailsResponse.getSettings() != null && detailsResponse.getSettings().getEntries() != null) {
            entries = detailsResponse.getSettings().getEntries();
        }
        int totalAttempts = AssessmentSettings.getTotalAttempts(entries);
        int timeLImit = AssessmentSettings.getTimeLimit(entries);
        if (!TextUtils.isEmpty(detailsResponse.getStart_date())) {
            // The stored date is converted to milliseconds before it is formatted for display.
            String date = DateTimeUtil.getTimeAndDateFromTimeStamp(getActivity(),
                    DateTimeUtil.convertINMilliSeconds(detailsResponse.getStart_date()));
            AStringItem stringItem = new AStringItem(getString(R.string.starts_date), date);
            itemList.add(stringItem);
        }
        if (!TextUtils.isEmpty(detailsResponse.getEnd_date())) {
            String date = DateTimeUtil.getTimeAndDateFromTimeStamp(getActivity(), DateTimeUtil.convertINMilliSeconds(detailsResponse.getEnd_date()));
            AStringItem stringItem = new AStringItem(getString(R.string.ends_date), date);
            itemList.add(stringItem);
        }
        // The grade is only listed once the kit status is 2
        if (!TextUtils.isEmpty(detailsResponse.getGrade()) && detailsResponse.getAkit_status() != null && detailsResponse.getAkit_status().getStatus() == 2) {
            itemList.add(new AStringItem(getString(R.string.grade), detailsResponse.getGrade() + ""));
        }
        String sbasedon = AssessmentSettings.getFinalScoreBasedOn(entries);
        if (!TextUtils.isEmpty(sbasedon)) {
            itemList.add(new AStringItem(getString(R.string.final_score_based_on), sbasedon));
        }
        String viewSubAfter = AssessmentSettings.getViewSubmissionAfter(entries);
        if (!TextUtils.isEmpty(viewSubAfter)) {
            itemList.add(new AStringItem(getString(R.string.view_submission_after), viewSubAfter));
        }
        if (detailsResponse.getNo_of_questions() > 0) {
            itemList.add(new AStringItem(getString(R.string.numberof_questions), detailsResponse.getNo_of_questions() + ""));
        }
        // The settings, attempts done, end date and assessment status together decide whether
        // score rows may be shown.
        int status = AssessmentSettings.isShowSubmissionView(detailsResponse.getSettings(), detailsResponse.getAttempts_done(), detailsResponse.getEnd_date(), detailsResponse.getAssessment_status());
        // Total points and final score are added only when the result ranks above DONT_SHOW_SCORE;
        // this is also the only place that sets showScore.
        if (status > QuizSubmission.DONT_SHOW_SCORE.getType()) {
            if (detailsResponse.getTotal_marks() > 0) {
                itemList.add(new AStringItem(getString(R.string.total_points), detailsResponse.getTotal_marks() + ""));
            }
            if (!TextUtils.isEmpty(detailsResponse.getScore())) {
                itemList.add(new AStringItem(getString(R.string.final_score), detailsResponse.getScore() + ""));
            }
            showScore = true;
        }
        if (totalAttempts > 0) {
            itemList.add(new AStringItem(getString(R.string.total_attempts), totalAttempts + ""));
        }
        // The completed count is taken from attempts_done, but the row appears only when there is
        // at least one quiz record.
        if (detailsResponse.getQrlist() != null && detailsResponse.getQrlist().size() > 0) {
            itemList.add(new AStringItem(getString(R.string.completed_attempts), detailsResponse.getAttempts_done() + ""));
        }
        if (timeLImit > 0) {
            // The limit is shown in minutes as stored, so a limit of 30 becomes the row value "30
            // mins".
            itemList.add(new AStringItem(getString(R.string.time_limit), timeLImit + " mins"));
        }
        return itemList;
    }

    /**
     * Creates the page for one tab, matching the tab name without regard to case; any name that is
     * neither Attempts nor Instructions gets a NoContentFragment.
     */
    public Fragment getPagerFragment(int pos, String itemos, AssessmentDetailsResponse detailsResponse) {
        BaseFragment fragment = new NoContentFragment();
        // Each page gets its own copy of this fragment's arguments, so the child's onCreate reads
        // the same ids and titles.
        Bundle args = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        if (itemos.equalsIgnoreCase(AssessmentDetailTabs.Attempts.getType())) {
            AssessmentDetailsAttemptsFragment assessmentAttemptsFragment = new AssessmentDetailsAttemptsFragment();
            // The child keeps the parent, the response and the shared swipe layout; these setters
            // must run before the child builds its views, which read them.
            assessmentAttemptsFragment.setAssessmentDetailsFragment(this);
            assessmentAttemptsFragment.setAssessmentDetailsResponse(detailsResponse);
            assessmentAttemptsFragment.setSwipeRefreshLayout(mSwipeRefreshLayout);
            fragment = assessmentAttemptsFragment;
        } else if (itemos.equalsIgnoreCase(AssessmentDetailTabs.Instructions.getType())) {
            AssessmentDetailsInstructionFragment assessmentDetailsInstructionFragment = new AssessmentDetailsInstructionFragment();
            assessmentDetailsInstructionFragment.setAssessmentDetailsFragment(this);
            assessmentDetailsInstructionFragment.setAssessmentDetailsResponse(detailsResponse);
            assessmentDetailsInstructionFragment.setSwipeRefreshLayout(mSwipeRefreshLayout);
            fragment = assessmentDetailsInstructionFragment;
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        setSwipeTORefreshColor(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        relContainer = view.findViewById(R.id.relContainer);
        // The header stays hidden until the first successful load makes it visible.
        relContainer.setVisibility(View.GONE);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvStatus = view.findViewById(R.id.tvStatus);
        btnStart = view.findViewById(R.id.btnStart);
        tvStart = view.findViewById(R.id.tvStart);
        pager = view.findViewById(R.id.pager);
        mSlidingTabs = view.findViewById(R.id.sliding_tabs);
        mSlidingTabs.setTextSize(UIUtils.spToPx(getActivity(), 14));
        mSlidingTabs.setTypeface(AppTypefaceManager.obtainTypeface(getActivity(), 4),
                AppTypefaceManager.obtainTypeface(getActivity(), 3));
        mSlidingTabs.setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        mSlidingTabs.setDividerColor(ContextCompat.getColor(getActivity(), R.color.white));
        mSlidingTabs.setUnderlineColor(ContextCompat.getColor(getActivity(), R.color.color_background));
        mSlidingTabs.setActivateTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        mSlidingTabs.setDeactivateTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
        mSlidingTabs.setHorizontalScrollBarEnabled(true);
        mSlidingTabs.setMarginForTabs();
        mSlidingTabs.setShouldExpand(true);
        // Only onPageSelected does anything, storing the index in currentPosition.
        pager.addOnPageChangeListener(this);
    }

    @Override
    protected void requestAPICall() {

    }

    public boolean isResetEnabled() {
        return resetEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments there are no ids to load, so the user is told and the hosting activity
        // is finished.
        if (bundle == null) {
            showShortToast(getString(R.string.errorin_assessment));
            getActivity().finish();
            return;
        }
        courseId = bundle.getInt("KEY_COURSE_ID", -1);
        gradeID = bundle.getInt("KEY_GRADE_ID", -1);
        ombookId = bundle.getInt("KEY_OMBOOK_ID", -1);
        subCourseId = bundle.getInt("KEY_SUBCOURSE_ID", -1);
        assignmentkitId = bundle.getInt("KEY_ASSIGNMENTKIT_ID", -1);
        title = bundle.getString("KEY_TITLE", getString(R.string.assessment));
        subTitle = bundle.getString("KEY_SUB_TITLE", "");
        setTitle(title);
        setSubTitle(subTitle);
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_assessment_details;
    }

    public boolean isShowScore() {
        return showScore;
    }

    @Override
    public void onError(String error) {
        if (!isAdded()) {
            return;
        }
        showShortToast(error);
        completeRefresh();
        hideActivityProgress();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh() {
        SMALog.e("onRefresh ");
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the quiz screen shows updated attempts and
        // status.
        refreshData();
    }

    @Override
    public void onSuccessDetail(AssessmentDetailsResponse detailsResponse) {
        if (!isAdded()) {
            return;
        }
        // updateData ignores its argument here and only ends the refresh state.
        updateData(detailsResponse.getQrlist());
        relContainer.setVisibility(View.VISIBLE);
        tvTitle.setText(detailsResponse.getTitle());
        tvStatus.setText(detailsResponse.getAssessment_status());
        tvStart.setText(detailsResponse.getAkit_status() != null ? detailsResponse.getAkit_status().getActionName() : "");

        // Defaults to starting a new quiz with the assignment kit id; the loop below may switch to
        // a specific quiz record.
        int quizRecordId = assignmentkitId;
        QuizType quizType = QuizType.TAKE_QUIZ;
        resetEnabled = AssessmentSettings.isResetEnabled(detailsResponse.getSettings(), detailsResponse.getEnd_date());
        if (detailsResponse.getQrlist() != null) {
            // The first record that matches wins. A submitted record selects RESET when reset is
            // enabled, and a started record selects RESUME_QUIZ when the kit's action name equals
            // the resume type. Other records are skipped. For example, with records [started,
            // submitted], reset enabled and action name "Resume", the started record's id is used
            // to resume.
            for (AssessmentDetailsResponse.QR qr : detailsResponse.getQrlist()) {
                if (qr.getStatus() == QuizRecordType.SUBMITTED.getType()) {
                    if (resetEnabled) {
                        quizType = QuizType.RESET;
                        quizRecordId = qr.getQuiz_rec_id();
                        break;
                    }
                } else if (qr.getStatus() == QuizRecordType.STARTED.getType()) {
                    if (detailsResponse.getAkit_status() != null && detailsResponse.getAkit_status().getActionName().equalsIgnoreCase(QuizType.RESUME.getType())) {
                        quizRecordId = qr.getQuiz_rec_id();
                        quizType = QuizType.RESUME_QUIZ;
                        break;
                    }
                }
            }
        }
        // Copied into final locals because the anonymous click listener can capture only
        // effectively final values.
        int finalQuizId = quizRecordId;
        QuizType finalQuizType = quizType;
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalQuizType == QuizType.RESET) {
                    resetQuizAttempt(finalQuizId);
                } else {
                    ScreenLauncher.launchTakeQuiz((BaseActivity) getActivity(), courseId, gradeID, -2, "0", finalQuizId, title, getString(R.string.assessment) + ": " + subTitle,
                            finalQuizType, QuizRecordType.DUE.getType(), false, AssessmentDetailsFragment.this);
                }
            }
        });
        btnStart.setVisibility(View.VISIBLE);
        // A reset relabels the button; otherwise the button is hidden when the server gives no
        // action name, because the label would be empty.
        if (QuizType.RESET == quizType) {
            tvStart.setText(QuizType.RESET.getType());
        } else if (detailsResponse.getAkit_status() == null || TextUtils.isEmpty(detailsResponse.getAkit_status().getActionName())) {
            btnStart.setVisibility(View.GONE);
        }
        // Runs after the button's visibility and label are settled, since showCaseView reads both.
        showCaseView("PREF_CH_ASSESSMENTS_DETAILS");
        List<String> tabsList = assessmentDetailsManager.getDefaultTabs();
        // A new adapter is built on every successful load, so the child pages receive the new
        // response.
        myPagerAdapter = null;
        myPagerAdapter = new AssesmentDetailsPagerAdapter(getActivity(), getChildFragmentManager()
                , AssessmentDetailsFragment.this, tabsList, detailsResponse);
        pager.setAdapter(myPagerAdapter);
        mSlidingTabs.setViewPager(pager);
        // Restores the remembered tab only if it still exists, e.g. index 1 with two tabs; if
        // fewer tabs are returned, the pager keeps its default page.
        if (tabsList.size() > currentPosition) {
            pager.setCurrentItem(currentPosition);
        }
        completeRefresh();
        hideActivityProgress();
    }

    @Override
    protected void showCaseView(String showCaseKey) {
        super.showCaseView(showCaseKey);
        // Returns without showing anything when isShowCaseViewShow is false for this key.
        if (!isShowCaseViewShow(showCaseKey))
            return;
        if (showcaseViewManager != null && (showcaseViewManager == null || !showcaseViewManager.isShowing())) {
            List<COSVData> cosvDataList = new ArrayList<>();

            // The showcase points at the start button only when it is visible and has a label, and
            // uses that label as the title.
            if (btnStart != null && btnStart.getVisibility() == View.VISIBLE) {
                String title = tvStart.getText().toString();
                if (!TextUtils.isEmpty(title)) {
                    cosvDataList.add(new COSVData(new ViewTarget(btnStart),
                            title, getString(R.string.sv_start_or_resume_assessments_content, title), 0));
                }
            }
            // A failure to display the showcase is logged so that it does not break the screen.
            try {
                showcaseViewManager.setList(cosvDataList);
                showcaseViewManager.show();
            } catch (Exception e) {
                e.printStackTrace();
                SMALog.e(e);
            }
        }
    }

    @Override
    protected void updateData(Object object) {
        completeRefresh();
    }

    /**
     * Handles a network failure the same way as the string error: a toast, and the progress and
     * refresh spinners are stopped.
     */
    @Override
    public void onError(VolleyError error) {
        if (!isAdded()) {
            return;
        }
        showShortToast(error);
        hideActivityProgress();
        completeRefresh();
    }

    @Override
    public void onClick(View view) {

    }
}
