/*
 * Shows a practice page: a video or lyrics player and an annotation fragment sit above a voice
 * recorder whose panels switch between tap-to-start, recording in progress and review. initViews
 * reads the Ombookpage from the arguments, wires the views and clicks, and builds a
 * PracticePageRecordingManager with this fragment as its RecordingListener. It then calls
 * updateData to place the child fragments. Clicks route through onClick to start, stop, play or
 * save a recording, and the manager reports back through onRecordingFailed and onStopRecording,
 * which reset the panels. The page field and the manager are only set when initViews ran with a
 * valid bundle, and the other methods rely on that.
 */
package com.galdavia.lms.ombook.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.RecordingType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.ombook.activity.OmbookActivity;
import com.galdavia.lms.ombook.manager.PracticePageRecordingManager;
import com.galdavia.lms.ombook.manager.PracticeVideoManager;
import com.galdavia.lms.ombook.manager.RecordingManager;
import com.galdavia.lms.recorder.listener.RecordingListener;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

import java.io.File;

public class PracticePageFragment extends OMBookPageBaseFragment
        implements View.OnClickListener, RecordingListener {

    private AppFontTextView tvRecorderTitle, tvTimer;
    /**
     * Page read from the arguments under KEY_OMBOOKPAGE; it supplies the title, ids and video
     * source used by the recording manager and the child fragments.
     */
    private Ombookpage page;
    private FragmentManager frgmentManager;
    private AppFontTextView tvErrorVideo;
    /**
     * tapToStartRecording, recorderContainer and recordingReviewContainer act as three panels, and
     * the state methods below show one at a time to reflect the recorder state.
     */
    private View recorderContainer, lyricsContainer;
    private View tapToStartRecording, rlLoadingView;
    private PracticeVideoManager practiceVideoManager;
    /**
     * Created in initViews and set to null in the no-prompt branch of closePracticeScreen; the
     * other methods use it without a null check.
     */
    private RecordingManager recordingManager;
    private AppFontTextView tvPlayRecording;
    private AppFontTextView tvCancelRecording;
    private AppFontTextView tvSaveRecording;
    private AppFontTextView tvRecordingStart;
    private View recordingReviewContainer;

    public PracticePageFragment() {

    }

    private void playRecording() {
        recordingManager.playRecording();
    }

    /**
     * Only learners upload: a teacher gets the teacher dialog instead, and when offline support is
     * on, an upload without network is refused with an OK dialog.
     */
    private void saveRecording() {
        if (BaseFragment.isTeacher()) {
            BaseFragment.showTeacherDailog((BaseActivity) getActivity(), false);
            return;
        }
        // The connectivity check applies only when offline support is enabled; otherwise
        // uploadRecording is called whatever the network state.
        if (SettingManager.getInstance().isOfflineSupport()) {
            if (!isNetworkConnectionAvailable()) {
                Utils.showDialogWithOK(getContext(),
                        getString(R.string.to_submit_practice_recording_you_must_online), "");
                return;
            }
        }

        recordingManager.uploadRecording();
    }

    /**
     * The panels switch before the manager starts, so the recorderContainer panel, whose click
     * stops recording, is showing for the whole recording.
     */
    private void startRecording() {
        tvRecorderTitle.setText(getString(R.string.recording_in_progress));
        tapToStartRecording.setVisibility(View.GONE);
        recorderContainer.setVisibility(View.VISIBLE);
        recordingReviewContainer.setVisibility(View.GONE);
        recordingManager.startRecording();
    }

    /**
     * Moves to the review panel and stops the manager with true; updateData also calls this to
     * jump straight to review when a saved file exists offline.
     */
    private void stopRecording() {
        tvRecorderTitle.setText(getString(R.string.review_recording));
        tapToStartRecording.setVisibility(View.GONE);
        recorderContainer.setVisibility(View.GONE);
        recordingReviewContainer.setVisibility(View.VISIBLE);
        recordingManager.stopRecording(true);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_practice_page;
    }

    @Override
    protected void requestAPICall() {

    }

    /**
     * method to close Practice Screen
     */
    public void closePracticeScreen() {
        // A learner who has a recording is asked to confirm before the activity finishes; a
        // teacher, or anyone with nothing recorded, closes at once.
        if (recordingManager.isRecorded() && !BaseFragment.isTeacher()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.content(getString(R.string.are_you_sure_close_practice_screen));
            builder.positiveText(R.string.yes);
            builder.cancelable(false);
            builder.negativeText(R.string.no);
            builder.negativeColorRes(R.color.accent_color);
            builder.positiveColorRes(R.color.colorAccent);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    dialog.dismiss();
                    getActivity().finish();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.build().show();
        } else {
            // The recording is stopped before the manager reference is dropped and the activity
            // finishes.
            recordingManager.stopRecording(true);
            recordingManager = null;
            getActivity().finish();
        }
    }

    @Override
    protected void initViews(View view) {
        Bundle bundle = getArguments();
        // Without a bundle or a page, the method returns before any view or manager is set up, so
        // the fields stay null.
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }

        page = (Ombookpage) bundle.getSerializable("KEY_OMBOOKPAGE");
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }
        tapToStartRecording = view.findViewById(R.id.tapToStartRecording);
        recorderContainer = view.findViewById(R.id.recorderContainer);
        recordingReviewContainer = view.findViewById(R.id.recordingReviewContainer);
        rlLoadingView = view.findViewById(R.id.rlLoadingView);
        tvErrorVideo = (AppFontTextView) view.findViewById(R.id.tvErrorVideo);
        lyricsContainer = view.findViewById(R.id.lyricsContainer);
        tvPlayRecording = (AppFontTextView) view.findViewById(R.id.tvPlayRecording);
        tvRecordingStart = (AppFontTextView) view.findViewById(R.id.tvRecordingStart);
        tvCancelRecording = (AppFontTextView) view.findViewById(R.id.tvCancelRecording);
        tvSaveRecording = (AppFontTextView) view.findViewById(R.id.tvSaveRecording);

        BaseFragment.setDrawableForView(getActivity(), tvPlayRecording, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.ic_play_circle_outline_white,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        BaseFragment.setDrawableForView(getActivity(), tvRecordingStart, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.ic_mic_white_48dp,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        BaseFragment.setDrawableForView(getActivity(), tvCancelRecording, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.ic_cancel_white,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        BaseFragment.setDrawableForView(getActivity(), tvSaveRecording, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.ic_save_white,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Initial state shows only the tap-to-start panel; INVISIBLE keeps the recorder and review
        // panels' layout space until a state change sets them GONE.
        tapToStartRecording.setVisibility(View.VISIBLE);
        recorderContainer.setVisibility(View.INVISIBLE);
        recordingReviewContainer.setVisibility(View.INVISIBLE);
        lyricsContainer.setVisibility(View.VISIBLE);
        tvErrorVideo.setVisibility(View.GONE);

        tapToStartRecording.setOnClickListener(this);
        // Tapping the in-progress panel is how a recording is stopped (see the recorderContainer
        // case in onClick).
        recorderContainer.setOnClickListener(this);

        tvPlayRecording.setOnClickListener(this);
        tvRecordingStart.setOnClickListener(this);
        tvCancelRecording.setOnClickListener(this);
        tvSaveRecording.setOnClickListener(this);


        tvRecorderTitle = (AppFontTextView) view.findViewById(R.id.tvRecorderTitle);
        tvTimer = (AppFontTextView) view.findViewById(R.id.tvTimer);

        tvRecorderTitle.setText(getString(R.string.review_recording));

        // The manager receives tvTimer, the page title and ids, the OMBOOK_PRACTICE type, and this
        // fragment as the listener for failure and stop callbacks.
        recordingManager = new PracticePageRecordingManager((BaseActivity) getActivity(), tvTimer, page.getPtitle(),
                page.getCourseid(), page.getGradeid(), page.getPrac_id(), RecordingType.OMBOOK_PRACTICE, this);

        // This must run after recordingManager exists, because updateData reads the manager's file
        // id.
        updateData(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tapToStartRecording:
                // Without audio permission the tap only requests it, so the user has to tap again
                // after granting it.
                if (((BaseActivity) getActivity()).isAudioPermissionGiven()) {
                    startRecording();
                } else {
                    ((BaseActivity) getActivity()).askAudioPermission();
                }
                break;
            case R.id.tvPlayRecording:
                playRecording();
                break;
            case R.id.tvRecordingStart:
                if (((BaseActivity) getActivity()).isAudioPermissionGiven()) {
                    startRecording();
                } else {
                    ((BaseActivity) getActivity()).askAudioPermission();
                }
                // This runs after startRecording, so it overwrites recording_in_progress with
                // record_again; it also runs when permission was only requested.
                tvRecorderTitle.setText(getString(R.string.record_again));
                break;
            case R.id.recorderContainer:
                stopRecording();
                break;
            case R.id.tvCancelRecording:
                ((OmbookActivity) getActivity()).onBackPressed();
                break;
            case R.id.tvSaveRecording:
                saveRecording();
                break;
        }
    }

    @Override
    public void onRecordingFailed(String message) {
        // Returns to the tap-to-start state and shows the manager's message as a short toast.
        tapToStartRecording.setVisibility(View.VISIBLE);
        recorderContainer.setVisibility(View.GONE);
        recordingReviewContainer.setVisibility(View.GONE);

        showShortToast(message);
    }

    @Override
    public void onStopRecording() {
        // Shows the review panel without calling the manager; stopRecording, by contrast, also
        // tells the manager to stop.
        tapToStartRecording.setVisibility(View.GONE);
        recorderContainer.setVisibility(View.GONE);
        recordingReviewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateData(Object obj) {
        try {
            setTitle(getString(R.string.om_riyaaz));
            setSubTitle(page.getPtitle());
            // The child fragment manager hosts the player in lyricsContainer and a DefaultFragment
            // in annotationContainer.
            frgmentManager = getChildFragmentManager();
            // The video manager gets the page's offline URL and page.getT(), together with the
            // error view, the lyrics container and the loading view, and supplies the player
            // fragment.
            practiceVideoManager = new PracticeVideoManager((BaseActivity) getActivity(), page.getOfflineUrl(getActivity()),
                    page.getT(), frgmentManager, tvErrorVideo, lyricsContainer, R.id.lyricsContainer, rlLoadingView);

            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_OMBOOKPAGE", page);
            bundle.putBoolean("IS_PRACTICE_PAGE", true);
            Fragment fragment = new DefaultFragment();
            fragment.setArguments(bundle);
            Fragment playerFragment = practiceVideoManager.getPlayerFragment();
            // With no player fragment, lyricsContainer is left unchanged and only the annotation
            // fragment is placed.
            if (playerFragment != null) {
                FragmentTransaction transaction1 = frgmentManager.beginTransaction();
                transaction1.replace(R.id.lyricsContainer, playerFragment);
                transaction1.commit();
            }
            FragmentTransaction transaction = frgmentManager.beginTransaction();
            transaction.replace(R.id.annotationContainer, fragment);
            transaction.commit();

            if (SettingManager.getInstance().isOfflineSupport()) {
                // This applies only offline with offline support on: an existing recording file
                // larger than one byte puts the screen straight into review. A 0- or 1-byte file
                // leaves the tap-to-start panel.
                if ((!isNetworkConnectionAvailable()) && Utils.isFileExists(recordingManager.getFileId())) {
                    File file = new File(recordingManager.getFileId());
                    if (file.length() > 1) {
                        // show reRecord Button Only
                        stopRecording();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the remaining steps and is only logged.
            SMALog.e(e);
        }
    }

}
