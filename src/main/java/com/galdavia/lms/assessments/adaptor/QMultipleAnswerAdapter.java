/*
 * Renders a multiple-answer question as checkboxes. Each option stores its own state as the string
 * "true" or "false" in its student answer. A tap flips that option alone and rebinds the list. In
 * answer view, each box instead reflects the option's correct-answer flag.
 */
package com.galdavia.lms.assessments.adaptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.QuestionBase;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Option;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

public class QMultipleAnswerAdapter extends QBaseAdapter {

    public QMultipleAnswerAdapter(BaseActivity context, List<Option> list, QuestionBase questionBase, boolean isDisabledClicks, boolean isViewAnswer) {
        super(context, list, questionBase, isDisabledClicks, isViewAnswer);
    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_option_multiple_answer, parent, false);
        return new SSViewHolder(itemView);
    }

    class SSViewHolder extends QBaseAdapter.BaseViewHolder {
        final View      rootView;
        final AppFontTextView navItemName;
        private final View      layContainer;
        private final ImageView imgViewIcon;

        SSViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            imgViewIcon = rootView.findViewById(R.id.imgViewIcon);
            navItemName = rootView.findViewById(R.id.navItemName);
            layContainer = rootView.findViewById(R.id.layContainer);
        }

        @Override
        protected void updateData(final int position) {
            try {
                final Option     item        = list.get(position);
                final String     sa          = list.get(position).getStudent_answer();
                // Only a case-insensitive "true" shows a checked box; an empty answer, null,
                // "false" or any other text shows it unchecked.
                if (!TextUtils.isEmpty(sa) && Boolean.TRUE.toString().equalsIgnoreCase(sa)) {
                    imgViewIcon.setImageResource(R.drawable.ic_check_box_blue);
                } else {
                    imgViewIcon.setImageResource(R.drawable.ic_check_box_outline_blank);
                }
                navItemName.setText(item.getText());
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the question changed before the flip, on every tap.
                        setValueChanged(true);
                        // Flips the value read at bind time, which stays current because
                        // notifyDataSetChanged rebinds every row after each toggle. Anything but
                        // "true" becomes "true", so an empty answer becomes "true" on the first
                        // tap.
                        if (Boolean.TRUE.toString().equalsIgnoreCase(sa)) {
                            list.get(position).setStudent_answer(Boolean.FALSE.toString());
                        } else {
                            list.get(position).setStudent_answer(Boolean.TRUE.toString());
                        }
                        // Rebinding all rows refreshes the icon and gives each click listener the
                        // newly stored value.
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
            String correctTxt = list.get(position).getAnswer();
            // The correct-answer field uses the same "true" flag form as the student answer, so
            // the box is checked only for a case-insensitive "true".
            if (!TextUtils.isEmpty(correctTxt) && Boolean.TRUE.toString().equalsIgnoreCase(correctTxt)) {
                imgViewIcon.setImageResource(R.drawable.ic_check_box_blue);
            } else {
                imgViewIcon.setImageResource(R.drawable.ic_check_box_outline_blank);
            }
            navItemName.setText(option.getText());
        }
    }

}
