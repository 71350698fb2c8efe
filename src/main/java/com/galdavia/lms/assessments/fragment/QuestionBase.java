/*
 * Builds the shared view for a single quiz question: it inflates one layout, hides its optional
 * parts, then fills it in either answering mode or answer-review mode. A constructor stores the
 * activity, question and quiz context and inflates the layout. A caller then takes getRootView and
 * passes it to initViews, which binds every widget, applies defaults and calls updateData. In
 * answering mode updateData hands off to the subclass hooks; in review mode viewAnswerUI picks a
 * read-only option adapter by question type and shows the HTML solution. The viewAnswer flag and
 * the question's evaluated state also decide whether the read-only overlay shows.
 */
package com.galdavia.lms.assessments.fragment;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.adaptor.OrderingAdapter;
import com.galdavia.lms.assessments.adaptor.QAudioAdapter;
import com.galdavia.lms.assessments.adaptor.QMatchTheFolAdapter;
import com.galdavia.lms.assessments.adaptor.QMultipleAnswerAdapter;
import com.galdavia.lms.assessments.adaptor.QNumricalAdapter;
import com.galdavia.lms.assessments.adaptor.QSingleSelectionAdapter;
import com.galdavia.lms.assessments.adaptor.QTrueFalseAdapter;
import com.galdavia.lms.assessments.manger.TakeQuizManger;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.MultipleChoiceType;
import com.galdavia.lms.base.enums.QuestionType;
import com.galdavia.lms.db.Option;
import com.galdavia.lms.db.Question;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.NestedWebView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;

import java.util.List;

/**
 * Subclasses supply the three abstract hooks; the question, activity and view fields are shared
 * state they read once initViews has run.
 */
public abstract class QuestionBase implements IPreferenceConstants {

    protected BaseActivity activity;
    protected FragmentManager fragmentManager;
    protected int currentPosition;
    protected int index;
    protected int questionId;
    protected int quizId;
    protected int gradeId;
    protected Question question;
    /**
     * Inflated by init with no parent, so layout params declared on the XML root are not applied
     * until a caller attaches the view.
     */
    private View rootView;

    protected QuizDetailFragment quizDetailFragment;
    protected NestedWebView solutionWebview;
    protected WebView questionWebview;
    protected RecyclerView optionRecyclerView;
    private SeekBar seekbar;
    protected AppFontTextView tvErrorVideo, tvSupportedFiles, tvScore, tvViewAnswer, tvTeacherFeedback, tvFeedback, tvQuestionAnswerFeedback;
    private View dividerResource, dividerQuestion;
    protected LinearLayout resourceContainer;
    protected RelativeLayout resourceContainer1;
    protected LinearLayout multiPartContainer;
    protected View lyricsContainer;
    protected View fullscreenContainer, rlLoadingView;
    protected View answerContainer;
    protected View llTeacherFeedback;
    protected View llTeacherAudioFeedback;
    protected View tvTeacherAudioFeedback;
    protected AppFontTextView tvAnswerType;
    protected View llHint;
    protected AppFontTextView tvHint;
    private View tvActualAnswer;
    private View rlReadOnly;
    protected AppFontTextView tvAttachment;
    protected int quizRecordType;
    protected int quizSubmission;
    /**
     * True when the question is shown for review: updateData then skips the answering hooks, and
     * the overlay shows for most question types.
     */
    protected boolean viewAnswer;

    protected QuestionBase() {
    }

    /**
     * Called only from the constructors, after activity is set, because the inflater is taken from
     * that context.
     */
    private void init() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_quiz_base, null);
    }

    public int getIndex() {
        return index;
    }

    public LinearLayout getMultiPartContainer() {
        return multiPartContainer;
    }

    public QuizDetailFragment getQuizDetailFragment() {
        return quizDetailFragment;
    }

    public View getRlReadOnly() {
        return rlReadOnly;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Needs question and activity already set by a constructor and is meant to get the view from
     * getRootView. Each optional section starts GONE, so only later steps or the subclass hooks
     * reveal what a given question needs.
     */
    protected void initViews(View rootView) {
        dividerQuestion = rootView.findViewById(R.id.dividerQuestion);
        resourceContainer = rootView.findViewById(R.id.resourceContainer);
        resourceContainer1 = rootView.findViewById(R.id.resourceContainer1);
        questionWebview = rootView.findViewById(R.id.questionWebview);
        solutionWebview = rootView.findViewById(R.id.solutionWebview);
        optionRecyclerView = rootView.findViewById(R.id.optionRecyclerView);
        dividerResource = rootView.findViewById(R.id.dividerResource);
        multiPartContainer = rootView.findViewById(R.id.multiPartContainer);
        lyricsContainer = rootView.findViewById(R.id.lyricsContainer);
        tvErrorVideo = rootView.findViewById(R.id.tvErrorVideo);
        tvSupportedFiles = rootView.findViewById(R.id.tvSupportedFiles);
        fullscreenContainer = rootView.findViewById(R.id.fullscreenContainer);
        answerContainer = rootView.findViewById(R.id.answerContainer);
        llTeacherFeedback = rootView.findViewById(R.id.llTeacherFeedback);
        tvAnswerType = rootView.findViewById(R.id.tvAnswerType);
        tvScore = rootView.findViewById(R.id.tvScore);
        tvViewAnswer = rootView.findViewById(R.id.tvViewAnswer);
        tvTeacherFeedback = rootView.findViewById(R.id.tvTeacherFeedback);
        tvFeedback = rootView.findViewById(R.id.tvFeedback);
        tvQuestionAnswerFeedback = rootView.findViewById(R.id.tvQuestionAnswerFeedback);
        llTeacherAudioFeedback = rootView.findViewById(R.id.llTeacherAudioFeedback);
        tvTeacherAudioFeedback = rootView.findViewById(R.id.tvTeacherAudioFeedback);
        llHint = rootView.findViewById(R.id.llHint);
        tvHint = rootView.findViewById(R.id.tvHint);
        rlReadOnly = rootView.findViewById(R.id.rlReadOnly);
        tvActualAnswer = rootView.findViewById(R.id.tvActualAnswer);
        rlLoadingView = rootView.findViewById(R.id.rlLoadingView);
        seekbar = rootView.findViewById(R.id.seekbar);
        tvAttachment = rootView.findViewById(R.id.tvAttachment);
        tvAttachment.setVisibility(View.GONE);
        optionRecyclerView.setVisibility(View.VISIBLE);
        optionRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        optionRecyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(1.0, activity)));
        // Nested scrolling is off so the option list lays out inside the outer scrolling page
        // instead of scrolling on its own.
        optionRecyclerView.setNestedScrollingEnabled(false);
        resourceContainer1.setVisibility(View.GONE);
        resourceContainer.setVisibility(View.GONE);
        dividerResource.setVisibility(View.GONE);
        tvErrorVideo.setVisibility(View.GONE);
        fullscreenContainer.setVisibility(View.GONE);
        tvSupportedFiles.setVisibility(View.GONE);
        answerContainer.setVisibility(View.GONE);
        tvFeedback.setVisibility(View.GONE);
        tvQuestionAnswerFeedback.setVisibility(View.GONE);
        llTeacherAudioFeedback.setVisibility(View.GONE);
        tvTeacherAudioFeedback.setVisibility(View.GONE);
        llHint.setVisibility(View.GONE);
        tvActualAnswer.setVisibility(View.GONE);
        solutionWebview.setVisibility(View.GONE);
        // The seekbar is display-only; turning off both clickable and enabled stops the user from
        // dragging it.
        seekbar.setClickable(false);
        seekbar.setEnabled(false);
        // The question text has zoom and its controls turned off, unlike the solution view in
        // review mode, which enables them.
        WebSettings settings = questionWebview.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        questionWebview.setHorizontalScrollBarEnabled(false);
        // The overlay is decided before the content loads; both steps read viewAnswer and the
        // question set by the constructor.
        updateRlReadOnly();
        updateData();
        // A positive parent id marks one part of a multi-part question, which is drawn without its
        // own top divider; top-level questions (parent id 0 or below) keep it.
        if (question.getParentqid() > 0) {
            dividerQuestion.setVisibility(View.GONE);
        } else {
            dividerQuestion.setVisibility(View.VISIBLE);
        }
    }

    public void setQuizDetailFragment(QuizDetailFragment quizDetailFragment) {
        this.quizDetailFragment = quizDetailFragment;
    }

    /**
     * The question HTML is loaded with an empty base URL, so relative links in it have no base to
     * resolve against. In answering mode the hooks run in a fixed order: addResource, then
     * addOptions, then updateAnswer.
     */
    protected void updateData() {
        questionWebview.loadDataWithBaseURL("", question.getQuestion(), "text/html", "UTF-8", "");
        if (viewAnswer) {
            viewAnswerUI();
        } else {
            addResource();
            addOptions();
            updateAnswer();
        }
    }

    /**
     * The overlay shows when answers are being viewed or the question has been evaluated.
     * File-response, audio-recording and resource-option questions are the exception and keep it
     * hidden in every state. Any exception is logged and swallowed, and the method returns false
     * in every path, so its result carries no information.
     */
    public boolean updateRlReadOnly() {
        try {
            if (viewAnswer || question.getIs_evaluated() > 0) {
                if (question.getType() == QuestionType.FILE_RESPONSE.getType() || question.getType() == QuestionType.AUDIO_RECORDING.getType() || question.getType() == QuestionType.RESOURCE_OPTION.getType()) {
                    rlReadOnly.setVisibility(View.GONE);
                } else {
                    rlReadOnly.setVisibility(View.VISIBLE);
                }
            } else {
                rlReadOnly.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            SMALog.e(ex);
        }
        return false;
    }

    /**
     * Options are reloaded through a new TakeQuizManger, keyed by the question's own grade id and
     * this quizId. They are then bound to an adapter chosen by question type, with the true
     * argument passed to each. Clicks count as disabled unless a QuizDetailFragment was set before
     * this call. A type with no branch here, such as a file response, gets no adapter.
     */
    protected void viewAnswerUI() {
        updateRlReadOnly();
        tvActualAnswer.setVisibility(View.VISIBLE);
        boolean isDisableClick = true;
        if (quizDetailFragment != null) {
            isDisableClick = quizDetailFragment.isDisabledClicks();
        }
        if (question != null) {
            List<Option> optionList = new TakeQuizManger(activity, question.getGradeid(), quizId, null, null).getQuestionOption(question);
            // Multiple-answer and multiple-choice questions share one branch; only the
            // single_choice value decides which adapter they get.
            if (question.getType() == QuestionType.MULTIPLE_ANSWER.getType() || question.getType() == QuestionType.MULTIPLE_CHOICE.getType()) {
                if (question.getSingle_choice() == MultipleChoiceType.SINGLE_SELECTION.getType()) {
                    QSingleSelectionAdapter qSingleSelectionAdapter = new QSingleSelectionAdapter(activity, optionList, this, true, isDisableClick);
                    optionRecyclerView.setAdapter(qSingleSelectionAdapter);
                } else {
                    QMultipleAnswerAdapter qMultipleAnswerAdapter = new QMultipleAnswerAdapter(activity, optionList, this, true, isDisableClick);
                    optionRecyclerView.setAdapter(qMultipleAnswerAdapter);
                }
            } else if (question.getType() == QuestionType.TRUE_FALSE.getType()) {
                QTrueFalseAdapter qTrueFalseAdapter = new QTrueFalseAdapter(activity, optionList, this, true, isDisableClick);
                optionRecyclerView.setAdapter(qTrueFalseAdapter);
            } else if (question.getType() == QuestionType.NUMERICAL.getType()) {
                QNumricalAdapter qNumricalAdapter = new QNumricalAdapter(activity, optionList, this, QuestionType.NUMERICAL, true, isDisableClick);
                optionRecyclerView.setAdapter(qNumricalAdapter);
            } else if (question.getType() == QuestionType.BLANKS.getType()) {
                QNumricalAdapter qNumricalAdapter = new QNumricalAdapter(activity, optionList, this, QuestionType.BLANKS, true, isDisableClick);
                optionRecyclerView.setAdapter(qNumricalAdapter);
            } else if (question.getType() == QuestionType.SHORT_ANSWER.getType()) {
                QNumricalAdapter qNumricalAdapter = new QNumricalAdapter(activity, optionList, this, QuestionType.SHORT_ANSWER, true, isDisableClick);
                optionRecyclerView.setAdapter(qNumricalAdapter);
            } else if (question.getType() == QuestionType.ORDER.getType()) {
                // Ordering replaces the layout manager set in initViews with an explicit vertical
                // one. Its adapter gets null where the other adapters receive this.
                LinearLayoutManager llm = new LinearLayoutManager(activity);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                optionRecyclerView.setLayoutManager(llm);
                OrderingAdapter orderingAdapter = new OrderingAdapter(activity, optionList, null, null, true, isDisableClick);
                optionRecyclerView.setAdapter(orderingAdapter);
            } else if (question.getType() == QuestionType.MATCH.getType()) {
                QMatchTheFolAdapter qMatchTheFolAdapter = new QMatchTheFolAdapter(activity, optionList, this, true, isDisableClick, question);
                optionRecyclerView.setAdapter(qMatchTheFolAdapter);
            } else if (question.getType() == QuestionType.RESOURCE_OPTION.getType()) {
                QAudioAdapter qAudioAdapter = new QAudioAdapter(activity, optionList, this, true, isDisableClick);
                optionRecyclerView.setAdapter(qAudioAdapter);
            }
            // The solution view is configured only when there is solution HTML. JavaScript, file
            // access, zoom and cache-first loading are turned on for it.
            if (!TextUtils.isEmpty(question.getSolution()) && solutionWebview != null) {
                WebSettings settings = solutionWebview.getSettings();
                settings.setAppCacheEnabled(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(true);
                settings.setAppCacheEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                settings.setJavaScriptEnabled(true);
                settings.setSaveFormData(false);
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                solutionWebview.setScrollbarFadingEnabled(true);
                solutionWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                solutionWebview.getSettings().setAllowFileAccess(true);
                // Remote WebView debugging is switched on only for debuggable builds, and only on
                // API 19 or later, where the call exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    }
                }
                // Showing and loading are posted to the view's message queue, so they run after
                // the current UI work rather than inside this call.
                solutionWebview.post(new Runnable() {
                    @Override
                    public void run() {
                        solutionWebview.setVisibility(View.VISIBLE);
                        solutionWebview.loadDataWithBaseURL("", question.getSolution(), "text/html", "UTF-8", "");
                    }
                });
            }
        }
    }

    /**
     * A null activity is logged and the constructor returns early, leaving every field at its
     * default and inflating no view. The question must be non-null because its id is read before
     * init. init runs last so that it sees the stored activity.
     */
    public QuestionBase(BaseActivity activity, Question question, int index, FragmentManager fragmentManager, int gradeId, int quizId, int currentPosition, int quizRecordType, boolean viewAnswer, int quizSubmission) {
        if (activity == null) {
            SMALog.e("empty bundle");
            return;
        }
        this.activity = activity;
        this.question = question;
        this.index = index;
        this.fragmentManager = fragmentManager;
        this.gradeId = gradeId;
        this.quizId = quizId;
        this.questionId = question.getQid();
        this.currentPosition = currentPosition;
        this.quizRecordType = quizRecordType;
        this.viewAnswer = viewAnswer;
        this.quizSubmission = quizSubmission;
        init();
    }

    /**
     * Same as the constructor above but takes no index, which therefore stays 0.
     */
    public QuestionBase(BaseActivity activity, Question question, FragmentManager fragmentManager, int gradeId, int quizId, int currentPosition, int quizRecordType, boolean viewAnswer, int quizSubmission) {
        if (activity == null) {
            SMALog.e("empty bundle");
            return;
        }
        this.activity = activity;
        this.question = question;
        this.fragmentManager = fragmentManager;
        this.gradeId = gradeId;
        this.quizId = quizId;
        this.questionId = question.getQid();
        this.quizRecordType = quizRecordType;
        this.currentPosition = currentPosition;
        this.viewAnswer = viewAnswer;
        this.quizSubmission = quizSubmission;
        init();
    }

    /**
     * Called from updateData only when viewAnswer is false, after addResource and before
     * updateAnswer.
     */
    public abstract void addOptions();

    protected abstract void updateAnswer();

    protected abstract void addResource();

    /**
     * Does nothing here; a subclass may override it to react when the shown question changes.
     */
    public void onQuizChanged(Question quiz, int currentPosition) {
    }
}
