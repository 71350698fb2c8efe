/*
 * Shows one practice recording. A PracticeRecordingDetailManager, keyed by course and recording
 * id, loads the record and reports back to this fragment through onSuccess, onError,
 * onFilterNotFound, onSubmit and onWithDraw. The record fills the title, status, time and
 * instructor comments, opens audio playback, and shows submit or withdraw controls based on its
 * flags. A new manager is built on every refresh. After a submit or withdraw finishes, the record
 * is reloaded so the controls follow the new flags. refreshData starts the swipe spinner and
 * completeRefresh stops it.
 */
package com.galdavia.lms.practice.repordings.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Practicerecording;
import com.galdavia.lms.practice.repordings.listener.PracticeRecordingDetailListener;
import com.galdavia.lms.practice.repordings.manager.PracticeRecordingDetailManager;
import com.galdavia.lms.recorder.module.RecordingItem;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

public class PracticeRecordingDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PracticeRecordingDetailListener {

    private PracticeRecordingDetailManager manager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays 0 when the arguments bundle is missing or lacks the id.
     */
    private int prid;

    private View llContainer;
    private View llStudent;
    private SeekBar seekbarStudent;
    private View llFeedback;
    private SeekBar seekbarFeedback;
    private View llComments;
    private View tvSubmitError;

    private AppFontTextView tvTitle;
    private AppFontTextView tvStatus;
    private AppFontTextView tvRecordedOn;
    private AppFontTextView tvComments;

    private AppFontButton submit;
    private AppFontButton withdrawSubmission;

    private String title;
    private String subtitle;
    private Course course;


    @Override
    protected void initViews(View rootView) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, course, title and subtitle remain null.
            course = (Course) bundle.getSerializable("KEY_COURSE");
            prid = bundle.getInt("KEY_PRACTICE_RECORDING_ID");
            title = bundle.getString("KEY_TITLE");
            subtitle = bundle.getString("KEY_SUB_TITLE");
        }

        setTitle(title);
        setSubTitle(subtitle);

        llContainer = rootView.findViewById(R.id.llContainer);
        llStudent = rootView.findViewById(R.id.llStudent);
        // The student seekbar is the first R.id.seekbar found in the whole tree. The feedback one
        // is searched only inside llFeedback, which keeps the two apart. Both are disabled so they
        // only display.
        seekbarStudent = (SeekBar) rootView.findViewById(R.id.seekbar);
        seekbarStudent.setEnabled(false);
        seekbarStudent.setClickable(false);

        llFeedback = rootView.findViewById(R.id.llFeedback);
        seekbarFeedback = (SeekBar) llFeedback.findViewById(R.id.seekbar);
        seekbarFeedback.setEnabled(false);
        seekbarFeedback.setClickable(false);

        llComments = rootView.findViewById(R.id.llComments);
        tvSubmitError = rootView.findViewById(R.id.tvSubmitError);
        tvComments = (AppFontTextView) rootView.findViewById(R.id.tvComments);
        submit = (AppFontButton) rootView.findViewById(R.id.submit);
        withdrawSubmission = (AppFontButton) rootView.findViewById(R.id.withdrawSubmission);


        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        setSwipeTORefreshColor(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        tvTitle = (AppFontTextView) rootView.findViewById(R.id.tvTitle);
        tvStatus = (AppFontTextView) rootView.findViewById(R.id.tvStatus);
        tvRecordedOn = (AppFontTextView) rootView.findViewById(R.id.tvRecordedOn);
        // The content stays hidden until updateData receives a record. The error text also starts
        // hidden.
        llContainer.setVisibility(View.GONE);
        tvSubmitError.setVisibility(View.GONE);
        refreshData(true);
    }

    /**
     * The flag is passed unchanged to init. Every caller in this fragment passes true.
     */
    private void refreshData(boolean forcefully) {
        mSwipeRefreshLayout.setRefreshing(true);
        // Replaces any earlier manager, so later submit and withdraw calls go through the newest
        // one. The host activity must be a BaseActivity for this cast.
        manager = new PracticeRecordingDetailManager((BaseActivity) getActivity(), course, prid, this);
        manager.init(forcefully);
    }


    @Override
    public int getLayoutView() {
        return R.layout.fragment_recording_detail;
    }

    @Override
    protected void requestAPICall() {

    }

    /**
     * Ends both kinds of progress: the activity progress shown by submit or withdraw, and the
     * swipe spinner. It also re-enables swipe.
     */
    private void completeRefresh() {

        hideActivityProgress();
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onError(String message) {
        // Callbacks may arrive after the fragment is detached. Showing a toast or reading
        // resources then needs an attached context, so they are skipped.
        if (!isAdded()) return;
        showShortToast(message);
        hideActivityProgress();
        completeRefresh();
    }

    @Override
    public void onError(VolleyError errorResponse) {
        if (!isAdded()) return;
        showShortToast(errorResponse);
        hideActivityProgress();
        completeRefresh();
    }

    /**
     * On a first load the content container stays hidden, so only the toast and the stopped
     * spinner remain.
     */
    @Override
    public void onFilterNotFound() {
        if (!isAdded()) return;
        showShortToast(getString(R.string.recording_not_found));
        completeRefresh();
    }

    @Override
    public void onRefresh() {
        SMALog.e("onRefresh ");
        refreshData(true);
    }

    @Override
    public void onSuccess(Practicerecording practicerecording) {

        // A null record is ignored.
        if (isAdded() && practicerecording != null) {
            updateData(practicerecording);
            completeRefresh();
        }
    }

    @Override
    protected void updateData(Object data) {
        // The data must be a Practicerecording, otherwise the cast throws.
        final Practicerecording practicerecording = (Practicerecording) data;
        if (practicerecording != null) {

            llContainer.setVisibility(View.VISIBLE);

            // Only the value 1 allows withdrawing. Any other value hides the button.
            if (practicerecording.getCan_revert() == 1) {
                withdrawSubmission.setVisibility(View.VISIBLE);
            } else {
                withdrawSubmission.setVisibility(View.GONE);
            }
            // Example: can_submit 1 with 0 submissions available hides submit and shows the error
            // text. With 2 available, submit shows and the error text hides. When can_submit is
            // not 1, the error text is left as it was.
            if (practicerecording.getCan_submit() == 1) {
                if (practicerecording.getNo_of_submission_available() > 0) {
                    submit.setVisibility(View.VISIBLE);
                    tvSubmitError.setVisibility(View.GONE);
                } else {
                    submit.setVisibility(View.GONE);
                    tvSubmitError.setVisibility(View.VISIBLE);
                }
            } else {
                submit.setVisibility(View.GONE);
            }
            // Example: can_submit 0, can_revert 0, empty comments and empty audio feedback gives
            // no action and no feedback, so the error text is shown. If can_submit is 0 but
            // comments exist, the error text keeps its earlier visibility, which is GONE from
            // initViews on a first load.
            if (practicerecording.getCan_submit() == 0 && practicerecording.getCan_revert() == 0 && TextUtils.isEmpty(practicerecording.getInstructor_comments())
                    && TextUtils.isEmpty(practicerecording.getInstructor_audio_feedback())) {
                submit.setVisibility(View.GONE);
                tvSubmitError.setVisibility(View.VISIBLE);
            }
            // for comments
            if (!TextUtils.isEmpty(practicerecording.getInstructor_comments())) {
                llComments.setVisibility(View.VISIBLE);
                tvComments.setText(practicerecording.getInstructor_comments());
            } else {
                llComments.setVisibility(View.GONE);
            }
            // for listening
            if (!TextUtils.isEmpty(practicerecording.getInstructor_audio_feedback())) {
                llFeedback.setVisibility(View.VISIBLE);
            } else {
                llFeedback.setVisibility(View.GONE);
            }

            tvTitle.setText(practicerecording.getTitle());
            tvStatus.setText(practicerecording.getStatusinfo());
            tvRecordedOn.setText(DateTimeUtil.getTimeAndDateFromTimeStamp(getActivity(), practicerecording.getRecordedon()));

            // Listeners are set again on every update and capture this record, so taps always use
            // the latest loaded data.
            llFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordingItem item = new RecordingItem();
                    item.setFilePath(practicerecording.getInstructor_audio_feedback());
                    item.setName(getString(R.string.feedback));
                    ScreenLauncher.launchMP3Player((BaseActivity) getActivity(), item);
                }
            });

            llStudent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordingItem item = new RecordingItem();
                    // The student's file path is passed to the player without an emptiness check.
                    item.setFilePath(practicerecording.getStudents_recorded_file());
                    item.setName(getString(R.string.recording));
                    ScreenLauncher.launchMP3Player((BaseActivity) getActivity(), item);
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitRecording(practicerecording);
                }
            });
            withdrawSubmission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    withdrawRecording(practicerecording);
                }
            });

        }
    }

    /**
     * completeRefresh clears the activity progress shown for the submit. refreshData then restarts
     * the spinner and reloads the record.
     */
    @Override
    public void onSubmit() {
        completeRefresh();
        refreshData(true);
    }

    @Override
    public void onWithDraw() {
        completeRefresh();
        refreshData(true);
    }

    /**
     * Asks for confirmation before submitting. The message is formatted with the number of
     * submissions available. Only the positive button calls the manager, and the negative one just
     * dismisses.
     */
    private void submitRecording(final Practicerecording practicerecording) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity());
        dialog.title(getString(R.string.str_submit));
        dialog.content(getString(R.string.you_have_pending_sumition, practicerecording.getNo_of_submission_available()));
        dialog.positiveText(getString(R.string.yes));
        dialog.negativeText(getString(R.string.no));
        dialog.negativeColorRes(R.color.accent_color);
        dialog.positiveColorRes(R.color.colorAccent);
        dialog.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog1, DialogAction which) {
                dialog1.dismiss();
            }
        });

        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                // The manager is set by refreshData during initViews, so this is non-null once the
                // buttons can be tapped.
                if (manager != null) {
                    showActivityProgress();
                    manager.submitRecording(practicerecording);
                }
            }
        });
        dialog.show();

    }

    /**
     * Withdrawal has no confirmation dialog. Progress is shown until onWithDraw or an error
     * callback calls completeRefresh.
     */
    private void withdrawRecording(Practicerecording practicerecording) {
        if (manager != null) {
            showActivityProgress();
            manager.withdrawRecording(practicerecording);
        }
    }


}
