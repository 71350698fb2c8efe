/*
 * Renders a list of answer strings as rows whose background and text colours follow one answer
 * type chosen for the whole list, so correct, incorrect and partially correct answers each get
 * their own colour pair.
 */
package com.galdavia.lms.ombook.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Question;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

public class OMBAnswerAdapter extends RecyclerView.Adapter<OMBAnswerAdapter.SSViewHolder> {

    private final List<String> list;
    /**
     * Compared against Question.AnswerIntType values; it is fixed per adapter, so every row gets
     * the same colour pair.
     */
    private final int type;
    private final Context context;

    public OMBAnswerAdapter(Context context, List<String> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final SSViewHolder holder, int i) {
        try {
            String answer = list.get(i);
            holder.navItemName.setText(answer);
            // The background goes on layNaviContainer and the text colour on navItemName. A type
            // that matches none of the three branches sets no colours, so the row keeps the
            // colours of its inflated layout; because type never changes, recycled rows never mix
            // colour pairs.
            if (type == Question.AnswerIntType.CORRECT.getType()) {
                holder.layNaviContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.correct_answer_bg));
                holder.navItemName.setTextColor(ContextCompat.getColor(context, R.color.correct_answer_text));
            } else if (type == Question.AnswerIntType.INCORRECT.getType()) {
                holder.layNaviContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.incorrect_answer_bg));
                holder.navItemName.setTextColor(ContextCompat.getColor(context, R.color.incorrect_answer_text));
            } else if (type == Question.AnswerIntType.PARTIALLY_CORRECT.getType()) {
                holder.layNaviContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.partial_correct_answer_bg));
                holder.navItemName.setTextColor(ContextCompat.getColor(context, R.color.partial_correct_answer_text));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_omb_answer, null);
        return new SSViewHolder(view);
    }

    class SSViewHolder extends RecyclerView.ViewHolder {
        final AppFontTextView navItemName;
        final View rootView;
        /**
         * The container that takes the row background; if item_omb_answer lacks this id, binding
         * throws and the catch leaves the row uncoloured.
         */
        private final View layNaviContainer;

        SSViewHolder(View view) {
            super(view);
            rootView = view;
            navItemName = view.findViewById(R.id.navItemName);
            layNaviContainer = view.findViewById(R.id.layNaviContainer);
        }
    }
}
