/*
 * Shows a quiz resource that is downloaded and then opened. View binding and data are handed to
 * the downloadOrViewManager inherited from ResourceBaseView, and the row uses the same layout as
 * ResourceView.
 */
package com.galdavia.lms.assessments.views;

import android.text.TextUtils;
import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.ResourceBaseView;
import com.galdavia.util.SMALog;

public class ResourceZipView extends ResourceBaseView {

    private ResourceZipView() {
    }

    public ResourceZipView(BaseActivity activity, String pageUrl, int pageType, String name, int gradeId, int quizId, int questionId, int currentPosition, int screen, String question) {
        super(activity, pageUrl, pageType, name, gradeId, quizId, questionId, currentPosition,screen, question);

    }

    @Override
    protected void initViews(View rootView) {
        if (TextUtils.isEmpty(pageUrl)) {
            SMALog.e("invalid  page object");
            return;
        }
       // Binds the manager's views; its updateData does nothing until these are set.
       downloadOrViewManager.initViews(rootView);
    }


    @Override
    protected void updateData() {
        downloadOrViewManager.updateData();

    }

    @Override
    protected int getLayoutView() {
        return R.layout.quiz_resource_zip;
    }
}
