/*
 * Binds a list of title and value pairs into the two text views of the assessment detail row
 * layout, one pair per row. A null list is shown as empty, and the adapter never changes the list.
 */
package com.galdavia.lms.assessments.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.utils.AStringItem;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

/** Label / value rows of the assessment details (dates, grade, attempts, ...). */
public class AssessmentDetailsAdapter extends RecyclerView.Adapter<AssessmentDetailsAdapter.SMAViewHolder> {

    private final BaseActivity context;
    private final List<AStringItem> list;

    public AssessmentDetailsAdapter(BaseActivity context, List<AStringItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public SMAViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_assessment_detail_row, viewGroup, false);
        return new SMAViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SMAViewHolder holder, int position) {
        // Both texts are set on every bind, so a recycled row never keeps the previous item's
        // values.
        AStringItem item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvValue.setText(item.getValue());
    }

    /**
     * Static because it needs no adapter state.
     */
    static class SMAViewHolder extends RecyclerView.ViewHolder {
        final AppFontTextView tvTitle;
        final AppFontTextView tvValue;

        SMAViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }
}
