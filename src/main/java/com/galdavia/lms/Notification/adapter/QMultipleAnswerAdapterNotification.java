/*
 * Shows the options of a multiple-answer question in a list, each with a check-box icon chosen by
 * whether the option's answer string reads "true" in any case. Unless clicks are disabled, tapping
 * a row flips that answer string between "true" and "false", moves the shared MyConstants.answer
 * counter by one and redraws only that row. The option objects are changed in place, so a caller
 * reads the student's choices back through getList().
 */
package com.galdavia.lms.Notification.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.QuestionBase;
import com.galdavia.lms.settings.MyConstants;
import com.galdavia.network.model.response.TakeQuizResponse;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

/**
 * Options of a pushed multiple-answer question; MyConstants.answer counts the options ticked.
 */
public class QMultipleAnswerAdapterNotification extends RecyclerView.Adapter<QMultipleAnswerAdapterNotification.SSViewHolder> {

    private final List<TakeQuizResponse.QuestionRes.OptionRes> list;
    private final boolean isDisabledClicks;

    public QMultipleAnswerAdapterNotification(Context context, List<TakeQuizResponse.QuestionRes.OptionRes> list,
                                              QuestionBase questionBase, boolean viewAnswerUI, boolean isDisabledClicks) {
        this.list = list;
        // Either flag makes the list read only, so the holder needs to test only this one field.
        this.isDisabledClicks = viewAnswerUI || isDisabledClicks;
        // The shared counter starts again at zero whenever an adapter is built, whatever the
        // options already hold.
        MyConstants.answer = 0;
    }

    public List<TakeQuizResponse.QuestionRes.OptionRes> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SSViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_option_multiple_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(SSViewHolder holder, int position) {
        holder.updateData(position);
    }

    class SSViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final AppFontTextView navItemName;
        private final ImageView imgViewIcon;

        SSViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            imgViewIcon = rootView.findViewById(R.id.imgViewIcon);
            navItemName = rootView.findViewById(R.id.navItemName);
        }

        void updateData(final int position) {
            final TakeQuizResponse.QuestionRes.OptionRes item = list.get(position);
            // The answer is compared with "true" ignoring case, so "TRUE" counts as ticked, and
            // null or any other value counts as unticked.
            final boolean checked = Boolean.TRUE.toString().equalsIgnoreCase(item.getAnswer());
            imgViewIcon.setImageResource(checked ? R.drawable.ic_check_box_blue : R.drawable.ic_check_box_outline_blank);
            navItemName.setText(item.getText());
            if (isDisabledClicks) {
                // A recycled row may still carry a listener from an earlier binding, so it is
                // cleared before returning.
                rootView.setOnClickListener(null);
                return;
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setAnswer(checked ? Boolean.FALSE.toString() : Boolean.TRUE.toString());
                    // Ticking moves the count from 2 to 3, and unticking moves it from 3 back to
                    // 2. The checked value was captured at bind time, and notifyItemChanged
                    // rebinds the row so the next tap sees the new state.
                    MyConstants.answer += checked ? -1 : 1;
                    notifyItemChanged(position);
                }
            });
        }
    }
}
