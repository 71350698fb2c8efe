/*
 * Instructions tab of the assessment details pager: it shows the introduction as HTML and a list
 * of detail rows. The parent details fragment supplies itself, the response and the shared swipe
 * layout through setters before the views exist. initViews then sets up the list and web view and
 * calls updateData, which takes its rows from the parent's getDetailsItemList.
 */
package com.galdavia.lms.assessments.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.adaptor.AssessmentDetailsAdapter;
import com.galdavia.lms.assessments.utils.AStringItem;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.SwipeRefreshLayoutToggleScrollListener;
import com.galdavia.network.model.response.AssessmentDetailsResponse;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.AppUtil;

import java.util.List;

public class AssessmentDetailsInstructionFragment extends BaseFragment {
    private int courseId, gradeID, subCourseId, ombookId,assignmentkitId;
    private String title, subTitle;
    private RecyclerView mRecyclerViewDetails;
    private AssessmentDetailsFragment assessmentDetailsFragment;
    private AssessmentDetailsResponse assessmentDetailsResponse;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WebView webview;
    private String instruction;

    @Override
    protected void initViews(View view) {
        mRecyclerViewDetails = view.findViewById(R.id.recyclerViewDetails);
        mRecyclerViewDetails.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(1, getActivity())));
        mRecyclerViewDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewDetails.setNestedScrollingEnabled(false);
        // Uses the swipe layout set by setSwipeRefreshLayout, so that setter has to be called
        // before the views are created.
        mRecyclerViewDetails.addOnScrollListener(new SwipeRefreshLayoutToggleScrollListener(swipeRefreshLayout));

        webview = view.findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        // Fills the page from the response stored through the setter; nothing is fetched here.
        updateData(assessmentDetailsResponse);
    }

    @Override
    protected void requestAPICall() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments are a copy of the parent's, so the same keys are read; without them the
        // activity is finished.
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
        return R.layout.fragment_assessment_details_instructions;
    }


    public void setAssessmentDetailsFragment(AssessmentDetailsFragment assessmentDetailsFragment) {
        this.assessmentDetailsFragment = assessmentDetailsFragment;
    }

    public void setAssessmentDetailsResponse(AssessmentDetailsResponse assessmentDetailsResponse) {
        this.assessmentDetailsResponse = assessmentDetailsResponse;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected void updateData(Object object) {
        if (!isAdded()) {
            return;
        }
        if (assessmentDetailsResponse != null) {
            // An empty introduction hides the web view instead of loading an empty page.
            if (TextUtils.isEmpty(assessmentDetailsResponse.getIntroduction())) {
                webview.setVisibility(View.GONE);
            } else {
                webview.setVisibility(View.VISIBLE);
                // The introduction is wrapped in one paragraph styled at 12px and loaded as HTML
                // with UTF-8 encoding.
                String mFinalHtmlData = "<html><head><style> p{ font-size:12px; } </style> </head><body><p>" + assessmentDetailsResponse.getIntroduction() + "</p></body></html>";
                webview.loadDataWithBaseURL("", mFinalHtmlData, "text/html", "UTF-8", "");
            }

            // Requires setAssessmentDetailsFragment to have been called. Building the rows also
            // updates the parent's showScore flag.
            List<AStringItem> itemList = assessmentDetailsFragment.getDetailsItemList(assessmentDetailsResponse);
            AssessmentDetailsAdapter detailsAdapter = new AssessmentDetailsAdapter((BaseActivity) getActivity(), itemList);
            mRecyclerViewDetails.setAdapter(detailsAdapter);
        }
    }


}
