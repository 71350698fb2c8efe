/*
 * Shows the landing page for one chapter's quiz or assignment. initViews binds the views and looks
 * up the chapter and the next chapter from the page's cid through OMbookManager. requestAPICall
 * then hides the content, shows the loading overlay and starts OmbookQuizManager with this
 * fragment as the listener. onSuccess passes the quiz to updateData, which fills the text,
 * visibility, button label and a status badge chosen by the quiz's type string. The start button
 * checks the network, shows the introduction dialog if there is one, and then opens the take-quiz
 * screen.
 */
package com.galdavia.lms.ombook.fragment;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.QuizRecordType;
import com.galdavia.lms.base.enums.QuizType;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookquiz;
import com.galdavia.lms.ombook.listener.OMBookAssessmentDetailListener;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.lms.ombook.manager.OmbookQuizManager;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

/**
 * Fragment showing the quiz page of an ombook chapter
 */
public class OMBookQuizFragment extends OMBookPageBaseFragment implements OMBookAssessmentDetailListener {

    private AppFontTextView tvTitle, tvTimeLimit, tvTotalQuiz, tvProceed, tvNextModule, tvYourScore, tvMessage;
    private ImageView image;
    private AppFontButton startQuiz;
    private OMbookManager ombookManager;
    private Ombookchapter chapter, nextChapter;
    private WebView webview;
    private View llYourScore, llTimeLimit, llContainer, rlLoadingView;
    private View btnProceed;
    /**
     * Screen type read from the arguments and compared with ScreenType.OMBOOK_ASSIGENMENT to pick
     * labels. Inside updateData a local QuizType named type is declared later and shadows this
     * field, so only the label choice before that declaration reads this value.
     */
    private int type;
    /**
     * request for quiz
     */
    @Override
    protected void requestAPICall() {
        // INVISIBLE keeps the container's layout space while it is hidden, until onSuccess makes
        // it visible. This call needs chapter to be set already, because its completion reference
        // is sent with the request.
        llContainer = rootview.findViewById(R.id.llContainer);
        llContainer.setVisibility(View.INVISIBLE);
        showActivityProgress();
        // The result comes back through this fragment as onSuccess or as one of the two onError
        // overloads.
        new OmbookQuizManager((BaseActivity) getActivity(),
                courseId, gradeId, omBookId, subCourseId, chapter.getCompletion_refrence(), this).init();
    }

    private void launchTakeQuiz(Ombookquiz ombookquiz, QuizType finalQuizeType, int finalStatus) {
        try {
            // This overwrites the courseId field itself, so for pack courses every later use in
            // this fragment also sees the sub-course id.
            if (isPackCourse)
                courseId = subCourseId;
            // When the page is hosted by an omBookFragment, that fragment is passed as the result
            // target; otherwise this fragment is. Any exception is logged and swallowed, so a
            // failed launch leaves the page as it was.
            if (omBookFragment != null) {
                ScreenLauncher.launchTakeQuizOMBook(((BaseActivity) getActivity()), courseId, gradeId, omBookId, chapter.getCid(), chapter.getCompletion_refrence(), ombookquiz.getTitle(), courseTitle + ": " + chapter.getTitle(), finalQuizeType, finalStatus, true, omBookFragment);
            } else
                ScreenLauncher.launchTakeQuiz(((BaseActivity) getActivity()), courseId, gradeId, omBookId, chapter.getCid(), chapter.getCompletion_refrence(), ombookquiz.getTitle(), courseTitle + ": " + chapter.getTitle(), finalQuizeType, finalStatus, true, this);
        } catch (Exception e) {
            SMALog.e(e);
        }

    }

    /**
     * The dialog is not cancelable, so only its buttons close it, and only the positive button has
     * a handler here.
     */
    private void showQuizIntroductionDialog(final Ombookquiz ombookquiz, final QuizType finalQuizeType, final int finalStatus) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.customView(R.layout.dialog_quiz_instruction, true);
        builder.positiveText(getString(R.string.proceed));
        builder.cancelable(false);
        builder.negativeColorRes(R.color.accent_color);
        builder.positiveColorRes(R.color.colorAccent);
        builder.negativeText(getString(R.string.cancel));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                materialDialog.dismiss();
                // The launch is posted 200 ms after the dismissal instead of running at once. The
                // Handler uses the looper of the thread running the click callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        launchTakeQuiz(ombookquiz, finalQuizeType, finalStatus);

                    }
                }, 200);
            }
        });
        MaterialDialog materialDialog = builder.build();
        // The custom layout must contain tvQuizInstruction. This local tvMessage shadows the field
        // of the same name.
        AppFontTextView tvMessage = (AppFontTextView) materialDialog.getCustomView().findViewById(R.id.tvQuizInstruction);
        tvMessage.setText(ombookquiz.getIntroduction());
        materialDialog.show();
    }

    /**
     * Only startQuiz is null-checked; btnProceed is bound in the same initViews pass, so the two
     * are set together.
     */
    public void disbaleClicks() {
        if (startQuiz != null) {
            startQuiz.setVisibility(View.GONE);
            btnProceed.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideActivityProgress() {
        // Uses the in-page overlay when it is bound and falls back to the base class's progress
        // otherwise, for example when initViews returned early on a null page.
        if (rlLoadingView != null)
            rlLoadingView.setVisibility(View.GONE);
        else
            super.hideActivityProgress();
    }

    @Override
    public void showActivityProgress() {
        if (rlLoadingView != null)
            rlLoadingView.setVisibility(View.VISIBLE);
        else
            super.showActivityProgress();
    }

    @Override
    protected void initViews(View rootview) {
        // With no page, no views are bound and no request is made.
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }
        // getArguments must be non-null here; if the key is missing, getInt returns 0.
        type = getArguments().getInt("KEY_OMBOOK_ASSIGENMENT");
        tvTitle = (AppFontTextView) rootview.findViewById(R.id.tvTitle);
        tvTotalQuiz = (AppFontTextView) rootview.findViewById(R.id.tvTotalQuiz);
        tvNextModule = (AppFontTextView) rootview.findViewById(R.id.tvNextModule);
        tvProceed = (AppFontTextView) rootview.findViewById(R.id.tvProceed);
        tvMessage = (AppFontTextView) rootview.findViewById(R.id.tvMessage);
        image = (ImageView) rootview.findViewById(R.id.image);
        startQuiz = (AppFontButton) rootview.findViewById(R.id.startQuiz);
        tvYourScore = (AppFontTextView) rootview.findViewById(R.id.tvYourScore);
        tvTimeLimit = (AppFontTextView) rootview.findViewById(R.id.tvTimeLimit);
        webview = (WebView) rootview.findViewById(R.id.webview);
        llYourScore = rootview.findViewById(R.id.llYourScore);
        llContainer = rootview.findViewById(R.id.llContainer);
        btnProceed = rootview.findViewById(R.id.btnProceed);
        rlLoadingView = rootview.findViewById(R.id.rlLoadingView);
        llTimeLimit = rootview.findViewById(R.id.llTimeLimit);
        tvMessage.setVisibility(View.GONE);
        llTimeLimit.setVisibility(View.GONE);
        llContainer.setVisibility(View.GONE);
        llYourScore.setVisibility(View.GONE);

        // When the cid is empty, only a toast is shown and the container stays GONE.
        if(page!=null && !TextUtils.isEmpty(page.getCid())) {

            ombookManager = new OMbookManager((BaseActivity) getActivity(), courseId, gradeId,
                    omBookId, subCourseId, omBookVersion, null);
            chapter = ombookManager.getOmBookChapter(page.getCid());
            // The next chapter is found by the current chapter's number, so chapter must have been
            // found for this line and for requestAPICall.
            nextChapter = ombookManager.getNextChapter(chapter.getCno());
            requestAPICall();
        }else {
            showShortToast(getString(R.string.reload_the_ombook));
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Callbacks are ignored once the fragment is detached, because getString and the view
        // updates need an attached fragment.
        if (!isAdded())
            return;
        showShortToast(errorMsg);
        hideActivityProgress();
    }

    @Override
    public void onSuccess(Ombookquiz ombookquiz) {
        if (!isAdded())
            return;
        // The content is filled in before the container is shown, so the user never sees empty
        // fields.
        updateData(ombookquiz);
        hideActivityProgress();
        llContainer.setVisibility(View.VISIBLE);
    }

    /**
     * update ui
     *
     * @param data data object
     */
    @Override
    protected void updateData(Object data) {
        // Any exception, such as data not being an Ombookquiz, is logged, and the page is left
        // filled only up to that point.
        try {
            final Ombookquiz ombookquiz = (Ombookquiz) data  ;
            if (!TextUtils.isEmpty(ombookquiz.getTitle())) {
                tvTitle.setText(ombookquiz.getTitle());
            }
            // setNestedScrollingEnabled exists on View only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webview.setNestedScrollingEnabled(false);
            }
            // The quiz carries two separate texts: getMessage goes to tvProceed and getMsg goes to
            // tvMessage. Each view is hidden when its text is empty.
            if (!TextUtils.isEmpty(ombookquiz.getMessage())) {
                tvProceed.setText(ombookquiz.getMessage());
                tvProceed.setVisibility(View.VISIBLE);
            } else {
                tvProceed.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(ombookquiz.getMsg())) {
                tvMessage.setText(ombookquiz.getMsg());
                tvMessage.setVisibility(View.VISIBLE);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            if (ombookquiz.getTime_limit() > 0) {
                llTimeLimit.setVisibility(View.VISIBLE);
            } else {
                llTimeLimit.setVisibility(View.GONE);
            }
            // Proceed is hidden by default. Only the VIEW_CRITERIA branch shows it, and only for a
            // completed chapter.
            btnProceed.setVisibility(View.GONE);
            // Teachers get "view" labels. Students get start_assignement on assignment screens and
            // otherwise the server's btn_str. The VIEW_CRITERIA branch below may override this
            // label.
            if (BaseFragment.isTeacher()) {
                if (type == ScreenType.OMBOOK_ASSIGENMENT.getType())
                    startQuiz.setText(getString(R.string.view_assignement));
                else startQuiz.setText(getString(R.string.view_quiz));
            } else if (type == ScreenType.OMBOOK_ASSIGENMENT.getType())
                startQuiz.setText(getString(R.string.start_assignement));
            else startQuiz.setText(ombookquiz.getBtn_str());
            // The minutes text is set even when the time-limit row was hidden above.
            tvTimeLimit.setText(getString(R.string.mins, ombookquiz.getTime_limit()));

            if (ombookquiz.getNo_of_questions() > 0) {
                tvTotalQuiz.setText(getString(R.string.no_question, ombookquiz.getNo_of_questions()));
                tvTotalQuiz.setVisibility(View.VISIBLE);
            } else {
                tvTotalQuiz.setVisibility(View.GONE);
            }

            // Defaults used for every type except VIEW_CRITERIA, and types are compared
            // case-insensitively. For example, an ATTEMPT_CRITERIA quiz still launches as CRITERIA
            // with status DUE; only its badge changes.
            QuizType type = QuizType.CRITERIA;
            int status = QuizRecordType.DUE.getType();
            if (QuizType.VIEW_CRITERIA.getType().equalsIgnoreCase(ombookquiz.getType())) {
                type = QuizType.VIEW_CRITERIA;
                status = QuizRecordType.SUBMITTED.getType();
                startQuiz.setText(getString(R.string.view_submission));
                tvYourScore.setText(getString(R.string.your_score_in_per, "" + ombookquiz.getScore()));
                llYourScore.setVisibility(View.VISIBLE);
                // An attempts_info of "-1" gives the red close badge; any other value gives the
                // green done badge.
                if ("-1".equalsIgnoreCase(ombookquiz.getAttempts_info())) {
                    image.setImageResource(R.drawable.ic_close_black_48dp);
                    image.setBackgroundResource(R.drawable.circle_background_red);
                } else {
                    image.setBackgroundResource(R.drawable.circle_background_green);
                    image.setImageResource(R.drawable.ic_done_whilte_48);
                }
                // The chapter is read again so that the completion check and the module callback
                // use its current state.
                chapter = ombookManager.getOmBookChapter(page.getCid());

                if (chapter.isCompleted())
                    btnProceed.setVisibility(View.VISIBLE);

                btnProceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onClickCompleteModule(chapter);
                    }
                });
            } else if (QuizType.ATTEMPT_CRITERIA.getType().equalsIgnoreCase(ombookquiz.getType())) {
                // This branch changes only the badge; the button label and launch parameters stay
                // at the defaults.
                image.setImageResource(R.drawable.ic_close_black_48dp);
                image.setBackgroundResource(R.drawable.circle_background_red);
            } else if (QuizType.EVALUATING_CRITERIA.getType().equalsIgnoreCase(ombookquiz.getType())) {
                image.setImageResource(R.drawable.ic_hourglass_empty_black_48dp);
                // INVISIBLE hides the start button but keeps its space, so the layout does not
                // shift.
                startQuiz.setVisibility(View.INVISIBLE);
                image.setBackgroundResource(R.drawable.circle_background_red);
            } else {
                llYourScore.setVisibility(View.GONE);
            }

            // Final copies let the anonymous click listener capture the values chosen above.
            final QuizType finalQuizeType = type;
            final int finalStatus = status;
            startQuiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a connection the click returns without launching anything.
                    if (!isNetworkConnectionAvailable())
                        return;

                    if (!TextUtils.isEmpty(ombookquiz.getIntroduction())) {
                        showQuizIntroductionDialog(ombookquiz, finalQuizeType, finalStatus);
                    } else {
                        launchTakeQuiz(ombookquiz, finalQuizeType, finalStatus);

                    }
                }
            });
        } catch (Exception e) {
            SMALog.e(e);
        }
    }


    @Override
    public void onError(VolleyError volleyError) {
        if (!isAdded())
            return;
        // Volley failures are handled the same way as string errors: a toast is shown and the
        // overlay is hidden, and the container stays invisible.
        showShortToast(volleyError);
        hideActivityProgress();

    }


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook_quiz;
    }
}
