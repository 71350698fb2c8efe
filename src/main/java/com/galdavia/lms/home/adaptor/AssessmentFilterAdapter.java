/*
 * Shows filter categories as a single-choice list with radio icons, on top of the shared filter
 * adapter. A tap clears every category, calls the listener with the list while all are unchecked,
 * then toggles the tapped one, so at most one stays checked. It also sets a shared static flag
 * telling whether a category other than "All" is chosen, then redraws every row.
 */
package com.galdavia.lms.home.adaptor;

import android.app.Activity;
import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.home.listener.CourseFilterListener;
import com.galdavia.lms.home.utils.FilterCategory;
import com.galdavia.lms.settings.MyConstants;

import java.util.List;

public class AssessmentFilterAdapter extends BaseFilterAdapter {


    public AssessmentFilterAdapter(Activity context, List<FilterCategory> list, CourseFilterListener courseFilterListener) {
        super(context, list, courseFilterListener);
    }

    @Override
    public void onChildBindViewHolder(TLViewHolder holder, int position) {
        try {
            final FilterCategory filterCategory = list.get(position);
            holder.tvTitle.setText(filterCategory.getmCategoryLabel());
            // The stored checked flag alone picks the filled or empty radio icon.
            if (list.get(position).isChecked()) {
                holder.image.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
            } else {
                holder.image.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetFilters();
                    courseFilterListener.onFilterApplied(list);
                    // Because resetFilters just set every flag to false, this toggle always makes
                    // the tapped item checked, so tapping a checked item keeps it checked.
                    list.get(position).setIsChecked(!list.get(position).isChecked());
                    // Matched ignoring case, so "ALL" also clears the flag.
                    if(list.get(position).getmCategoryLabel().equalsIgnoreCase("All")){
                        MyConstants.assessmentfiltered=false;
                    }else{
                        MyConstants.assessmentfiltered=true;
                    }
                    // A full redraw is needed because resetFilters changed the flags of rows other
                    // than the tapped one.
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
