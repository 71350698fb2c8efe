/*
 * Shows the covered topics as RecyclerView rows, grouping consecutive topics under a course
 * heading. Each row can show a course name, the topic, and its subtopics joined into one text
 * block. The heading is drawn only on the first row of a run of rows with the same course name.
 * The result therefore depends on list order: topics must arrive grouped by course for each course
 * to get a single heading.
 */
package com.galdavia.lms.overview.adaptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Overviewtopic;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

public class OverviewTopicAdaptor  extends RecyclerView.Adapter<OverviewTopicAdaptor.SSViewHolder> {
    private final BaseActivity context;

    private final List<Overviewtopic> list;
    public OverviewTopicAdaptor(BaseActivity context, List<Overviewtopic> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public void onBindViewHolder(final SSViewHolder holder, final int position) {
        // Binding errors are printed and swallowed, leaving the row with the text its recycled
        // views held before.
        try {
            holder.updataData(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View customView = inflater.inflate(R.layout.item_overview_topic_subtopic, parent, false);

        // Return a new holder instance
        return new SSViewHolder(customView);
    }

    class SSViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
         final AppFontTextView tvCourseName;
         final AppFontTextView tvTopic;
        final AppFontTextView tvSubTopic;

        SSViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            tvTopic = itemView.findViewById(R.id.tvTopic);
            tvSubTopic = itemView.findViewById(R.id.tvSubTopic);
        }

        public void updataData(int pos) {
           Overviewtopic overviewtopic = list.get(pos);
            tvCourseName.setText(overviewtopic.getParentcoursename());
            tvTopic.setText(overviewtopic.getTopic());
            // The first row is compared against an empty string, so it shows its course name
            // whenever that name is non-empty. The comparison ignores case: for course names Math,
            // math, Physics the headings are shown, hidden, shown.
            String parentCourse = pos > 0 ? list.get(pos - 1).getParentcoursename() : "";
            if(!TextUtils.isEmpty(overviewtopic.getParentcoursename()) && !overviewtopic.getParentcoursename().equalsIgnoreCase(parentCourse)){
                tvCourseName.setVisibility(View.VISIBLE);
            }
            else {
                tvCourseName.setVisibility(View.GONE);
            }


            // Subtopics are joined with newlines, so two entries A and B appear as two lines in
            // one text view.
            if(overviewtopic.getTopic_subtopic()!=null && overviewtopic.getTopic_subtopic().size()>0){

                tvSubTopic.setText(TextUtils.join("\n",overviewtopic.getTopic_subtopic()));
                tvSubTopic.setVisibility(View.VISIBLE);
            }
            else {
                // With no subtopics the text is cleared. The empty view is hidden when the row has
                // a course name, but left visible when it has none.
                tvSubTopic.setText("");
                if(!TextUtils.isEmpty(overviewtopic.getParentcoursename())){
                    tvSubTopic.setVisibility(View.GONE);
                }
                else{
                    tvSubTopic.setVisibility(View.VISIBLE);
                }
            }
         }

        }

}
