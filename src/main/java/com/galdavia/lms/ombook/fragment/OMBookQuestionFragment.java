/*
 * Shows one book page that holds a question, lets the student answer it, and renders the graded
 * result on the same page. onCreate reads the page and book ids from the arguments and builds the
 * manager. initViews then loads the question and calls updateData, which adds the question's
 * resource view and the option adapter for its type. The Verify button runs checkAnswer. It packs
 * each option's answer and either grades it offline through OfflineQuestionEvaluationManager
 * (result in onEvaluate) or sends it through OMBookCheckAnswerAPI (result in onResponse or
 * onErrorResponse). Both grading paths end in updateAnswer, and qBaseAdapter is the shared state
 * that checkAnswer and saveStudentAnswer read.
 */
package com.galdavia.lms.ombook.fragment;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.adaptor.OrderingAdapter;
import com.galdavia.lms.assessments.adaptor.QAudioAdapter;
import com.galdavia.lms.assessments.adaptor.QBaseAdapter;
import com.galdavia.lms.assessments.adaptor.QMatchTheFolAdapter;
import com.galdavia.lms.assessments.adaptor.QMultipleAnswerAdapter;
import com.galdavia.lms.assessments.adaptor.QNumricalAdapter;
import com.galdavia.lms.assessments.adaptor.QSingleSelectionAdapter;
import com.galdavia.lms.assessments.adaptor.QTrueFalseAdapter;
import com.galdavia.lms.assessments.listener.OnStartDragListener;
import com.galdavia.lms.assessments.listener.ViewsClicked;
import com.galdavia.lms.assessments.utils.SimpleItemTouchHelperCallback;
import com.galdavia.lms.assessments.views.ResourceDefaultView;
import com.galdavia.lms.assessments.views.ResourceView;
import com.galdavia.lms.assessments.views.ResourceZipView;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.MultipleChoiceType;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.enums.QuestionType;
import com.galdavia.lms.base.enums.QuizRecordType;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.base.fragment.ResourceBaseView;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Cofile;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.db.Option;
import com.galdavia.lms.db.Question;
import com.galdavia.lms.offline.listener.QuestionEvaluationListener;
import com.galdavia.lms.offline.manager.OfflineQuestionEvaluationManager;
import com.galdavia.lms.ombook.adaptor.OMBAnswerAdapter;
import com.galdavia.lms.ombook.manager.OMbookBaseManager;
import com.galdavia.lms.ombook.manager.PracticeVideoManager;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.OMBookCheckAnswerAPI;
import com.galdavia.network.model.request.OMBookCheckAnswerRequest;
import com.galdavia.network.model.response.OMBookCheckAnswerResponse;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.NestedWebView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnStartDragListener so OrderingAdapter can start drags, SMAVolleyListener for the
 * online check-answer call, and QuestionEvaluationListener for offline grading; onViewClicked from
 * ViewsClicked does nothing here.
 */
public class OMBookQuestionFragment extends OMBookPageBaseFragment implements OnStartDragListener
        , ViewsClicked,SMAVolleyListener<OMBookCheckAnswerResponse > , QuestionEvaluationListener {
    protected LinearLayout resourceContainer;
    protected RelativeLayout resourceContainer1;
    protected WebView questionWebview;
    protected RecyclerView optionRecyclerView;
    private View dividerResource;
    protected LinearLayout multiPartContainer;
    protected AppFontTextView tvErrorVideo;
    protected AppFontTextView tvSupportedFiles;
    protected View fullscreenContainer;
    protected View answerContainer;
    /**
     * Forwarded unchanged to every resource view built in showResource and its helpers; gradeId
     * also goes into the OMbookBaseManager built in onCreate.
     */
    protected int quizId, gradeId;
    /**
     * Created only in the ORDER branch of addOptions, so onStartDrag relies on an ordering
     * question having been set up first.
     */
    private androidx.recyclerview.widget.ItemTouchHelper mItemTouchHelper;
    /**
     * saveStudentAnswer writes options only while this equals QuizRecordType DUE or STARTED.
     */
    protected int quizRecordType;
    private AppFontButton btVerify;
    protected AppFontTextView tvAnswerType;
    protected AppFontTextView tvScore;
    protected AppFontTextView tvFeedback, tvQuestionAnswerFeedback;
    protected AppFontTextView tvTeacherFeedback;
    protected View llTeacherFeedback;
    protected View llTeacherAudioFeedback;
    protected View tvTeacherAudioFeedback;
    protected View llHint;
    protected AppFontTextView tvHint;
    private View ombAnswerContainer;
    private AppFontTextView tvOMBAnswerType;
    private AppFontTextView tvOMBScore;
    private AppFontTextView tvOMBAnswer;
    private RecyclerView recyclerViewOMBAnswer;
    private NestedWebView solutionWebview;
    private View rlReadOnly;
    private View tvActualAnswer;
    private View rlLoadingView;
    /**
     * Passed to the resource views as their position; nothing in this class changes it.
     */
    protected int currentPosition;
    /**
     * The adapter chosen by addOptions for the question type; its Option list carries the
     * student_answer values that checkAnswer sends and saveStudentAnswer stores. It stays null for
     * types that addOptions does not handle.
     */
    private QBaseAdapter qBaseAdapter;
    protected AppFontTextView tvViewAnswer;
    /**
     * When true, initViews shows the read-only overlay and never attaches the Verify click
     * handler.
     */
    protected boolean viewAnswer;
    protected int index;
    protected FragmentManager fragmentManager;
    protected View lyricsContainer;
    /**
     * Built only for audio and video resources; it supplies the player fragment placed in
     * resourceContainer.
     */
    private PracticeVideoManager practiceVideoManager;
    protected Question question;
    protected int questionId;
    /**
     * Created at the end of onCreate and used to load the question and its options; when the
     * arguments or page are missing, onCreate returns before this is set.
     */
    private OMbookBaseManager oMbookBaseManager;
    private View rootView;
    /**
     * Kept in a field for the length of one offline evaluation, whose result arrives in
     * onEvaluate.
     */
    private OfflineQuestionEvaluationManager evaluationManger;
    private LinearLayout llParent;
    private SeekBar seekbar;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook_question;
    }

    /**
     * Reads the page and ids from the fragment arguments before any view exists, which initViews
     * needs because it calls the manager built here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }
        page = (Ombookpage) bundle.getSerializable("KEY_OMBOOKPAGE");
        // Defaults are -1 for the book id, -2 for the sub-course and 0 for the version when a key
        // is absent.
        omBookId = bundle.getInt("KEY_OMBOOK_ID", -1);
        subCourseId = bundle.getInt("KEY_SUBCOURSE_ID", -2);
        omBookVersion = bundle.getInt("KEY_OMBOOK_VERSION", 0);
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }
        // Combines the inherited courseId with the grade, book and sub-course ids so later lookups
        // are scoped to this book.
        oMbookBaseManager = new OMbookBaseManager(courseId, gradeId, omBookId, subCourseId);
    }

    /**
     * Binds every view, hides all optional sections so later steps reveal only what applies, then
     * loads the question and builds its content.
     */
    @Override
    protected void initViews(View view) {
        resourceContainer = view.findViewById(R.id.resourceContainer);
        resourceContainer1 = view.findViewById(R.id.resourceContainer1);
        questionWebview = view.findViewById(R.id.questionWebview);
        optionRecyclerView = view.findViewById(R.id.optionRecyclerView);
        dividerResource = view.findViewById(R.id.dividerResource);
        multiPartContainer = view.findViewById(R.id.multiPartContainer);
        lyricsContainer = view.findViewById(R.id.lyricsContainer);
        tvErrorVideo = view.findViewById(R.id.tvErrorVideo);
        tvSupportedFiles = view.findViewById(R.id.tvSupportedFiles);
        fullscreenContainer = view.findViewById(R.id.fullscreenContainer);
        answerContainer = view.findViewById(R.id.answerContainer);
        llTeacherFeedback = view.findViewById(R.id.llTeacherFeedback);
        tvAnswerType = view.findViewById(R.id.tvAnswerType);
        tvOMBAnswerType = view.findViewById(R.id.tvOMBAnswerType);
        tvScore = view.findViewById(R.id.tvScore);
        tvOMBScore = view.findViewById(R.id.tvOMBScore);
        tvOMBAnswer = view.findViewById(R.id.tvOMBAnswer);
        tvViewAnswer = view.findViewById(R.id.tvViewAnswer);
        tvTeacherFeedback = view.findViewById(R.id.tvTeacherFeedback);
        tvFeedback = view.findViewById(R.id.tvFeedback);
        tvQuestionAnswerFeedback = view.findViewById(R.id.tvQuestionAnswerFeedback);
        llTeacherAudioFeedback = view.findViewById(R.id.llTeacherAudioFeedback);
        tvTeacherAudioFeedback = view.findViewById(R.id.tvTeacherAudioFeedback);
        llHint = view.findViewById(R.id.llHint);
        tvHint = view.findViewById(R.id.tvHint);
        rlReadOnly = view.findViewById(R.id.rlReadOnly);
        tvActualAnswer = view.findViewById(R.id.tvActualAnswer);
        rlLoadingView = view.findViewById(R.id.rlLoadingView);
        btVerify = view.findViewById(R.id.btVerify);
        ombAnswerContainer = view.findViewById(R.id.ombAnswerContainer);
        recyclerViewOMBAnswer = view.findViewById(R.id.recyclerViewOMBAnswer);
        solutionWebview = view.findViewById(R.id.ombookSolutionWebview);
        llParent = view.findViewById(R.id.llParent);
        seekbar = view.findViewById(R.id.seekbar);
        optionRecyclerView.setVisibility(View.VISIBLE);
        // Vertical list with a 1dp divider converted to pixels; nested scrolling is off so the
        // list scrolls with the page instead of on its own.
        optionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionRecyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(1, getActivity())));
        optionRecyclerView.setNestedScrollingEnabled(false);
        // Everything hidden here is made visible only by showResource (resource panes) or
        // updateAnswer (result panes).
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
        ombAnswerContainer.setVisibility(View.GONE);
        tvOMBAnswer.setVisibility(View.GONE);
        recyclerViewOMBAnswer.setVisibility(View.GONE);
        solutionWebview.setVisibility(View.GONE);
        // The answer list uses a raw divider value of 2 rather than a dp conversion like the
        // option list above.
        recyclerViewOMBAnswer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewOMBAnswer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOMBAnswer.addItemDecoration(new RecyclerDivider(2));

        // Disabling and making the seek bar unclickable leaves it as a display only.
        seekbar.setClickable(false);
        seekbar.setEnabled(false);


        // Zoom and horizontal scrolling are turned off so the question HTML stays fixed to the
        // screen width.
        WebSettings webSettings = questionWebview.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        questionWebview.setHorizontalScrollBarEnabled(false);

        // Loads this page's question, passing -2 as the second argument, the same value
        // addResource treats as a question with no parent.
        question = oMbookBaseManager.getQuestion(page, -2);
        questionId = question.getQid();
        fragmentManager = getChildFragmentManager();

        // Answering is enabled only when not viewing an answer and the question has not been
        // evaluated (is_evaluated of zero or less); otherwise the read-only overlay covers the
        // inputs.
        if (!viewAnswer && (question == null || question.getIs_evaluated() <= 0)) {
            rlReadOnly.setVisibility(View.GONE);
            btVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAnswer();
                }
            });
        } else {
            rlReadOnly.setVisibility(View.VISIBLE);
        }

        // Survey and short-answer questions get a Submit label because onResponse moves to the
        // next page for them instead of showing a graded result.
        if(question.getType()==QuestionType.SURVEY_QUESTION.getType()||question.getType()==QuestionType.SHORT_ANSWER.getType()){
            btVerify.setText(getString(R.string.str_submit));
        }else {
            btVerify.setText(getString(R.string.check_answer));
        }

        // Builds the resource and the options; the data argument is ignored by updateData.
        updateData(null);

    }

    /**
     * Both branches act the same way: nothing is shown when the question has neither a resource
     * URL nor a zip, otherwise the two resource containers are made visible and the resource is
     * built.
     */
    protected void addResource() {
        if(question==null){
            return;
        }
        if (question.getParentqid() == -2) {
            // direct question without sub question
            if (TextUtils.isEmpty(question.getRurl()) && TextUtils.isEmpty(question.getRzip())) {
                SMALog.d("empty getRurl url qid " + question.getId());
                return;
            }

            resourceContainer.setVisibility(View.VISIBLE);
            resourceContainer1.setVisibility(View.VISIBLE);
            showResource(question.getRcat(), question.getRurl(), question.getRzip(), question.getRzipfilename(), question.getQuestion());
        } else {
            if (question != null) {
                if (TextUtils.isEmpty(question.getRurl()) &&
                        TextUtils.isEmpty(question.getRzip())) {
                    SMALog.d("empty getRurl url qid " + question.getId());
                    return;
                }
                resourceContainer.setVisibility(View.VISIBLE);
                resourceContainer1.setVisibility(View.VISIBLE);
                showResource(question.getRcat(), question.getRurl(), question.getRzip(), question.getRzipfilename(), question.getQuestion());
            }
        }
    }

    /**
     * Chooses a resource view by rType. For example, rType -1 with a zip URL, or a document, PDF
     * or PPT type, gives a download view. SCORM or web pages give a multi-part view. Audio or
     * video give a player fragment. Any other type gives a default view with a fullscreen button.
     */
    private void showResource(final int rType, final String rUrl, final String rZipUrl, final String zipFileName, final String questionStr) {
        String resourceUrl = rUrl;
        String fileName = zipFileName;
        // -1 marks a zip resource
        if (!TextUtils.isEmpty(rZipUrl) && rType == -1) {
            showDownloadView(rZipUrl, rType, zipFileName, questionStr);
        } else if (rType == OMBookPageType.DOCUMENTS.getType() || rType == OMBookPageType.PDF.getType()||rType ==OMBookPageType.PPT.getType()) {
            showDownloadView(rZipUrl, rType, zipFileName, questionStr);
        } else if (rType == OMBookPageType.SCORM.getType() || rType==OMBookPageType.WEBPAGES.getType()) {
            // With no zip, the plain URL is used and the label becomes the view_resource string
            // built from the URL's file name; with a zip, the zip URL is used and the given zip
            // file name is kept.
            if (TextUtils.isEmpty(rZipUrl)) {
                resourceUrl = rUrl;
                fileName = getString(R.string.view_resource, Cofile.getFileNameFromUrl(rUrl));
            } else {
                resourceUrl = rZipUrl;
            }

            showMultiPartResourceView(resourceUrl, rType, fileName,questionStr);
        } else if (rType == OMBookPageType.AUDIO.getType() || rType == OMBookPageType.VIDEO.getType()) {

            // The manager receives the error label and loading view so it can show playback
            // problems and progress itself.
            practiceVideoManager = new PracticeVideoManager((BaseActivity) getActivity(), rUrl, "", fragmentManager, tvErrorVideo,
                    resourceContainer, R.id.resourceContainer, rlLoadingView);

            Fragment fragment = practiceVideoManager.getPlayerFragment();
            if (fragment != null) {

                // The player fragment goes in through the child fragment manager, so it lives and
                // dies with this fragment.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.resourceContainer, fragment);

                transaction.commit();

            }

        } else {
            // In this branch resourceUrl and fileName still equal rUrl and zipFileName, so the
            // inline view and the fullscreen launch below show the same resource.
            ResourceBaseView baseView = new ResourceDefaultView((BaseActivity) getActivity(), resourceUrl, rType, fileName,
                    -2, gradeId, quizId, questionId, currentPosition,questionStr);
            resourceContainer.addView(baseView.getRootView());
            fullscreenContainer.setVisibility(View.VISIBLE);
            fullscreenContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // launch full screen view
                    ScreenLauncher.launchResourceFullScreen((BaseActivity) getActivity(), rUrl, rType, zipFileName,questionStr);
                }
            });

        }
    }

    /**
     * Adds a ResourceZipView to the container and fixes the outer pane's height to the one_hundred
     * dimension. The cast requires resourceContainer1 to sit in a LinearLayout, and getDimension
     * returns pixels as a float that the int cast truncates.
     */
    private void showDownloadView(String rZipUrl, int rType, String zipFileName, String questionStr) {
        ResourceBaseView resourceBaseView = new ResourceZipView((BaseActivity) getActivity(), rZipUrl, rType, zipFileName,
                -2, gradeId, quizId, questionId, currentPosition,questionStr);
        resourceContainer.addView(resourceBaseView.getRootView());
        LinearLayout.LayoutParams layoutParameters4 = (LinearLayout.LayoutParams) resourceContainer1.getLayoutParams();
        layoutParameters4.height = (int) getActivity().getResources().getDimension(R.dimen.one_hundred);
        resourceContainer1.setLayoutParams(layoutParameters4);
    }

    /**
     * Same layout steps as showDownloadView, but with a ResourceView so a zipped or single
     * multi-part resource can be opened.
     */
    private void showMultiPartResourceView(String rZipUrl, int rType, String zipFileName, String questionStr) {
        ResourceBaseView resourceBaseView = new ResourceView((BaseActivity) getActivity(), rZipUrl, rType, zipFileName,
                -2, gradeId, quizId, questionId, currentPosition,questionStr);
        resourceContainer.addView(resourceBaseView.getRootView());
        LinearLayout.LayoutParams layoutParameters4 = (LinearLayout.LayoutParams) resourceContainer1.getLayoutParams();
        layoutParameters4.height = (int) getActivity().getResources().getDimension(R.dimen.one_hundred);
        resourceContainer1.setLayoutParams(layoutParameters4);
    }

    /**
     * Invoked by OrderingAdapter when a drag handle is touched; it depends on the helper created
     * in the ORDER branch of addOptions.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Renders the question HTML with an empty base URL, loads the page's options, and installs the
     * adapter matching the question type. Multiple-answer, multiple-choice and survey types split
     * on single_choice. Numerical, blanks and short answer share QNumricalAdapter with their type
     * passed in. Types not listed leave qBaseAdapter null, so checkAnswer then reports an error.
     */
    void addOptions() {
        if(question==null){
            return;
        }
        this.questionWebview.loadDataWithBaseURL("", question.getQuestion(),
                "text/html", "UTF-8", "");
        List<Option> options = oMbookBaseManager.getOMBookQuestionOptions(page, question.getQid());
        if (question.getType() == QuestionType.MULTIPLE_ANSWER.getType()||question.getType() == QuestionType.MULTIPLE_CHOICE.getType()||question.getType()==QuestionType.SURVEY_QUESTION.getType()) {
            if (question.getSingle_choice() == MultipleChoiceType.SINGLE_SELECTION.getType()) {
                QSingleSelectionAdapter singleChoiceAdapter = new QSingleSelectionAdapter((BaseActivity) getActivity(), options, null, false, false);
                qBaseAdapter = singleChoiceAdapter;
                optionRecyclerView.setAdapter(singleChoiceAdapter);
            } else {
                QMultipleAnswerAdapter multiChoiceAdapter = new QMultipleAnswerAdapter((BaseActivity) getActivity(), options, null, false, false);
                qBaseAdapter = multiChoiceAdapter;
                optionRecyclerView.setAdapter(multiChoiceAdapter);

            }
        } else if (question.getType() == QuestionType.TRUE_FALSE.getType()) {
            QTrueFalseAdapter trueFalseAdapter;
            trueFalseAdapter = new QTrueFalseAdapter((BaseActivity) getActivity(), options, null, false, false);
            qBaseAdapter = trueFalseAdapter;
            optionRecyclerView.setAdapter(trueFalseAdapter);
        } else if (question.getType() == QuestionType.NUMERICAL.getType()) {

            QNumricalAdapter trueFalseAdapter;
            trueFalseAdapter = new QNumricalAdapter((BaseActivity) getActivity(), options, null,  QuestionType.NUMERICAL, false, false);

            qBaseAdapter = trueFalseAdapter;
            optionRecyclerView.setAdapter(trueFalseAdapter);
        } else if (question.getType() == QuestionType.BLANKS.getType()) {

            QNumricalAdapter trueFalseAdapter;
            trueFalseAdapter = new QNumricalAdapter((BaseActivity) getActivity(), options, null,  QuestionType.BLANKS, false, false);

            qBaseAdapter=trueFalseAdapter;
            optionRecyclerView.setAdapter(trueFalseAdapter);
        } else if (question.getType() == QuestionType.SHORT_ANSWER.getType()) {

            QNumricalAdapter trueFalseAdapter;
            trueFalseAdapter = new QNumricalAdapter((BaseActivity) getActivity(), options, null,  QuestionType.SHORT_ANSWER, false, false);

            qBaseAdapter=trueFalseAdapter;
            optionRecyclerView.setAdapter(trueFalseAdapter);
        } else if (question.getType() == QuestionType.ORDER.getType()) {

            // Shuffles the option list in place before the adapter gets it, so an ordering
            // question never starts in a fixed order.
            Collections.shuffle(options);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            optionRecyclerView.setLayoutManager(linearLayoutManager);


            OrderingAdapter orderingAdapter = new OrderingAdapter((BaseActivity) getActivity(), options, null, this, false, false);
            qBaseAdapter = orderingAdapter;
            optionRecyclerView.setAdapter(orderingAdapter);

            optionRecyclerView.setHasFixedSize(true);
            optionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // drag-to-reorder via ItemTouchHelper
            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(orderingAdapter);
            mItemTouchHelper = new androidx.recyclerview.widget.ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(optionRecyclerView);

        } else if (question.getType() == QuestionType.MATCH.getType()) {
            QMatchTheFolAdapter matchTheFolAdapter;
            matchTheFolAdapter = new QMatchTheFolAdapter((BaseActivity) getActivity(), options, null, false, false,question);
            qBaseAdapter = matchTheFolAdapter;
            optionRecyclerView.setAdapter(matchTheFolAdapter);
        } else if (question.getType() == QuestionType.RESOURCE_OPTION.getType()) {
            QAudioAdapter audioAdapter;
            audioAdapter = new QAudioAdapter((BaseActivity) getActivity(), options, null, false, false);
            qBaseAdapter = audioAdapter;
            optionRecyclerView.setAdapter(audioAdapter);
        }

    }

    @Override
    public void onViewClicked(View view, int position) {

    }

    /**
     * Builds one JSON string per option in adapter order and refuses to send if no option has an
     * answer. For a three-option multiple choice with only the second chosen as "true", the
     * strings are {"opt_id":11,"answer":"false"}, {"opt_id":12,"answer":"true"} and
     * {"opt_id":13,"answer":"false"}, with count 1.
     */
    private void checkAnswer() {


        OMBookCheckAnswerRequest quizRequest = new OMBookCheckAnswerRequest();

        // A null adapter (an unhandled type) or an empty option list stops here with an error
        // toast before any request is built.
        if (qBaseAdapter == null || qBaseAdapter.getList() == null || qBaseAdapter.getList().size() == 0) {
            showShortToast(getString(R.string.error_in_checking_answer));
            return;
        }

        List<String> studentAnswers = new ArrayList<>();

        int count = 0;
        String studentAnswer;
        Option option;
        for (int i = 0; i < qBaseAdapter.getList().size(); i++) {


            studentAnswer = "";
            option = qBaseAdapter.getList().get(i);
            // Unanswered options of choice-style types are sent as "false"; for other types they
            // are sent as an empty string and do not add to the count.
            if (TextUtils.isEmpty(option.getStudent_answer())) {
                if (question.getType() == QuestionType.MULTIPLE_CHOICE.getType() || question.getType() == QuestionType.MULTIPLE_ANSWER.getType() ||
                        question.getType() == QuestionType.TRUE_FALSE.getType() || question.getType() == QuestionType.RESOURCE_OPTION.getType()) {
                    studentAnswer = "false";
                }

            } else {
                studentAnswer = option.getStudent_answer();
                count++;
            }
            // JSONObject.quote adds the surrounding quotes and escapes quotes or backslashes
            // inside the answer, so typed text cannot break the JSON.
            studentAnswers.add("{\"opt_id\":" + option.getOid() + ",\"answer\":" + JSONObject.quote(studentAnswer) + "}");

        }

        if (count == 0) {
            showShortToast(getString(R.string.please_select_answer));
            return;
        }

        // The request is scoped to the page: the question id is sent as a string, the batch id
        // comes from the page's grade id, and the page id from the page itself.
        quizRequest.setIs_evaluated(0);

        quizRequest.setQid("" + question.getQid());
        quizRequest.setStudent_answers(studentAnswers);
        quizRequest.getSave_answer_dict().setBatch_id(page.getGradeid());
        quizRequest.getSave_answer_dict().setPage_id(page.getPid());
        // The progress indicator stays up until onResponse, onErrorResponse or onEvaluate hides
        // it.
        showActivityProgress();

        // The offline path grades the adapter's Option objects directly; the JSON strings built
        // above are used only by the online request.
        if (SettingManager.getInstance().isOfflineSupport()) {
            evaluationManger = new OfflineQuestionEvaluationManager((BaseActivity) getActivity(), question, this);
            evaluationManger.evaluateAnswer(qBaseAdapter.getList());
        } else {

            OMBookCheckAnswerAPI omBookCheckAnswerAPI = new OMBookCheckAnswerAPI.Builder().
                    setQuizRequest(quizRequest).setListener(this).
                    build();
            omBookCheckAnswerAPI.execute();


        }


    }

    /**
     * Returns early when the fragment is no longer attached, because showing a toast and touching
     * the progress view need a host activity.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (!isAdded())
            return;
        showShortToast(error);
        hideActivityProgress();
    }

    /**
     * Acts only on status 1; any other status hides progress and shows nothing further.
     */
    @Override
    public void onResponse(OMBookCheckAnswerResponse OMBookCheckAnswerResponse) {
        if (!isAdded())
            return;
        hideActivityProgress();
        if (OMBookCheckAnswerResponse.getStatus() == 1) {

            // Survey and short-answer questions are not graded on screen: a confirmation toast is
            // shown and the inherited omBookFragment advances to the next page.
            if (question.getType() == QuestionType.SURVEY_QUESTION.getType() ||
                    question.getType() == QuestionType.SHORT_ANSWER.getType()) {
                showShortToast(getString(R.string.question_submitted));
                omBookFragment.moveToNextPage();
            } else {
                updateAnswer(OMBookCheckAnswerResponse);
            }

        }

    }

    /**
     * Colors and shows the result panel by is_evaluated. A correct answer shows the type and
     * score. An incorrect one shows the type and the correct answers list, while the score stays
     * invisible but keeps its space. A partially correct one hides both type and score. Any other
     * value shows the panel with its previous colors.
     */
    private void updateAnswer(OMBookCheckAnswerResponse OMBookCheckAnswerResponse) {
        ombAnswerContainer.setVisibility(View.VISIBLE);
        if (OMBookCheckAnswerResponse.getIs_evaluated() == Question.AnswerIntType.CORRECT.getType()) {
            tvOMBAnswerType.setVisibility(View.VISIBLE);
            tvOMBScore.setVisibility(View.VISIBLE);

            tvOMBAnswer.setVisibility(View.GONE);
            recyclerViewOMBAnswer.setVisibility(View.GONE);

            ombAnswerContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.correct_answer_bg));
            tvOMBAnswer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.correct_answer_bg));
            tvOMBAnswerType.setTextColor(ContextCompat.getColor(getActivity(), R.color.correct_answer_text));
            tvOMBAnswer.setTextColor(ContextCompat.getColor(getActivity(), R.color.correct_answer_text));

        } else if (OMBookCheckAnswerResponse.getIs_evaluated() == Question.AnswerIntType.INCORRECT.getType()) {
            tvOMBAnswerType.setVisibility(View.VISIBLE);
            recyclerViewOMBAnswer.setVisibility(View.VISIBLE);

            tvOMBAnswer.setVisibility(View.VISIBLE);
            tvOMBScore.setVisibility(View.INVISIBLE);

            ombAnswerContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.incorrect_answer_bg));
            tvOMBAnswer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.incorrect_answer_bg));
            tvOMBAnswerType.setTextColor(ContextCompat.getColor(getActivity(), R.color.incorrect_answer_text));
            tvOMBAnswer.setTextColor(ContextCompat.getColor(getActivity(), R.color.incorrect_answer_text));

            // The adapter receives the response's answer data and the evaluation value so it can
            // style the correct answers it lists.
            OMBAnswerAdapter ombAnswerAdapter = new OMBAnswerAdapter((BaseActivity) getActivity(),OMBookCheckAnswerResponse.getAnswer(),OMBookCheckAnswerResponse.getIs_evaluated());
            recyclerViewOMBAnswer.setAdapter(ombAnswerAdapter);

        } else if (OMBookCheckAnswerResponse.getIs_evaluated() == Question.AnswerIntType.PARTIALLY_CORRECT.getType()) {

            tvOMBAnswer.setVisibility(View.GONE);
            recyclerViewOMBAnswer.setVisibility(View.GONE);
            recyclerViewOMBAnswer.setVisibility(View.GONE);

            tvOMBScore.setVisibility(View.INVISIBLE);
            tvOMBAnswerType.setVisibility(View.INVISIBLE);

            ombAnswerContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.partial_correct_answer_bg));
            tvOMBAnswer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.partial_correct_answer_bg));
            tvOMBAnswerType.setTextColor(ContextCompat.getColor(getActivity(), R.color.partial_correct_answer_text));
            tvOMBAnswer.setTextColor(ContextCompat.getColor(getActivity(), R.color.partial_correct_answer_text));

        }

        // Concatenating with an empty string passes the score to setText as text.
        tvOMBAnswerType.setText(OMBookCheckAnswerResponse.getAnswer_type());
        tvOMBScore.setText(OMBookCheckAnswerResponse.getScore() + "");
        if (solutionWebview != null){
            // Solution settings are applied only when a solution exists: JavaScript and file
            // access on, cache first and network second, single-column layout with zoom but no
            // zoom buttons.
            if(!TextUtils.isEmpty(OMBookCheckAnswerResponse.getSolution())){
                if(solutionWebview!=null) {
                    WebSettings webSettings = solutionWebview.getSettings();
                    webSettings.setAppCacheEnabled(true);
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webSettings.setSupportZoom(true);
                    webSettings.setDisplayZoomControls(false);
                    webSettings.setAppCacheEnabled(true);
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setSaveFormData(false);
                    webSettings.setPluginState(WebSettings.PluginState.ON);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    solutionWebview.setScrollbarFadingEnabled(true);
                    solutionWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    solutionWebview.getSettings().setAllowFileAccess(true);
                    // Remote debugging of web contents is turned on only when the app carries the
                    // debuggable flag and the device runs KitKat or later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                            WebView.setWebContentsDebuggingEnabled(true);
                        }
                    }

                }
            }

           // Posting defers showing and loading the solution until the view's next message-queue
           // turn; it runs whenever the web view exists, even if the solution text is empty.
           solutionWebview.post(new Runnable() {
               @Override
               public void run() {
                   solutionWebview.setVisibility(View.VISIBLE);
                   solutionWebview.loadDataWithBaseURL("", OMBookCheckAnswerResponse.getSolution(), "text/html", "UTF-8", "");
               }
           });

        }
    }

    /**
     * Left empty: this page makes no network call when it loads, only when an answer is checked.
     */
    @Override
    protected void requestAPICall() {

    }

    /**
     * Persists options with a non-empty answer, but only when an adapter exists, the record type
     * is DUE or STARTED, and the adapter reports the student changed something.
     */
    public void saveStudentAnswer(){
        List<Option> options = new ArrayList<>();
        if (qBaseAdapter != null && (quizRecordType == QuizRecordType.DUE.getType() || quizRecordType == QuizRecordType.STARTED.getType())) {
            if (qBaseAdapter.isValueChanged()) {
                for (Option qOption : qBaseAdapter.getList()) {
                    if (!TextUtils.isEmpty(qOption.getStudent_answer())) {
                        qOption.save();
                        SMALog.d("option saved question id " + question.getQid() + " " + qOption.toString());
                    }
                }
            }
        }
    }

    /**
     * addResource and addOptions share one try block, so an exception in addResource is logged and
     * also skips the option list.
     */
    @Override
    protected void updateData(Object data) {

        try {
            addResource();
            addOptions();
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    /**
     * Offline grading result, rendered through the same updateAnswer as the online path; unlike
     * onResponse it does not check the status, attachment, or the survey and short-answer cases.
     */
    @Override
    public void onEvaluate(OMBookCheckAnswerResponse QuizCheckAnswerResponse) {
        updateAnswer(QuizCheckAnswerResponse);
        hideActivityProgress();
    }
}
