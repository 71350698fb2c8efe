/*
 * Shows filter categories as a multi-choice list with checkbox icons, on top of the shared filter
 * adapter. Unlike the single-choice assessment variant, a tap toggles only the tapped category, so
 * any number can be checked. The listener gets the list before the toggle is applied, and then
 * every row is redrawn.
 */
package com.galdavia.lms.home.adaptor;

import android.app.Activity;
import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.home.listener.CourseFilterListener;
import com.galdavia.lms.home.utils.FilterCategory;

import java.util.List;

public class CourseFilterAdapter extends BaseFilterAdapter {


    public CourseFilterAdapter(Activity context, List<FilterCategory> list, CourseFilterListener courseFilterListener) {
        super(context, list, courseFilterListener);
    }

    /**
     * Same count as the base class: one row per category.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onChildBindViewHolder(TLViewHolder holder, int position) {
        try {
            final FilterCategory filterCategory = list.get(position);
            holder.tvTitle.setText(filterCategory.getmCategoryLabel());
            // The checked flag picks the filled or outline checkbox icon.
            if (list.get(position).isChecked()) {
                holder.image.setImageResource(R.drawable.ic_check_box_blue);
            } else {
                holder.image.setImageResource(R.drawable.ic_check_box_outline_blank);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    courseFilterListener.onFilterApplied(list);
                    // Flips the flag in place in the shared list, so getSelectedFilters sees it.
                    list.get(position).setIsChecked(!list.get(position).isChecked());
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
