/*
 * Fills a grid with one numbered cell per question: a tick image if the question is attempted, an
 * unanswered image otherwise, and a dot if it is bookmarked. Given a section, it covers only the
 * inclusive slice of the shared question list between the section's lower and upper bounds.
 * Without a section it covers the whole list. Tapping a cell passes the matching question to the
 * attempt-later listener.
 */
package com.galdavia.lms.assessments.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.SectionQuestions;
import com.galdavia.lms.assessments.listener.AttemptLaterQuestionListener;
import com.galdavia.lms.db.Question;

import java.util.List;

public class QuestionGridAdapter extends RecyclerView.Adapter<QuestionGridAdapter.ViewHolder> {
    Context mContext;
    SectionQuestions sectionQuestions;
    List<Question> allquestion;
    Question question;
    List<Question> everyQuestion;
    AttemptLaterQuestionListener listener;
    ViewHolder viewHolder;

    public QuestionGridAdapter(Context context, SectionQuestions sectionQuestions, List<Question> allquestion, AttemptLaterQuestionListener listener,List<Question> everyQuestion) {
        mContext = context;
        this.sectionQuestions = sectionQuestions;
        this.allquestion = allquestion;
        this.listener = listener;
        this.everyQuestion= everyQuestion;

    }

    @Override
    public int getItemCount() {
        // Bounds are inclusive, so a section with lower bound 4 and upper bound 9 yields 9 - 4 + 1
        // = 6 cells; with no section the count is the full list size.
        if(sectionQuestions!=null)
            return sectionQuestions.getUpperbound() - sectionQuestions.getLowerbound() + 1;
        else
            return allquestion.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if(sectionQuestions!=null) {
            // Adapter positions are relative to the section, so the lower bound is added back:
            // position 0 of that 4..9 section reads list index 4.
            question = allquestion.get(sectionQuestions.getLowerbound() + position);
            holder.setIndex(allquestion.get(sectionQuestions.getLowerbound() + position).getIndex());
        }
        else
            question= allquestion.get(position);

        // Attempt state is compared case-insensitively against the ATTEMPTED type, and any other
        // value shows the unanswered image; the label is the question's own index in both cases,
        // not the adapter position.
        if (Question.AttemptState.ATTEMPTED.getType().equalsIgnoreCase(question.getAttemptstat())) {
            holder.iv.setImageResource(R.drawable.right);
            holder.tv.setText(String.valueOf(question.getIndex()));
        } else {
            holder.iv.setImageResource(R.drawable.unanswered);
            holder.tv.setText(String.valueOf(question.getIndex()));
        }
        // Only a bookmark value of exactly 1 shows the dot; visibility is set both ways because a
        // recycled holder keeps the previous cell's state.
        if (question.getBookmark()==1) {
            holder.dot.setVisibility(View.VISIBLE);
        }
        else
            holder.dot.setVisibility(View.GONE);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolves the same list index as the binding above, so the listener receives the
                // question shown in the tapped cell.
                if(sectionQuestions != null)
                    listener.onClickAttemptLaterQuestion(allquestion.get(position+sectionQuestions.getLowerbound()));
                else
                    listener.onClickAttemptLaterQuestion(allquestion.get(position));

            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item, null);
        return new ViewHolder(v);
    }

    /**
     * Caches the cell's label, status image, bookmark dot and clickable container, looked up once
     * per inflated grid_item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public ImageView iv,dot;
        RelativeLayout relativeLayout;
        public int index;

        public ViewHolder(View v) {
            super(v);
            tv = (TextView) v.findViewById(R.id.icon_text);
            iv = (ImageView) v.findViewById(R.id.icon_image);
            dot = (ImageView) v.findViewById(R.id.dot);
            relativeLayout=(RelativeLayout) v.findViewById(R.id.relative);
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

}
