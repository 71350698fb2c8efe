/*
 * Shows a quiz resource as a tappable row with its name and a view label. When tapped, it opens
 * the resource full screen through ScreenLauncher, passing along the URL, page type, name and
 * question. Nothing is downloaded here, and the icon stays the view icon set in initViews.
 */
package com.galdavia.lms.assessments.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.ResourceBaseView;
import com.galdavia.lms.base.manager.CODownloadManger;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Cofile;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

public class ResourceView extends ResourceBaseView {

    private CODownloadManger coDownloadManger;
    private Cofile coFile;
    private AppFontTextView tvFileName;
    private AppFontTextView tvViewResources;
    private View progressBar;
    private View downloadContainer;
    private ImageView imgViewIcon;

    private ResourceView() {
    }

    public ResourceView(BaseActivity activity, String pageUrl, int pageType, String name, int gradeId, int quizId, int questionId, int currentPosition, int screen, String question) {
        super(activity, pageUrl, pageType, name, gradeId, quizId, questionId, currentPosition,screen, question);

    }




    @Override
    protected void initViews(View rootView) {
        // An empty pageUrl leaves every view unbound. updateData uses tvFileName without a check,
        // so it relies on initViews having bound the views.
        if (TextUtils.isEmpty(pageUrl)) {
            SMALog.e("invalid  page object");
            return;
        }
        tvFileName = (AppFontTextView) rootView.findViewById(R.id.tvFileName);
        tvViewResources = (AppFontTextView) rootView.findViewById(R.id.tvViewResources);
        downloadContainer = rootView.findViewById(R.id.downloadContainer);
        progressBar = rootView.findViewById(R.id.progressBar);
        imgViewIcon = (ImageView) rootView.findViewById(R.id.imgViewIcon);
        imgViewIcon.setImageResource(R.drawable.ic_visibility_black_24dp);
        // The spinner is hidden at once because no download is started from this view.
        progressBar.setVisibility(View.GONE);
    }


    @Override
    protected void updateData() {
        tvFileName.setText(name);
        tvViewResources.setText(activity.getString(R.string.view_resources, activity.getString(R.string.resource)));
        downloadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only what is needed to show the resource again is passed on; the grade, quiz,
                // question and position ids are not.
                ScreenLauncher.launchResourceFullScreen(activity,pageUrl,pageType,name,question);
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.quiz_resource_zip;
    }
}
