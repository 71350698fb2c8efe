/*
 * Lists questions kept for a later attempt, one row per Question. Each row shows the question's
 * HTML text, a "Q" plus index label and its attempt state. A tap on a row is handed to the
 * listener with that row's Question.
 */
package com.galdavia.lms.assessments.adaptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.listener.AttemptLaterQuestionListener;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Question;
import com.galdavia.uimodule.util.UIUtils;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

public class AttemptLaterQuestionAdapter
        extends RecyclerView.Adapter<AttemptLaterQuestionAdapter.SSViewHolder> {

    /**
     * Read by position at bind time; the adapter keeps the caller's list reference.
     */
    private final List<Question> list;
    private final BaseActivity context;

    /**
     * May be null, in which case taps on rows do nothing.
     */
    private final AttemptLaterQuestionListener listener;

    public AttemptLaterQuestionAdapter(BaseActivity context, List<Question> list,
                                       AttemptLaterQuestionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(SSViewHolder holder, int position) {

        // Exceptions during binding are printed and swallowed so one bad question does not stop
        // the rest of the list from showing.
        try {
            final Question question = list.get(position);
            holder.navItemName.setText(UIUtils.fromHtml(question.getQuestion()));
            holder.navItemName.setTextColor(ContextCompat.getColor(context, R.color.accent_color));

            // Example: a question with index 3 is labelled "Q3".
            holder.tcQuizNo.setText("Q"+question.getIndex());

            // A null or empty attemptstat is shown as the NOT_ATTEMPTED type string.
            String status = TextUtils.isEmpty(question.getAttemptstat())?
                    Question.AttemptState.NOT_ATTEMPTED.getType() : question.getAttemptstat();
            holder.tvStatus.setText(status);

            // Set again on each bind so the captured question always matches the row's current
            // position.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickAttemptLaterQuestion(question);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_attempt_later, viewGroup, false);
        return new SSViewHolder(itemView);
    }

    class SSViewHolder
            extends RecyclerView.ViewHolder {

        /**
         * The whole item view is the tap target.
         */
        final View rootView;
        final AppFontTextView navItemName;
        private final AppFontTextView tcQuizNo;
        private final AppFontTextView tvStatus;

        SSViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            navItemName = itemView.findViewById(R.id.navItemName);
            tcQuizNo = itemView.findViewById(R.id.tcQuizNo);
            tvStatus = itemView.findViewById(R.id.tvStatus);

        }
    }
}
