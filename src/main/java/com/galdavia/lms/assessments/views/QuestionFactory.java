/*
 * Builds and runs the screen for one quiz question. It picks an option adapter that fits the
 * question type, shows any resource or teacher attachment that comes with the question, and writes
 * the student's answers and attempt state to the database. After grading, it colours and fills the
 * score and feedback area. The overridden hooks addOptions, addResource and updateAnswer fill
 * views inherited from QuestionBase. The adapter that addOptions creates is the state that
 * saveStudentAnswer, onActivityResult and onStartDrag read later, so addOptions has to run before
 * any of them does useful work.
 */
package com.galdavia.lms.assessments.views;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.adaptor.OrderingAdapter;
import com.galdavia.lms.assessments.adaptor.QAudioAdapter;
import com.galdavia.lms.assessments.adaptor.QAudioRecordAdapter;
import com.galdavia.lms.assessments.adaptor.QBaseAdapter;
import com.galdavia.lms.assessments.adaptor.QFileResponseAdapter;
import com.galdavia.lms.assessments.adaptor.QMatchTheFolAdapter;
import com.galdavia.lms.assessments.adaptor.QMultipleAnswerAdapter;
import com.galdavia.lms.assessments.adaptor.QNumricalAdapter;
import com.galdavia.lms.assessments.adaptor.QSingleSelectionAdapter;
import com.galdavia.lms.assessments.adaptor.QTrueFalseAdapter;
import com.galdavia.lms.assessments.fragment.QuestionBase;
import com.galdavia.lms.assessments.fragment.QuizDetailFragment;
import com.galdavia.lms.assessments.listener.OnStartDragListener;
import com.galdavia.lms.assessments.listener.ViewsClicked;
import com.galdavia.lms.assessments.manger.TakeQuizManger;
import com.galdavia.lms.assessments.utils.AssessmentSettings;
import com.galdavia.lms.assessments.utils.SimpleItemTouchHelperCallback;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.MultipleChoiceType;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.enums.QuestionType;
import com.galdavia.lms.base.enums.QuizRecordType;
import com.galdavia.lms.base.enums.QuizSubmission;
import com.galdavia.lms.base.fragment.ResourceBaseView;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Cofile;
import com.galdavia.lms.db.Option;
import com.galdavia.lms.db.Question;
import com.galdavia.lms.db.Quiz;
import com.galdavia.lms.ombook.manager.PracticeVideoManager;
import com.galdavia.lms.recorder.module.RecordingItem;
import com.galdavia.network.model.response.TakeQuizResponse;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.SMALog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the drag starter for ordering questions and as the click listener handed to each option
 * adapter.
 */
public class QuestionFactory extends QuestionBase implements OnStartDragListener, ViewsClicked {
    /**
     * Adapter chosen by addOptions for every handled type except file response. It stays null for
     * file-response or unmatched types, and then saveStudentAnswer falls through to the
     * file-response branch or returns 0.
     */
    private QBaseAdapter qBaseAdapter;
    /**
     * Created only for ORDER questions, so onStartDrag depends on addOptions having built an
     * ordering list.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Allowed file extensions taken from the first option of a file-response question. It starts
     * empty, so the adapter gets an empty list when that option lists none.
     */
    private List<String> supportedFilesList = new ArrayList<>();
    private List<Intent> ignoreQuetionList = new ArrayList<>();
    /**
     * Kept apart from qBaseAdapter and set only for FILE_RESPONSE questions. saveStudentAnswer and
     * onActivityResult check it on their own path.
     */
    private QFileResponseAdapter qFileResponseAdapter;
    /**
     * Set only when the shown resource is audio or video, so onQuizChanged can pause playback when
     * the student leaves the question.
     */
    private PracticeVideoManager practiceVideoManager;

    /**
     * Private no-argument constructor, so instances come only from the public constructors that
     * hand the question and screen state to QuestionBase.
     */
    private QuestionFactory() {
    }

    /**
     * Adds a ResourceZipView to resourceContainer and sets resourceContainer1 to the one_hundred
     * dimension. The cast needs resourceContainer1 to sit in a LinearLayout.
     */
    private void showDownloadView(String rZip, int rType, String zipFileName, String questionStr) {
        ResourceBaseView resourceView = new ResourceZipView(activity, rZip, rType, zipFileName, -2, gradeId, quizId, questionId, currentPosition, questionStr);
        resourceContainer.addView(resourceView.getRootView());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resourceContainer1.getLayoutParams();
        params.height = (int) activity.getResources().getDimension(R.dimen.one_hundred);
        resourceContainer1.setLayoutParams(params);
    }

    /**
     * Same layout steps as showDownloadView, but builds a ResourceView, which SCORM and web-page
     * resources use.
     */
    private void showMultiPartResourceView(String rZip, int rType, String zipFileName, String questionStr) {
        ResourceBaseView resourceView = new ResourceView(activity, rZip, rType, zipFileName, -2, gradeId, quizId, questionId, currentPosition, questionStr);
        resourceContainer.addView(resourceView.getRootView());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resourceContainer1.getLayoutParams();
        params.height = (int) activity.getResources().getDimension(R.dimen.one_hundred);
        resourceContainer1.setLayoutParams(params);
    }

    /**
     * Routes a resource to one of four displays by its type code. The checks run in this order:
     * attachment zip, document types, SCORM/web, audio/video, then the default view. The first
     * match wins.
     */
    private void showResource(int rType, final String rUrl, String rZip, final String zipFileName, final String questionStr) {
        // Teacher attachments come in with rType -1 and their URL in rZip, so a non-empty rZip
        // with -1 goes straight to the zip view.
        if (!TextUtils.isEmpty(rZip) && rType == -1) {
            showDownloadView(rZip, rType, zipFileName, questionStr);
        } else
            if (rType == OMBookPageType.DOCUMENTS.getType() || rType == OMBookPageType.PDF.getType() || rType == OMBookPageType.PPT.getType()) {
                showDownloadView(rZip, rType, zipFileName, questionStr);
            } else
                if ((rType == OMBookPageType.SCORM.getType()) || rType == OMBookPageType.WEBPAGES.getType()) {
                    // With no zip, the plain URL is shown and its title is built from the file
                    // name in the URL. For example, a URL ending in "intro.html" fills the
                    // view_resource string with "intro.html".
                    String zipFile = rZip;
                    String name = zipFileName;
                    if (TextUtils.isEmpty(rZip)) {
                        name = activity.getString(R.string.view_resource, Cofile.getFileNameFromUrl(rUrl));
                        zipFile = rUrl;
                    }
                    showMultiPartResourceView(zipFile, rType, name, questionStr);
                } else if (rType == OMBookPageType.AUDIO.getType() || rType == OMBookPageType.VIDEO.getType()) {
                    // The player fragment replaces anything already in resourceContainer. If the
                    // manager returns no fragment, nothing is added and the error and loading
                    // views passed in are left to the manager.
                    practiceVideoManager = new PracticeVideoManager(activity, rUrl, "", fragmentManager, tvErrorVideo, resourceContainer, R.id.resourceContainer, rlLoadingView);
                    Fragment fragment = practiceVideoManager.getPlayerFragment();
                    if (fragment != null) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.resourceContainer, fragment);
                        fragmentTransaction.commit();
                    }
                } else {
                    // Any other type gets the default inline view plus a fullscreen button that
                    // relaunches the same URL, type, name and question text.
                    ResourceBaseView name = new ResourceDefaultView(activity, rUrl, rType, zipFileName, -2, gradeId, quizId, questionId, currentPosition, questionStr);
                    resourceContainer.addView(name.getRootView());
                    fullscreenContainer.setVisibility(View.VISIBLE);
                    fullscreenContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScreenLauncher.launchResourceFullScreen(activity, rUrl, rType, zipFileName, questionStr);
                        }
                    });
                }
    }

    /**
     * Builds the option list. It reads the options from TakeQuizManger, then picks one adapter per
     * question type, passing viewAnswer and the disabled-clicks flag so review mode can lock
     * input. Types with no branch here get no adapter.
     */
    @Override
    public void addOptions() {
        // Without the question, the hosting fragment and an activity there is nothing to read
        // options from, so the method quietly does nothing.
        if (question == null || quizDetailFragment == null || activity == null) {
            return;
        }
        // When clicks are disabled the quiz is read-only, and the adapters are told so.
        boolean isDisableClicks = false;
        if (quizDetailFragment != null) {
            isDisableClicks = quizDetailFragment.isDisabledClicks();
        }
        // The list returned here is the one the adapter edits. saveStudentAnswer later saves these
        // same Option objects through qBaseAdapter.getList().
        List<Option> list = quizDetailFragment.getTakeQuizManger().getQuestionOption(question);
        if (question.getType() == QuestionType.MULTIPLE_ANSWER.getType() || question.getType() == QuestionType.MULTIPLE_CHOICE.getType()) {
            // Shuffling happens only when the quiz setting asks for it and clicks are enabled. A
            // read-only review keeps the stored order.
            if (quizDetailFragment != null && AssessmentSettings.shuffleAnswer(quizDetailFragment.getQuiz()) && !quizDetailFragment.isDisabledClicks()) {
                Collections.shuffle(list);
            }
            // MULTIPLE_ANSWER and MULTIPLE_CHOICE share this branch. The single_choice flag, not
            // the type, decides between radio-style and checkbox-style adapters.
            if (question.getSingle_choice() == MultipleChoiceType.SINGLE_SELECTION.getType()) {
                QSingleSelectionAdapter qSingleSelectionAdapter = new QSingleSelectionAdapter(activity, list, this, viewAnswer, isDisableClicks);
                qBaseAdapter = qSingleSelectionAdapter;
                optionRecyclerView.setAdapter(qSingleSelectionAdapter);
            } else {
                QMultipleAnswerAdapter mQMultipleAnswerAdapter = new QMultipleAnswerAdapter(activity, list, this, viewAnswer, isDisableClicks);
                optionRecyclerView.setAdapter(mQMultipleAnswerAdapter);
                qBaseAdapter = mQMultipleAnswerAdapter;
            }
        } else if (question.getType() == QuestionType.TRUE_FALSE.getType()) {
            QTrueFalseAdapter qTrueFalseAdapter = new QTrueFalseAdapter(activity, list, this, viewAnswer, isDisableClicks);
            qBaseAdapter = qTrueFalseAdapter;
            optionRecyclerView.setAdapter(qTrueFalseAdapter);
        } else if (question.getType() == QuestionType.NUMERICAL.getType()) {
            // Numerical, fill-in-the-blank and short-answer questions share one text-entry
            // adapter, and the QuestionType argument tells it which kind it is.
            QNumricalAdapter qNumricalAdapter = new QNumricalAdapter(activity, list, this, QuestionType.NUMERICAL, viewAnswer, isDisableClicks);
            qBaseAdapter = qNumricalAdapter;
            optionRecyclerView.setAdapter(qNumricalAdapter);
        } else if (question.getType() == QuestionType.BLANKS.getType()) {
            QNumricalAdapter qNumricalAdapter = new QNumricalAdapter(activity, list, this, QuestionType.BLANKS, viewAnswer, isDisableClicks);
            qBaseAdapter = qNumricalAdapter;
            optionRecyclerView.setAdapter(qNumricalAdapter);
        } else if (question.getType() == QuestionType.SHORT_ANSWER.getType()) {
            QNumricalAdapter qNumricalAdapter = new QNumricalAdapter(activity, list, this, QuestionType.SHORT_ANSWER, viewAnswer, isDisableClicks);
            qBaseAdapter = qNumricalAdapter;
            optionRecyclerView.setAdapter(qNumricalAdapter);
        } else if (question.getType() == QuestionType.ORDER.getType()) {
            // Options are sorted by their natural order before display, so an ordering question
            // starts from a stable arrangement and not a shuffled one.
            Collections.sort(list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            optionRecyclerView.setLayoutManager(layoutManager);
            // This object is passed twice: once as the click listener and once as the drag
            // listener, so drag handles call onStartDrag.
            OrderingAdapter orderingAdapter = new OrderingAdapter(activity, list, this, this, viewAnswer, isDisableClicks);
            qBaseAdapter = orderingAdapter;
            optionRecyclerView.setAdapter(qBaseAdapter);
            optionRecyclerView.setHasFixedSize(true);
            optionRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            SimpleItemTouchHelperCallback callback =
                    new SimpleItemTouchHelperCallback(orderingAdapter);
            // The touch helper drives drag-to-reorder through SimpleItemTouchHelperCallback and is
            // kept in mItemTouchHelper for onStartDrag.
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(optionRecyclerView);
        } else if (question.getType() == QuestionType.MATCH.getType()) {
            QMatchTheFolAdapter qMatchTheFolAdapter = new QMatchTheFolAdapter(activity, list, this, viewAnswer, isDisableClicks, question);
            qBaseAdapter = qMatchTheFolAdapter;
            optionRecyclerView.setAdapter(qMatchTheFolAdapter);
        } else if (question.getType() == QuestionType.RESOURCE_OPTION.getType()) {
            // Resource-option questions follow the same shuffle rule as multiple choice.
            if (quizDetailFragment != null && AssessmentSettings.shuffleAnswer(quizDetailFragment.getQuiz()) && !quizDetailFragment.isDisabledClicks()) {
                Collections.shuffle(list);
            }
            QAudioAdapter qAudioAdapter = new QAudioAdapter(activity, list, this, viewAnswer, isDisableClicks);
            qBaseAdapter = qAudioAdapter;
            optionRecyclerView.setAdapter(qAudioAdapter);
        } else if (question.getType() == QuestionType.AUDIO_RECORDING.getType()) {
            // Adds a RecyclerDivider of 10 between recording rows.
            optionRecyclerView.addItemDecoration(new RecyclerDivider(10));
            // Besides the options, the recording adapter gets the question text and the grade,
            // quiz and question ids.
            QAudioRecordAdapter qAudioRecordAdapter = new QAudioRecordAdapter(activity, list, question.getQuestion(), gradeId, quizId, questionId, this, viewAnswer, quizDetailFragment.isDisabledClicks());
            qBaseAdapter = qAudioRecordAdapter;
            optionRecyclerView.setAdapter(qAudioRecordAdapter);
        } else if (question.getType() == QuestionType.FILE_RESPONSE.getType()) {
            // File-response questions expect at least one option. The first one carries the
            // allowed types and the size limit in MB for the whole question.
            Option option = list.get(0);
            String displayFilesTypes = "";
            if (option.getSupportedfiles() != null && option.getSupportedfiles().size() > 0) {
                supportedFilesList = option.getSupportedfiles();
                tvSupportedFiles.setVisibility(View.VISIBLE);
                // Shows the allowed types joined by ", " along with the size cap. For example,
                // [pdf, docx] with 5 becomes the only_suported string filled with "pdf, docx" and
                // 5.
                displayFilesTypes = activity.getString(R.string.only_suported, TextUtils.join(", ", option.getSupportedfiles()), option.getMaxsizeinmb());
                tvSupportedFiles.setText(displayFilesTypes);
            }
            // This adapter is not stored in qBaseAdapter, so answer saving and activity results
            // for file responses take their own branches.
            qFileResponseAdapter = new QFileResponseAdapter(activity, list, question.getQuestion(), gradeId, quizId, questionId, displayFilesTypes, supportedFilesList, option.getMaxsizeinmb(), this, viewAnswer, getRlReadOnly(), isDisableClicks);
            optionRecyclerView.setAdapter(qFileResponseAdapter);
        }
    }

    /**
     * Constructor that also takes the current page, and takes the record type before the fragment
     * manager.
     */
    public QuestionFactory(BaseActivity activity, Question question, int quizRecordType, androidx.fragment.app.FragmentManager fragmentManager, int gradeId, int quizId, int questionId, int currentPage, boolean isReadonly, int viewAnswer) {
        super(activity, question, quizRecordType, fragmentManager, gradeId, quizId, questionId, currentPage, isReadonly, viewAnswer);
    }

    /**
     * Constructor without a current page, taking the fragment manager before the record type.
     */
    public QuestionFactory(BaseActivity activity, Question question, androidx.fragment.app.FragmentManager fragmentManager, int quizRecordType, int gradeId, int quizId, int questionId, boolean isReadonly, int viewAnswer) {
        super(activity, question, fragmentManager, quizRecordType, gradeId, quizId, questionId, isReadonly, viewAnswer);
    }

    /**
     * Shows the resources tied to the question. First it shows the teacher's attachment feedback,
     * if it parses and has a URL. Then it shows the question's own resource, if either its URL or
     * its zip is set.
     */
    @Override
    protected void addResource() {
        if (question.getTeacher_attachment_feedback() != null) {
            try {
                // The attachment is stored as a JSON string and parsed with Gson. It is passed to
                // showResource as type -1 with its URL in the zip slot, so it always lands in the
                // zip view.
                TakeQuizResponse.TeacherAttachmentFeedback attachment = new Gson().fromJson(question.getTeacher_attachment_feedback(), TakeQuizResponse.TeacherAttachmentFeedback.class);
                if (attachment != null && !TextUtils.isEmpty(attachment.getUrl())) {
                    tvAttachment.setVisibility(View.VISIBLE);
                    resourceContainer.setVisibility(View.VISIBLE);
                    resourceContainer1.setVisibility(View.VISIBLE);
                    showResource(-1, "", attachment.getUrl(), attachment.getName(), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both branches show the question's own resource in the same way when a URL or zip exists,
        // and only log the question id when both are empty.
        if (question.getParentqid() == -2) {
            if (TextUtils.isEmpty(question.getRurl()) && TextUtils.isEmpty(question.getRzip())) {
                SMALog.d("empty getRurl url qid " + question.getId());
            } else {
                resourceContainer.setVisibility(View.VISIBLE);
                resourceContainer1.setVisibility(View.VISIBLE);
                showResource(question.getRcat(), question.getRurl(), question.getRzip(), question.getRzipfilename(), question.getQuestion());
            }
        } else if (question != null) {
            if (TextUtils.isEmpty(question.getRurl()) && TextUtils.isEmpty(question.getRzip())) {
                SMALog.d("empty getRurl url qid " + question.getId());
            } else {
                resourceContainer.setVisibility(View.VISIBLE);
                resourceContainer1.setVisibility(View.VISIBLE);
                showResource(question.getRcat(), question.getRurl(), question.getRzip(), question.getRzipfilename(), question.getQuestion());
            }
        }
    }

    /**
     * Passes activity results to the file-response adapter when there is one; otherwise they go to
     * the general adapter.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qFileResponseAdapter != null) {
            qFileResponseAdapter.onActivityResult(requestCode, resultCode, data);
        } else if (qBaseAdapter != null) {
            qBaseAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewClicked(View view, int position) {

    }

    /**
     * Runs the base handling when the student moves to another question. It pauses any playing
     * practice video, then saves the answer given on the question being left.
     */
    @Override
    public void onQuizChanged(Question question, int position) {
        super.onQuizChanged(question, position);
        if (practiceVideoManager != null) {
            practiceVideoManager.onPauseVideo();
        }
        saveStudentAnswer();
    }

    /**
     * Called by OrderingAdapter when a drag handle is touched. It relies on the helper that
     * addOptions created for ORDER questions.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Saves the student's answers and the question's attempt state. It returns 1 only when the
     * question ends up ATTEMPTED, and 0 otherwise. Writes happen only for DUE or STARTED records,
     * and only when the adapter reports a change.
     */
    public int saveStudentAnswer() {
        List<Option> options = new ArrayList<>();
        int attempts = 0;
        // The general adapter path runs first. The file-response path runs only when qBaseAdapter
        // is null.
        if (qBaseAdapter != null && (quizRecordType == QuizRecordType.DUE.getType() || quizRecordType == QuizRecordType.STARTED.getType())) {
            if (qBaseAdapter.isValueChanged()) {
                options = qBaseAdapter.getList();
                for (Option option : options) {
                    SMALog.v(option.getStudent_answer() + "11");
                    if (!TextUtils.isEmpty(option.getStudent_answer())) {
                        option.save();
                        // A non-empty answer counts as an attempt, except on multiple-choice
                        // questions. There the option's answer must be "true", meaning selected.
                        // For example, "false","true","false" sets attempts to 1, while all
                        // "false" leaves it at 0.
                        if (!TakeQuizManger.isMultipleChoiseQuestion(question)) {
                            attempts = 1;
                        } else if ("true".equalsIgnoreCase(option.getStudent_answer())) {
                            attempts = 1;
                        }
                        SMALog.d("option saved question id " + question.getQid() + " " + option.toString());
                    } else if (TextUtils.isEmpty(option.getStudent_answer()) && (question.getType() == QuestionType.BLANKS.getType() || question.getType() == QuestionType.ORDER.getType() || question.getType() == QuestionType.NUMERICAL.getType() || question.getType() == QuestionType.SHORT_ANSWER.getType())) {
                        // an empty answer for these types is saved too, clearing an earlier one
                        SMALog.v(option.getStudent_answer() + "11");
                        option.save();
                    } else if (TextUtils.isEmpty(option.getStudent_answer()) && question.getType() == QuestionType.MATCH.getType()) {
                        option.save();
                        SMALog.d("option saved question id " + question.getQid() + " " + option.toString());
                    }
                }
                // With no attempt, the question is reset to NOT_ATTEMPTED and saved. This also
                // replaces a Later mark once every answer has been cleared.
                if (attempts == 0) {
                    question.setAttemptstat(Question.AttemptState.NOT_ATTEMPTED.getType());
                    question.save();
                    return attempts;
                }
                // A question marked Later keeps that mark even when answered, and the method
                // returns 0 for it.
                if (Question.AttemptState.Later.getType().equalsIgnoreCase(question.getAttemptstat())) {
                    question.setAttemptstat(Question.AttemptState.Later.getType());
                    question.save();
                    return 0;
                } else if (attempts == 0 && !Question.AttemptState.ATTEMPTED.getType().equalsIgnoreCase(question.getAttemptstat())) {
                    return attempts;
                }
                // Every other answered case is stored as ATTEMPTED and counts as 1.
                question.setAttemptstat(Question.AttemptState.ATTEMPTED.getType());
                question.save();
                return 1;
            }
        } else if (qFileResponseAdapter != null && (quizRecordType == QuizRecordType.DUE.getType() || quizRecordType == QuizRecordType.STARTED.getType())) {
            if (qFileResponseAdapter.isValueChanged()) {
                options = qFileResponseAdapter.getList();
                Option option;
                int findCount = 0;
                for (int i = 0; i < options.size(); i++) {
                    option = options.get(i);
                    if (!TextUtils.isEmpty(option.getStudent_answer())) {
                        option.save();
                        SMALog.d("option saved question id " + question.getQid() + " " + option.toString());
                    } else if (TextUtils.isEmpty(option.getStudent_answer())) {
                        findCount++;
                    }
                }
                // If every option is empty, the question becomes NOT_ATTEMPTED. With three options
                // and one upload, findCount is 2 and not 3, so the question becomes ATTEMPTED. An
                // empty list gives 0 == 0 and so NOT_ATTEMPTED.
                if (findCount == options.size()) {
                    question.setAttemptstat(Question.AttemptState.NOT_ATTEMPTED.getType());
                } else if (!Question.AttemptState.Later.getType().equalsIgnoreCase(question.getAttemptstat())) {
                    question.setAttemptstat(Question.AttemptState.ATTEMPTED.getType());
                    question.save();
                    attempts = 1;
                }
                question.save();
            }
        }
        return attempts;
    }

    /**
     * Swaps the option list for the multipart container.
     */
    public void showMultiPartQuestionOptions() {
        multiPartContainer.setVisibility(View.VISIBLE);
        optionRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The reverse of showMultiPartQuestionOptions: shows the option list and hides the multipart
     * container.
     */
    public void showQuestionOptions() {
        multiPartContainer.setVisibility(View.GONE);
        optionRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the graded-answer area. The quiz's submission level decides how much is shown. Each
     * higher QuizSubmission value unlocks more: the container, then the view-answer link, then the
     * feedback rows. This assumes those values are ordered by increasing detail.
     */
    @Override
    protected void updateAnswer() {
        // Multipart questions get no answer panel here.
        if (question == null || question.isMultipart()) {
            return;
        }
        boolean showHint = false;
        // Starts at DONT_SHOW_SCORE, so with no fragment or quiz the method returns after setting
        // the hint.
        int finalQuizSubmission = QuizSubmission.DONT_SHOW_SCORE.getType();
        if (quizDetailFragment != null) {
            Quiz mQuiz = quizDetailFragment.getQuiz();
            if (mQuiz != null) {
                // The level is worked out from the quiz settings, the attempts, the end date and
                // the quiz type.
                finalQuizSubmission = AssessmentSettings.isShowSubmissionView(mQuiz.getSettings(), mQuiz.getAttempts(), mQuiz.getEnd_date(), quizDetailFragment.getQuizType().getType());
                showHint = AssessmentSettings.isShowHint(mQuiz.getSettings());
            }
        }
        tvHint.setText(question.getHint());
        // The hint is shown only when it is non-empty and the quiz settings allow hints. This is
        // set before the early returns, so it also applies to ungraded questions.
        if (TextUtils.isEmpty(question.getHint()) || !showHint) {
            llHint.setVisibility(View.GONE);
        } else {
            llHint.setVisibility(View.VISIBLE);
        }
        // A question still awaiting evaluation gets no score display.
        if (question.getIs_evaluated() == Question.AnswerIntType.DUE.getType()) {
            return;
        }
        if (finalQuizSubmission == QuizSubmission.DONT_SHOW_SCORE.getType()) {
            return;
        }
        // The answer container appears only above the Total_Score level. At that level or below,
        // the later steps still fill hidden views.
        if (finalQuizSubmission > QuizSubmission.Total_Score.getType()) {
            answerContainer.setVisibility(View.VISIBLE);
        }

        // Each non-empty feedback part gets a leading newline. For example, feedback "Good" with
        // answerfb ["a", ""] gives "\nGood\na".
        String feedback = "";
        if (!TextUtils.isEmpty(question.getFeedback())) {
            feedback = feedback + "\n" + question.getFeedback();
        }
        if (question.getAnswerfb() != null) {
            for (String answer : question.getAnswerfb()) {
                if (!TextUtils.isEmpty(answer)) {
                    feedback = feedback + "\n" + answer;
                }
            }
        }
        // Plays the teacher's recorded feedback from its stored path in the MP3 player. Whether
        // the control is visible is decided further down.
        llTeacherAudioFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordingItem recordingItem = new RecordingItem();
                recordingItem.setFilePath(question.getTeacher_audio_feedback());
                recordingItem.setName(activity.getString(R.string.audio_feedback));
                ScreenLauncher.launchMP3Player(activity, recordingItem);
            }
        });
        String score = "";
        String type = question.getAnswertype();
        // Correct answers use the green scheme and show the correct-answer feedback. The answer
        // type shown is whatever the question stores.
        if (question.getIs_evaluated() == Question.AnswerIntType.CORRECT.getType()) {
            tvAnswerType.setVisibility(View.VISIBLE);
            tvScore.setVisibility(View.VISIBLE);
            answerContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.correct_answer_bg));
            tvAnswerType.setTextColor(ContextCompat.getColor(activity, R.color.correct_answer_text));
            tvFeedback.setTextColor(ContextCompat.getColor(activity, R.color.correct_answer_text));
            tvQuestionAnswerFeedback.setTextColor(ContextCompat.getColor(activity, R.color.correct_answer_text));
            tvTeacherFeedback.setTextColor(ContextCompat.getColor(activity, R.color.correct_answer_text));
            score = question.getCorrectanswerfeedback();
        } else if (question.getIs_evaluated() == Question.AnswerIntType.INCORRECT.getType()) {
            tvScore.setBackgroundColor(ContextCompat.getColor(activity, R.color.incorrect_answer_text));
            tvAnswerType.setVisibility(View.VISIBLE);
            tvScore.setVisibility(View.VISIBLE);
            answerContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.incorrect_answer_bg));
            tvAnswerType.setTextColor(ContextCompat.getColor(activity, R.color.incorrect_answer_text));
            tvFeedback.setTextColor(ContextCompat.getColor(activity, R.color.incorrect_answer_text));
            tvQuestionAnswerFeedback.setTextColor(ContextCompat.getColor(activity, R.color.incorrect_answer_text));
            tvTeacherFeedback.setTextColor(ContextCompat.getColor(activity, R.color.incorrect_answer_text));
            type = Question.AnswerType.INCORRECT.getType();
            score = question.getIncorrectanswerfeedback();
        } else if (question.getIs_evaluated() == Question.AnswerIntType.PARTIALLY_CORRECT.getType()) {
            tvAnswerType.setVisibility(View.VISIBLE);
            tvScore.setVisibility(View.VISIBLE);
            answerContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.partial_correct_answer_bg));
            tvAnswerType.setTextColor(ContextCompat.getColor(activity, R.color.partial_correct_answer_text));
            tvFeedback.setTextColor(ContextCompat.getColor(activity, R.color.partial_correct_answer_text));
            tvQuestionAnswerFeedback.setTextColor(ContextCompat.getColor(activity, R.color.partial_correct_answer_text));
            tvTeacherFeedback.setTextColor(ContextCompat.getColor(activity, R.color.partial_correct_answer_text));
        } else if (question.getIs_evaluated() == Question.AnswerIntType.NOT_ATTEMPTED.getType()) {
            tvScore.setVisibility(View.VISIBLE);


            // A rectangle drawn as a 10-pixel not_attempted stroke is used as the score badge's
            // background.
            ShapeDrawable shapedrawables = new ShapeDrawable();
            shapedrawables.setShape(new RectShape());
            shapedrawables.getPaint().setColor(activity.getResources().getColor(R.color.not_attempted));
            shapedrawables.getPaint().setStrokeWidth(10f);
            shapedrawables.getPaint().setStyle(Paint.Style.STROKE);

            // The solid colour set first is replaced at once by the stroked drawable on the next
            // line.
            tvScore.setBackgroundColor(ContextCompat.getColor(activity, R.color.not_attempted));
            tvScore.setBackground(shapedrawables);
            tvScore.setTextColor(ContextCompat.getColor(activity, R.color.white));
            tvAnswerType.setVisibility(View.VISIBLE);
            answerContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.not_attempted));
            tvAnswerType.setTextColor(ContextCompat.getColor(activity, R.color.color_dark_grey));
            tvFeedback.setTextColor(ContextCompat.getColor(activity, R.color.color_dark_grey));
            tvQuestionAnswerFeedback.setTextColor(ContextCompat.getColor(activity, R.color.color_dark_grey));
            tvTeacherFeedback.setTextColor(ContextCompat.getColor(activity, R.color.color_dark_grey));
            feedback = "Not Attempted";
        }
        tvFeedback.setText(feedback);
        tvQuestionAnswerFeedback.setText(score);
        tvAnswerType.setText(type);
        tvTeacherFeedback.setText(question.getTeacher_feedback());
        // The numeric score is turned into text by string concatenation.
        tvScore.setText(question.getScore() + "");
        // A final copy of the level, so the click listener below can capture it.
        final int quizSubmission = finalQuizSubmission;
        tvViewAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String quizTitle = "";
                String quizSubTitle = "";
                if (quizDetailFragment != null) {
                    quizTitle = quizDetailFragment.getTitle();
                    quizSubTitle = quizDetailFragment.getSubTitle();
                }
                // Opens the full question-and-answer screen with the quiz title and subtitle,
                // which stay empty when there is no fragment.
                ScreenLauncher.launchQuestionAnswer(activity, question, quizRecordType, quizTitle, quizSubTitle, quizSubmission);
            }
        });

        // The view-answer link appears from Detailed_Score_Correct_Answers upward. File,
        // audio-recording and short-answer questions without a stored solution have nothing to
        // show, so for them it stays invisible.
        if (finalQuizSubmission >= QuizSubmission.Detailed_Score_Correct_Answers.getType()) {
            if ((question.getType() == QuestionType.FILE_RESPONSE.getType() ||
                    question.getType() == QuestionType.AUDIO_RECORDING.getType() ||
                    question.getType() == QuestionType.SHORT_ANSWER.getType()) &&
                    TextUtils.isEmpty(question.getSolution())) {
                tvViewAnswer.setVisibility(View.INVISIBLE);
            } else {
                tvViewAnswer.setVisibility(View.VISIBLE);
            }
        } else {
            tvViewAnswer.setVisibility(View.INVISIBLE);
        }
        // At the feedback level, each feedback part is hidden when its text is empty. The answer
        // feedback row is only ever hidden here, never shown again.
        if (finalQuizSubmission >= QuizSubmission.Detailed_Score_Correct_Answers_Feedback.getType()) {
            if (TextUtils.isEmpty(score)) {
                tvQuestionAnswerFeedback.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(feedback)) {
                tvFeedback.setVisibility(View.GONE);
            } else {
                tvFeedback.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(question.getTeacher_feedback())) {
                llTeacherFeedback.setVisibility(View.GONE);
            } else {
                llTeacherFeedback.setVisibility(View.VISIBLE);
            }

            // The audio feedback label and its play control are shown or hidden together,
            // depending on whether a recording path exists.
            if (!TextUtils.isEmpty(question.getTeacher_audio_feedback())) {
                tvTeacherAudioFeedback.setVisibility(View.VISIBLE);
                llTeacherAudioFeedback.setVisibility(View.VISIBLE);
            } else {
                tvTeacherAudioFeedback.setVisibility(View.GONE);
                llTeacherAudioFeedback.setVisibility(View.GONE);
            }

            if (finalQuizSubmission >= QuizSubmission.Detailed_Score_Correct_Answers_Feedback.getType()) {
                if (!TextUtils.isEmpty(question.getSolution())) {
                    // The solution web view is shown only when a solution exists and the inherited
                    // view is present.
                    if (solutionWebview != null) {
                        solutionWebview.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
