/*
 * Renders a true/false question as tappable rows, highlighting each option whose student answer is
 * "true". A tap first calls resetOptionListData, then flips the tapped option using the value read
 * at bind time, and then rebinds. In answer view, the highlight follows each option's
 * correct-answer flag instead.
 */
package com.galdavia.lms.assessments.adaptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.QuestionBase;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Option;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

public class QTrueFalseAdapter extends QBaseAdapter {

    public QTrueFalseAdapter(BaseActivity context, List<Option> list, QuestionBase questionBase, boolean isDisabledClicks, boolean isViewAnswer) {
        super(context, list, questionBase, isDisabledClicks, isViewAnswer);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view, so layout_ attributes on the layout's root view are not
        // applied.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_option_true_false, null);
        return new SSViewHolder(itemView);
    }

    class SSViewHolder extends BaseViewHolder {
        private final View             layContainer;
        final         View             rootView;
        final         AppFontTextView navItemName;

        SSViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            navItemName = rootView.findViewById(R.id.navItemName);
            layContainer = rootView.findViewById(R.id.layContainer);
        }

        @Override
        protected void updateData(final int position) {
            try {
                final Option option = list.get(position);
                // Holds the option's student answer: a case-insensitive "true" gets the blue
                // background, and anything else, including empty, gets white.
                final String correctTxt = list.get(position).getStudent_answer();
                if (!TextUtils.isEmpty(correctTxt) && Boolean.TRUE.toString().equalsIgnoreCase(correctTxt)) {
                    layContainer.setBackgroundResource(R.drawable.round_corner_blue);
                } else {
                    layContainer.setBackgroundResource(R.drawable.round_corner_white);
                }
                navItemName.setText(option.getText());
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // resetOptionListData runs first, but the flip below reads correctTxt as
                        // captured at bind time. A row bound as "true" becomes "false", and any
                        // other becomes "true".
                        resetOptionListData();
                        if (Boolean.TRUE.toString().equalsIgnoreCase(correctTxt)) {
                            list.get(position).setStudent_answer(Boolean.FALSE.toString());
                        } else {
                            list.get(position).setStudent_answer(Boolean.TRUE.toString());
                        }
                        setValueChanged(true);
                        notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void viewAnswerUi(int position) {
            final Option option = list.get(position);
            final String correctTxt = list.get(position).getAnswer();
            // Answer view applies the same blue or white rule to the option's correct-answer
            // field.
            if (!TextUtils.isEmpty(correctTxt) && Boolean.TRUE.toString().equalsIgnoreCase(correctTxt)) {
                layContainer.setBackgroundResource(R.drawable.round_corner_blue);
            } else {
                layContainer.setBackgroundResource(R.drawable.round_corner_white);
            }
            navItemName.setText(option.getText());
        }
    }

}
