/*
 * Lists quiz sections as rows, each with an upper-cased section title and a nested four-column
 * question grid. Every row gives its own QuestionGridAdapter the same full question list and
 * listener together with its section, and the grid selects that section's slice by bounds. With no
 * section array it shows a single row whose grid covers all questions and whose title is hidden.
 */
package com.galdavia.lms.assessments.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.SectionQuestions;
import com.galdavia.lms.assessments.listener.AttemptLaterQuestionListener;
import com.galdavia.lms.db.Question;

import java.util.List;

public class SectionsAdapter extends RecyclerView.Adapter<SectionsAdapter.CustomViewHolder> {
    private Context mContext;
    private SectionQuestions[] sectionQuestions;
    List<Question> allquestion;
    AttemptLaterQuestionListener listener;

    SectionQuestions sectionQuestions1;

    public SectionsAdapter(Context context,SectionQuestions[] sectionQuestions, List<Question> allquestion, AttemptLaterQuestionListener listener)
    {
        this.sectionQuestions= sectionQuestions;
        mContext= context;
        this.allquestion= allquestion;
        this.listener= listener;
    }

    @Override
    public int getItemCount() {
        // A null section array still produces one row, so the whole question list is shown
        // ungrouped.
        if(sectionQuestions!=null)
            return sectionQuestions.length;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        if(sectionQuestions!= null) {
            sectionQuestions1 = sectionQuestions[i];
            customViewHolder.textView.setText(sectionQuestions[i].getSectionname().toUpperCase());
            // the grid reads the section's questions from the whole list by their bounds
            QuestionGridAdapter adapter = new QuestionGridAdapter(mContext, sectionQuestions[i], allquestion, listener, allquestion);
            customViewHolder.recycler.setAdapter(adapter);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the title's space in the row layout.
            customViewHolder.textView.setVisibility(View.INVISIBLE);
            // A null section makes the grid count and index over the whole list.
            QuestionGridAdapter adapter = new QuestionGridAdapter(mContext, null, allquestion, listener,allquestion);
            customViewHolder.recycler.setAdapter(adapter);
        }

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sections, null);
        return new CustomViewHolder(view, mContext);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView textView;
        protected RecyclerView recycler;
        protected Context mContext;

        public CustomViewHolder(View view, Context context) {
            super(view);
            textView = (TextView) view.findViewById(R.id.sectionname);
            recycler = (RecyclerView) view.findViewById(R.id.recycler);
            // Each row's grid gets its own four-column layout manager, set once when the holder is
            // created and kept across rebinds.
            recycler.setLayoutManager(new GridLayoutManager(context, 4));
        }


    }
}
