/*
 * Records a spoken answer to a quiz question. initViews reads the question details from the
 * arguments, builds a QuizAudioRecordingManager with them and the timer view, and shows the
 * tap-to-start panel. onClick moves between three panels: tap to start, recording in progress
 * (tapping it stops), and review with play, record again, cancel and save. The manager reports
 * back through onRecordingFailed and onStopRecording, which switch panels again. For teachers,
 * saving or closing shows a dialog instead.
 */
package com.galdavia.lms.assessments.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.manger.QuizAudioRecordingManager;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.RecordingType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.ombook.activity.OmbookActivity;
import com.galdavia.lms.ombook.manager.RecordingManager;
import com.galdavia.lms.recorder.listener.RecordingListener;
import com.galdavia.uimodule.util.UIUtils;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

/**
 * This is a fragment which is used to recording the audio recording.<br/>
 * 
 */
public class RecordingFragment extends BaseFragment implements View.OnClickListener, RecordingListener {

	private String title, question;
	private View tapToStartRecording, recorderContainer, recordingReviewContainer;

	private AppFontTextView tvRecorderTitle, tvTimer;
	private AppFontTextView tvPlayRecording, tvRecordingStart, tvCancelRecording, tvSaveRecording;

	/**
	 * Created in initViews and set to null by closePracticeScreen once the screen is closing; it
	 * stays null if the arguments were missing.
	 */
	private RecordingManager recordingManager;

	/**
	 * Read from the arguments and passed to the manager as strings.
	 */
	private int questionId, submittionType, quizRecordId, submissionNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These calls act on the whole hosting activity, not just this fragment: portrait is
		// locked and fullscreen is turned off.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


	}

	private void playRecording() {
		recordingManager.playRecording();
	}

	private void saveRecording() {
		// Teachers get the dialog with false and nothing is uploaded.
		if (isTeacher()) {
			showTeacherDailog((BaseActivity) getActivity(), false);
			return;
		}

		recordingManager.uploadRecording();
	}

	/**
	 * The in-progress panel is shown before the manager starts, so the timer view is visible while
	 * it runs.
	 */
	private void startRecording() {
		tvRecorderTitle.setText(getString(R.string.recording_in_progress));

		tapToStartRecording.setVisibility(View.GONE);
		recorderContainer.setVisibility(View.VISIBLE);
		recordingReviewContainer.setVisibility(View.GONE);

		recordingManager.startRecording();
	}

	/**
	 * Switches to the review panel, then stops the manager with true.
	 */
	private void stopRecording() {
		tvRecorderTitle.setText(getString(R.string.review_recording));

		tapToStartRecording.setVisibility(View.GONE);
		recorderContainer.setVisibility(View.GONE);
		recordingReviewContainer.setVisibility(View.VISIBLE);
		recordingManager.stopRecording(true);
	}

	/**
	 * Does nothing when no manager exists. Teachers get the dialog with true. If something was
	 * recorded, the user must confirm, and Yes finishes the activity. Otherwise recording is
	 * stopped, the manager is cleared, and the activity finishes at once.
	 */
	public void closePracticeScreen() {
		if (recordingManager == null) {
			return;
		}
		if (isTeacher()) {
			showTeacherDailog((BaseActivity) getActivity(), true);
			return;
		}
		if (recordingManager.isRecorded()) {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(
					getActivity());
			builder.content(getString(R.string.are_you_sure_close_practice_screen));
			builder.positiveText(R.string.yes);
			// Not cancelable, so the dialog closes only through Yes or No.
			builder.cancelable(false);
			builder.negativeText(R.string.no);
			builder.negativeColorRes(R.color.accent_color);
			builder.positiveColorRes(R.color.colorAccent);
			builder.callback(new MaterialDialog.ButtonCallback() {
				@Override
				public void onNegative(MaterialDialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onPositive(MaterialDialog dialog) {
					dialog.dismiss();
					getActivity().finish();
				}
			});

			builder.build().show();
		} else {
			recordingManager.stopRecording(true);
			// Clearing the manager makes any later call return at the first check.
			recordingManager = null;
			getActivity().finish();
		}
	}

	@Override
	protected int getLayoutView() {
		return R.layout.fragment_recording;
	}

	@Override
	protected void initViews(View view) {
		Bundle bundle = getArguments();
		// With no arguments nothing is bound and no manager is created.
		if (bundle == null) {
			SMALog.e("empty bundle");
			return;
		}
		title = bundle.getString("KEY_PAGE_TITLE");
		question = bundle.getString("KEY_QUESTION");

		setTitle(title);

		// The question is read as HTML and shown as plain text. Any failure is swallowed, and the
		// subtitle is then left unset.
		try {
			setSubTitle(UIUtils.fromHtml(question).toString());
		} catch (Exception e) {

		}

		tapToStartRecording = view.findViewById(R.id.tapToStartRecording);
		recorderContainer = view.findViewById(R.id.recorderContainer);
		recordingReviewContainer = view.findViewById(R.id.recordingReviewContainer);

		tvPlayRecording = (AppFontTextView) view.findViewById(R.id.tvPlayRecording);
		tvRecordingStart = (AppFontTextView) view.findViewById(R.id.tvRecordingStart);
		tvCancelRecording = (AppFontTextView) view.findViewById(R.id.tvCancelRecording);
		tvSaveRecording = (AppFontTextView) view.findViewById(R.id.tvSaveRecording);

		BaseFragment.setDrawableForView(getActivity(), tvPlayRecording, LinearLayout.LayoutParams.WRAP_CONTENT, R.drawable.ic_play_circle_outline_white,
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		BaseFragment.setDrawableForView(getActivity(), tvRecordingStart, LinearLayout.LayoutParams.WRAP_CONTENT, R.drawable.ic_mic_white_48dp,
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		BaseFragment.setDrawableForView(getActivity(), tvCancelRecording, LinearLayout.LayoutParams.WRAP_CONTENT, R.drawable.ic_cancel_white,
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		BaseFragment.setDrawableForView(getActivity(), tvSaveRecording, LinearLayout.LayoutParams.WRAP_CONTENT, R.drawable.ic_save_white,
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Starting state: only tap-to-start is visible. The other two panels are INVISIBLE, so
		// they keep their layout space, unlike the GONE used later.
		tapToStartRecording.setVisibility(View.VISIBLE);
		recorderContainer.setVisibility(View.INVISIBLE);
		recordingReviewContainer.setVisibility(View.INVISIBLE);

		tapToStartRecording.setOnClickListener(this);
		recorderContainer.setOnClickListener(this);
		tvPlayRecording.setOnClickListener(this);
		tvRecordingStart.setOnClickListener(this);
		tvCancelRecording.setOnClickListener(this);
		tvSaveRecording.setOnClickListener(this);

		tvRecorderTitle = (AppFontTextView) view.findViewById(R.id.tvRecorderTitle);
		tvTimer = (AppFontTextView) view.findViewById(R.id.tvTimer);

		tvRecorderTitle.setText(getString(R.string.review_recording));

		questionId = bundle.getInt("KEY_QUESTION_ID");
		quizRecordId = bundle.getInt("KEY_QUIZRECORDID");
		submittionType = bundle.getInt("KEY_SUBMITTIONTYPE");
		submissionNo = bundle.getInt("KEY_SUBMISSIONNO");
		// Ints become strings by concatenation, so question id 42 is passed as "42". This fragment
		// receives the manager's callbacks.
		recordingManager = new QuizAudioRecordingManager((BaseActivity) getActivity(), tvTimer, question, questionId + "", quizRecordId + "", submittionType + "", submissionNo + "", RecordingType.QUIZ_AUIDO_RECORDING, this);
		updateData(null);
	}

	@Override
	protected void requestAPICall() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tapToStartRecording:
				// Without audio permission it only asks and stops there; the user has to tap again
				// after granting it.
				if (((BaseActivity) getActivity()).isAudioPermissionGiven() == false) {
					((BaseActivity) getActivity()).askAudioPermission();
					break;
				}
				startRecording();
				break;

			case R.id.tvPlayRecording:
				playRecording();
				break;

			case R.id.tvRecordingStart:
				tvRecorderTitle.setText(getString(R.string.record_again));
				startRecording();
				break;

			case R.id.tvCancelRecording:
				((OmbookActivity) getActivity()).onBackPressed();
				break;

			case R.id.tvSaveRecording:
				saveRecording();
				break;

			// Tapping the in-progress panel stops the recording.
			case R.id.recorderContainer:
				stopRecording();
				break;
		}
	}

	@Override
	protected void updateData(Object data) {

	}

	@Override
	public void onRecordingFailed(String message) {
		// A failure returns to the tap-to-start panel and shows the manager's message.
		tapToStartRecording.setVisibility(View.VISIBLE);
		recorderContainer.setVisibility(View.GONE);
		recordingReviewContainer.setVisibility(View.GONE);
		showShortToast(message);
	}

	@Override
	public void onStopRecording() {
		// Shows the review panel when the manager reports a stop itself, matching the layout set
		// by stopRecording.
		tapToStartRecording.setVisibility(View.GONE);
		recorderContainer.setVisibility(View.GONE);
		recordingReviewContainer.setVisibility(View.VISIBLE);
	}

}
