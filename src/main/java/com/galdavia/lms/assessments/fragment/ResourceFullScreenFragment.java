/*
 * Shows a single quiz resource full screen through a ResourceDefaultView. onCreate reads the ids,
 * URL, type and texts from the arguments, falls back to a file name taken from the URL when no
 * title is given, and sets the title and subtitle. onCreateView then builds the view from those
 * fields. The quiz detail fragment is supplied from outside through setQuizDetailFragment.
 */
package com.galdavia.lms.assessments.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdavia.lms.assessments.views.ResourceDefaultView;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Cofile;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;

public class ResourceFullScreenFragment extends BaseFragment implements IPreferenceConstants {

	private ResourceDefaultView defaultView;
	private int screen, questonId, rType;
	protected int gradeId, quizId;
	private String rUrl, title, question;
	protected QuizDetailFragment quizDetailFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// Without arguments the fields keep their Java defaults and no title is set, yet
		// onCreateView still runs with them.
		if (bundle == null) {
			SMALog.e("empty bundle");
			return;
		}

		// Each missing int key reads as -2 and each missing string key as "".
		gradeId = bundle.getInt("KEY_GRADE_ID", -2);
		quizId = bundle.getInt("KEY_QUIZ_ID", -2);
		questonId = bundle.getInt("KEY_QUESTION_ID", -2);
		rUrl = bundle.getString("KEY_PAGE_URL", "");
		question = bundle.getString("KEY_QUESTION", "");
		title = bundle.getString("KEY_TITLE", "");
		rType = bundle.getInt("KEY_PAGE_TYPE", -2);
		screen = bundle.getInt("SCREEN_TYPE", -2);

		// When the title is empty, Cofile.getFileNameFromUrl(rUrl) supplies it.
		if (TextUtils.isEmpty(title)) {
			title = Cofile.getFileNameFromUrl(rUrl);
		}

		setTitle(title);
		setSubTitle(question);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passes "" and -2 for the two parameters this screen has no values for.
		defaultView = new ResourceDefaultView((BaseActivity) getActivity(), rUrl, rType, "", screen, gradeId, quizId, questonId, -2, question);
		return defaultView.getRootView();
	}

	@Override
	protected int getLayoutView() {
		// Returns 0; the view is built in onCreateView instead of being inflated from a layout.
		return 0;
	}

	@Override
	protected void initViews(View view) {

	}

	@Override
	protected void requestAPICall() {

	}

	@Override
	protected void updateData(Object data) {

	}

	public void setQuizDetailFragment(QuizDetailFragment quizDetailFragment) {
		this.quizDetailFragment = quizDetailFragment;
	}

}
