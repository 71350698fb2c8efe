/*
 * A plain view holder, not a fragment, for quiz resource pages. The public constructor stores its
 * arguments, inflates getLayoutView, builds a DownloadOrViewManager, then calls initViews and
 * updateData. Because these abstract methods run inside the base constructor, subclass overrides
 * execute before the subclass's own field initializers, so they can rely only on fields set here.
 */
package com.galdavia.lms.base.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.galdavia.lms.assessments.views.DownloadOrViewManager;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OMBookPageType;

/**
 * Base view for quiz resource pages
 */
public abstract class ResourceBaseView {
    protected String pageUrl, name;
    protected DownloadOrViewManager downloadOrViewManager;
    protected BaseActivity activity;
    protected int currentPosition;
    private View rootView;
    protected int pageType, gradeId, quizId, questionId, screen;
    protected String question;


    public View getRootView() {
        return rootView;
    }

    protected abstract void initViews(View rootView);

    protected abstract int getLayoutView();

    protected abstract void updateData();

    /**
     * Leaves rootView and downloadOrViewManager null, and calls neither initViews nor updateData.
     */
    protected ResourceBaseView() {
    }

    public ResourceBaseView(BaseActivity activity, String pageurl, int pageType, String name, int screen,
                            int gradeId, int quizId, int questionId, int currentPosition, String question) {
        this.pageUrl = pageurl;//resource url
        this.pageType = pageType;
        this.activity = activity;
        this.name = name;
        this.question = question;
        this.screen = screen;
        this.quizId = quizId;
        this.currentPosition = currentPosition;
        this.gradeId = gradeId;
        this.questionId = questionId;

        rootView = LayoutInflater.from(activity).inflate(getLayoutView(), null);
        // The manager always gets the quiz-resource type, whatever pageType was passed.
        downloadOrViewManager = new DownloadOrViewManager(activity, pageurl, OMBookPageType.QUIZ_RESOURCE.getType(), name, gradeId, quizId, questionId, currentPosition);
        initViews(rootView);
        updateData();
    }
}
