/*
 * Shows one typed-answer row per option for numerical, fill-in-the-blank and other text questions,
 * choosing the row layout from the question type given at construction. On binding, each row
 * holder shows the stored student answer, either in an edit field or, when clicks are disabled, in
 * a read-only label. It then attaches a text watcher that writes every edit back into that
 * option's student answer and marks the value as changed. viewAnswerUi instead fills the field
 * with the option's own text.
 */
package com.galdavia.lms.assessments.adaptor;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.QuestionBase;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.QuestionType;
import com.galdavia.lms.db.Option;
import com.galdavia.uimodule.views.AppFontEditText;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

public class QNumricalAdapter extends QBaseAdapter {

    /**
     * Picks the row layout; any type other than NUMERICAL or BLANKS gets the sort-answer layout.
     */
    private final QuestionType type;

    public QNumricalAdapter(BaseActivity context, List<Option> list, QuestionBase questionBase, QuestionType type, boolean isDisabledClicks, boolean isViewAnswer) {
        super(context, list, questionBase, isDisabledClicks, isViewAnswer);
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View itemView;
        if (type == QuestionType.NUMERICAL) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_option_numrical, parent, false);
        } else if (type == QuestionType.BLANKS) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_option_blank, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_option_sort_answer, parent, false);
        }

        return new SSViewHolder(itemView);
    }

    class SSViewHolder extends QBaseAdapter.BaseViewHolder {
        final         View    rootView;
        private final View    layContainer;
        final         AppFontEditText navItemName;
        /**
         * May be null when the inflated layout has no view with this id, so updateData checks it
         * before use.
         */
        final         AppFontTextView tvNavItemName;
        /**
         * Kept so that a recycled holder can detach its old watcher on rebind. Otherwise the old
         * watcher, bound to the earlier position, would keep writing edits into that option.
         */
        private TextWatcher textWatcher;

        SSViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            navItemName = rootView.findViewById(R.id.navItemName);

            tvNavItemName = rootView.findViewById(R.id.tvNavItemName);
            layContainer = rootView.findViewById(R.id.layContainer);
        }


        @Override
        protected void updateData(final int position) {
            // Any exception during binding is printed and swallowed, which can leave the row only
            // partly bound.
            try {
                final String stAns = list.get(position).getStudent_answer();

                // When disabled, the label shows the answer. An empty answer, such as "", brings
                // back the edit field and hides the label.
                if (isDisabledClicks) {
                    if (tvNavItemName != null) {
                        tvNavItemName.setText(stAns);
                        navItemName.setVisibility(View.GONE);
                        tvNavItemName.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(stAns)) {
                            navItemName.setVisibility(View.VISIBLE);
                            tvNavItemName.setVisibility(View.GONE);
                        }
                    }
                } else {
                    navItemName.setVisibility(View.VISIBLE);
                    if (tvNavItemName != null) {
                        tvNavItemName.setVisibility(View.GONE);
                    }
                }

                // The old watcher must be removed before setText below, or setting the stored text
                // would fire it and overwrite another row's answer.
                if (textWatcher != null) {
                    navItemName.removeTextChangedListener(textWatcher);
                }
                navItemName.setText(stAns);
                // Called on every bind, even when the user has made no edit.
                setValueChanged(true);
                // Captures this bind's position, so edits always go to the option bound here.
                textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Reads the field rather than s. An empty edit, or the literal text null
                        // in any case (for example "NULL"), is saved as an empty answer; anything
                        // else is saved as typed.
                        final String editedTextString = navItemName.getText().toString();
                        final String cnt = editedTextString + "null";
                        if (TextUtils.isEmpty(editedTextString) || editedTextString.equalsIgnoreCase("null")) {
                            String pos = "" + position;
                            list.get(position).setStudent_answer("");
                            setValueChanged(true);
                        }
                        if (!TextUtils.isEmpty(editedTextString) && !editedTextString.equalsIgnoreCase("null")) {
                            list.get(position).setStudent_answer(editedTextString); // the plain text: the JSON that sends it quotes it
                            setValueChanged(true);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                    }
                };
                navItemName.addTextChangedListener(textWatcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void viewAnswerUi(int position) {
            // Uses INVISIBLE rather than GONE, so the hidden label still takes up its space.
            final Option option = list.get(position);
            navItemName.setText(option.getText());
            tvNavItemName.setVisibility(View.INVISIBLE);
            String correctTxt = ""+option.getText();

        }
    }
}
