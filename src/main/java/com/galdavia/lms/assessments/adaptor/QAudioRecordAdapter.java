/*
 * Shows one row per recording submission of an audio-answer quiz question, each row with a
 * numbered title, a play control when a recording exists and a tap action that opens the recording
 * screen. Binding runs through QBaseAdapter.onBindViewHolder, which calls updateData unless the
 * adapter is in view-answer mode. The recording screen gets the option's submission number. When
 * its result comes back, QBaseAdapter.onReloadAdaptor uses that number to find the option, stores
 * the new answer there and rebinds, so play and "record again" appear.
 */
package com.galdavia.lms.assessments.adaptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.QuestionBase;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.RecordingUploadType;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Option;
import com.galdavia.lms.recorder.module.RecordingItem;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

import java.util.List;

public class QAudioRecordAdapter extends QBaseAdapter {
    private final BaseActivity context;
    private final String question;
    private final int gradeId;
    private final int quizId;
    private final int questionId;

    public QAudioRecordAdapter(final BaseActivity context, final List<Option> list, final String question, final int gradeId, final int quizId, final int questionId, final QuestionBase questionBase, final boolean viewAnswerUI, final boolean isDisabledClicks) {
        super(context, list, questionBase, viewAnswerUI, isDisabledClicks);
        this.context = context;
        this.question = question;
        this.gradeId = gradeId;
        this.quizId = quizId;
        this.questionId = questionId;
    }

    public int getItemCount() {
        return this.list.size();
    }

    /**
     * The view type is ignored, so every row is built from the same layout.
     */
    public QBaseAdapter.BaseViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new SSViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quiz_option_audio_record, viewGroup, false));
    }

    class SSViewHolder extends QBaseAdapter.BaseViewHolder {
        final View rootView;
        final AppFontTextView tvNotSubmitted;
        final AppFontTextView navItemName;
        private final AppFontTextView tvRecord;
        private final View layContainer;
        private final View tvPlay;
        private final SeekBar seekbar;

        SSViewHolder(final View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.navItemName = rootView.findViewById(R.id.navItemName);
            this.tvNotSubmitted = rootView.findViewById(R.id.tvNotSubmitted);
            this.tvRecord = rootView.findViewById(R.id.tvRecord);
            this.layContainer = rootView.findViewById(R.id.layContainer);
            this.tvPlay = rootView.findViewById(R.id.play);
            this.seekbar = rootView.findViewById(R.id.seekbar);
            // The seek bar is display-only: it is both disabled and made non-clickable so the user
            // cannot drag it inside the list.
            seekbar.setEnabled(false);
            seekbar.setClickable(false);
        }

        @Override
        protected void viewAnswerUi(int position) {


        }

        protected void updateData(final int n) {
            // The shown number is one-based, so position 0 is titled as submission 1. The same
            // title is reused as the player name and the recording screen title.
            final String title = context.getString(R.string.record_submition, n + 1);
            SMALog.d("viewAnswerUi   position " + list.get(n).getStudent_answer());
            tvRecord.setText(title);


            // isDisabledClicks is also forced true by the base class in view-answer mode, so the
            // record/record-again label is hidden whenever taps are not allowed.
            if (isDisabledClicks) {
                this.navItemName.setVisibility(View.GONE);
            } else {
                this.navItemName.setVisibility(View.VISIBLE);
            }


            // A non-empty student answer means a recording already exists for this submission, so
            // playback is offered and the label switches to recording again.
            if (!TextUtils.isEmpty(list.get(n).getStudent_answer())) {
                this.tvPlay.setVisibility(View.VISIBLE);
                navItemName.setText(context.getString(R.string.record_again));
                // The answer path is read from the list at click time, not at bind time, so the
                // player gets whatever path the list holds when tapped, including one stored after
                // an upload result.
                this.tvPlay.setOnClickListener((v) -> {

                    final RecordingItem recordingItem = new RecordingItem();
                    recordingItem.setFilePath(QAudioRecordAdapter.this.list.get(n).getStudent_answer());
                    recordingItem.setName(title);
                    ScreenLauncher.launchMP3Player(context, recordingItem);
                });
            } else {
                this.tvPlay.setVisibility(View.GONE);
                // The "not submitted" notice appears only when taps are disabled and no recording
                // exists. An editable row shows the record label instead.
                if (isDisabledClicks) {
                    this.tvNotSubmitted.setVisibility(View.VISIBLE);
                } else {

                    this.tvNotSubmitted.setVisibility(View.GONE);
                }
                navItemName.setText(context.getString(R.string.record));

            }

            if(isDisabledClicks){

                // The listener is cleared explicitly because holders are reused, so a recycled row
                // cannot keep a tap action from an earlier bind.
                this.rootView.setOnClickListener(null);
            }else {

                this.rootView.setOnClickListener((v) -> {

                    // With no questionBase the tap does nothing. The option's submission number is
                    // passed along so that the returned upload result can be matched to this row.
                    if (questionBase != null)
                        ScreenLauncher.launchAudioRecordingScreen(questionBase.getQuizDetailFragment(), QAudioRecordAdapter.this.question, title, QAudioRecordAdapter.this.questionId, QAudioRecordAdapter.this.quizId, RecordingUploadType.AUDIO_RECORDING.getType(), QAudioRecordAdapter.this.list.get(n).getSubmission());
                });
            }
        }
    }
}
