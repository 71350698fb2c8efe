/*
 * Renders a single-choice question as radio buttons. The chosen option's student answer is "true"
 * and each other option's is "false". A tap on the row or the button marks that option alone and
 * rebinds the list. In answer view, each button reflects the option's correct-answer flag.
 */
package com.galdavia.lms.assessments.adaptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.QuestionBase;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Option;

import java.util.List;

public class QSingleSelectionAdapter extends QBaseAdapter {

    /**
     * Adapter position of the row last selected by a tap; it starts at -1 and is never set from
     * stored answers.
     */
    private int checkedPosition = -1;

    public QSingleSelectionAdapter(BaseActivity context, List<Option> list, QuestionBase questionBase, boolean isDisabledClicks, boolean isViewAnswer) {
        super(context, list, questionBase, isDisabledClicks, isViewAnswer);
    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_option_single_selection, parent, false);
        return new SSViewHolder(itemView);
    }

    class SSViewHolder extends QBaseAdapter.BaseViewHolder {
        private final View        layContainer;
        final         View        rootView;
        private final RadioButton radioOption;

        SSViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            layContainer = rootView.findViewById(R.id.layContainer);
            radioOption = rootView.findViewById(R.id.rbSingleOption);
        }

        @Override
        protected void updateData(final int position) {
            try {
                final Option item = list.get(position);
                final String sa = list.get(position).getStudent_answer();
                // Only a case-insensitive "true" checks the button; any other value, including
                // empty, leaves it unchecked.
                if (!TextUtils.isEmpty(sa) && Boolean.TRUE.toString().equalsIgnoreCase(sa)) {
                    radioOption.setChecked(true);
                } else {
                    radioOption.setChecked(false);
                }
                radioOption.setText(item.getText());
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored on the row last selected here and on an option already
                        // stored as "true". Otherwise every option is set to "false" before the
                        // tapped one is set to "true", so after a tap exactly one option is
                        // "true".
                        if (checkedPosition != getAdapterPosition() && !Boolean.TRUE.toString().equalsIgnoreCase(sa)) {
                            setValueChanged(true);
                            for (Option option : list) {
                                option.setStudent_answer(Boolean.FALSE.toString());
                            }
                            list.get(position).setStudent_answer(Boolean.TRUE.toString());
                            checkedPosition = getAdapterPosition();
                            notifyDataSetChanged();
                        }
                    }
                };
                // The same listener goes on both the row and the radio button, so a tap on either
                // runs the same selection logic.
                rootView.setOnClickListener(clickListener);
                radioOption.setOnClickListener(clickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void viewAnswerUi(int position) {
            final Option option = list.get(position);
            final String correctTxt = list.get(position).getAnswer();
            // The correct-answer field uses the same "true" flag as the student answer.
            if (!TextUtils.isEmpty(correctTxt) && Boolean.TRUE.toString().equalsIgnoreCase(correctTxt)) {
                radioOption.setChecked(true);
            } else {
                radioOption.setChecked(false);
            }
            radioOption.setText(option.getText());
        }
    }

}
