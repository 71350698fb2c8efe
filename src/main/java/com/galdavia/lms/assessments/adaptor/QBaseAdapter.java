/*
 * Base list adapter for quiz answer options that holds the shared Option list, the host activity
 * and the question fragment used by subclass rows. Each bind calls either the holder's view-answer
 * rendering or its editable rendering, depending on a mode fixed at construction. The host
 * forwards activity results here. A successful audio-upload result is merged into the matching
 * option, the adapter is flagged as changed and the list is refreshed. Callers can read or reset
 * the changed flag, and can clear and persist all answers.
 */
package com.galdavia.lms.assessments.adaptor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.assessments.fragment.QuestionBase;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Option;
import com.galdavia.network.model.response.SavePracticeRecordingResponse;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;

import java.util.List;

public abstract class QBaseAdapter extends RecyclerView.Adapter<QBaseAdapter.BaseViewHolder> {

    protected final BaseActivity context;
    protected final List<Option> list;
    protected final QuestionBase questionBase;
    protected boolean isDisabledClicks;
    /**
     * Set when an upload result updates an option, so the host can tell that answers differ from
     * what was loaded.
     */
    protected boolean valueChanged = false;

    protected boolean viewAnswerUI = false;

    public QBaseAdapter(BaseActivity context, List<Option> list, QuestionBase questionBase, final boolean viewAnswerUI, final boolean isDisabledClicks) {
        this.context = context;
        this.list = list;
        this.questionBase = questionBase;
        this.viewAnswerUI = viewAnswerUI;
        this.isDisabledClicks = isDisabledClicks;
        // View-answer mode always disables taps, whatever value the caller passed for
        // isDisabledClicks.
        if (viewAnswerUI) {

            this.isDisabledClicks = true;
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<Option> getList() {

        return this.list;
    }

    public boolean isValueChanged() {
        return valueChanged;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (context == null)
            return;
        // Only successful results for the quiz audio-upload request are handled. Other request
        // codes and cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == IPreferenceConstants.REQUEST_UPLOAD_QUIZ_AUDIO_RECORDING) {
            // A null intent throws here and is caught and logged, so a missing result never
            // crashes the host.
            try {

                SMALog.d("data " + data.getExtras());

                onReloadAdaptor(data.getExtras());
            } catch (Exception e) {
                SMALog.e(e);
                e.printStackTrace();
            }
        }
    }



    protected void onReloadAdaptor(final Bundle data) {
        if (data != null) {
            try {
                // A missing response key yields null, so nothing changes. A wrong type throws a
                // ClassCastException, which the catch below logs.
                final SavePracticeRecordingResponse response = (SavePracticeRecordingResponse) data.getSerializable("KEY_UPLOAD_RESPONSE");
                // Absent integer keys read as 0, which then takes part in the match against option
                // ids and submission numbers.
                final int questionId = data.getInt("KEY_QUESTION_ID");
                data.getInt("KEY_QUIZRECORDID");
                data.getInt("KEY_SUBMITTIONTYPE");
                final int submisisonNo = data.getInt("KEY_SUBMISSIONNO");

                if (response != null) {
                    SMALog.d("response url " + response.getUrl());
                    // Scans for the first option whose question id and submission number both
                    // match. For example, questionId 7 with submission 2 updates only the option
                    // with qid 7 and submission 2, and the break stops further matches.
                    for (int i = 0; i < list.size(); i++) {

                        final Option option = list.get(i);

                        if (option.getQid() == questionId && option.getSubmission() == submisisonNo) {
                            // The plain URL is preferred. Otherwise the file data becomes the
                            // answer and its URL is kept as the delete URL.
                            if (!TextUtils.isEmpty(response.getUrl())) {
                                list.get(i).setStudent_answer(response.getUrl());
                            } else if (!TextUtils.isEmpty(response.getFiledata_url())) {
                                list.get(i).setStudent_answer(response.getFiledata());
                                list.get(i).setDeleteurl(response.getFiledata_url());
                            }
                            // The flag is set on any match, even if both URLs were empty and
                            // nothing was stored.
                            valueChanged = true;
                            break;
                        }
                    }
                    // The list is refreshed whenever a response arrived, even if no option
                    // matched.
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                SMALog.e(e);
                e.printStackTrace();
            }
        }
    }


    /**
     * Clears every option's answer and saves each one. The list is not refreshed here, so the
     * caller must rebind the rows.
     */
    protected void resetOptionListData() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {

                // setting student answer to null
                list.get(i).setStudent_answer(null);

                // saving null data in db now
                list.get(i).save();
            }
        }
    }

    public void setValueChanged(boolean valueChanged) {
        this.valueChanged = valueChanged;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The mode is checked on every bind, so a subclass only needs to supply the two rendering
        // methods.
        if (viewAnswerUI) {

            holder.viewAnswerUi(position);
        } else {
            holder.updateData(position);

        }
    }

    /**
     * Inner rather than static, so subclass holders can reach the adapter's list, context and
     * flags directly.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void viewAnswerUi(int position);

        protected abstract void updateData(int position);
    }
}
