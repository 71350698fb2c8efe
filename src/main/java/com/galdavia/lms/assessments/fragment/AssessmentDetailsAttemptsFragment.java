/*
 * Shows an assessment's attempts as a divided vertical list, or a zero-state view when there are
 * none. The parent details fragment, the assessment response and the enclosing swipe-refresh
 * layout are handed in through setters, while ids and titles come from the fragment arguments in
 * onCreate. initViews builds the list from the stored response. updateData turns a response into
 * an attempts adapter that also carries the parent fragment and its reset setting.
 */
package com.galdavia.lms.assessments.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.adaptor.AssessmentsAttemptsAdapter;
import com.galdavia.lms.base.ZeroStateView;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.SwipeRefreshLayoutToggleScrollListener;
import com.galdavia.network.model.response.AssessmentDetailsResponse;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import java.util.List;

public class AssessmentDetailsAttemptsFragment extends BaseFragment {

	private RecyclerView mRecyclerView;
	private AssessmentDetailsResponse assessmentDetailsResponse;
	private int courseId, gradeID, ombookId, subCourseId, assignmentkitId;
	private String title, subTitle;
	private AssessmentDetailsFragment assessmentDetailsFragment;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void requestAPICall() {

	}

	@Override
	protected void initViews(View rootview) {
		mRecyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerView);
		mRecyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDp, getActivity())));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setNestedScrollingEnabled(false);
		// The swipe-refresh layout must already be set through setSwipeRefreshLayout, because the
		// listener is built with whatever reference the field holds at this point.
		mRecyclerView.addOnScrollListener(new SwipeRefreshLayoutToggleScrollListener(swipeRefreshLayout));
		zeroStateView = new ZeroStateView((BaseActivity) getActivity(), rootview, getString(R.string.attempts_not_found),
				R.drawable.ic_zero_state_assessment);
		// Renders the response stored by the setter; a null one leaves the list untouched.
		updateData(assessmentDetailsResponse);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments the screen cannot be set up, so it shows an error toast and closes the
		// host activity.
		if (bundle == null) {
			showShortToast(getString(R.string.errorin_assessment));
			getActivity().finish();
			return;
		}
		// Missing ids default to -1, the title to the assessment string and the subtitle to an
		// empty string.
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
		return R.layout.fragment_assessment_details_attempts;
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
	protected void updateData(Object responsedata) {
		try {
			AssessmentDetailsResponse assessmentDetailsResponse = (AssessmentDetailsResponse) responsedata;
			if (assessmentDetailsResponse != null) {
				List<AssessmentDetailsResponse.QR> qrList = assessmentDetailsResponse.getQrlist();
				// Attempts are listed only when the list has entries and the parent fragment has
				// been set; otherwise the zero state is shown.
				if (qrList.size() > 0 && assessmentDetailsFragment != null) {
					hideZeroSate();
					AssessmentsAttemptsAdapter assessmentListAdapter = new AssessmentsAttemptsAdapter(
							((BaseActivity) getActivity()), qrList, courseId, subCourseId, gradeID, assignmentkitId,
							title, subTitle, assessmentDetailsFragment, assessmentDetailsFragment.isResetEnabled());
					mRecyclerView.setAdapter(assessmentListAdapter);
				} else {
					showZeroSate();
				}
			}
		} catch (Exception e) {
			// Any failure here, such as a response of another type, is only logged, and the list
			// keeps its previous state.
			SMALog.e(e);
		}
	}

}
