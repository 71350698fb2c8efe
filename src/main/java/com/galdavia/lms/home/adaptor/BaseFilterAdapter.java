/*
 * Base RecyclerView adapter for filter categories, each row a title and an icon from one shared
 * layout. Subclasses fill rows and handle taps in onChildBindViewHolder, and onBindViewHolder
 * wraps that call so a binding exception is printed instead of thrown. The list is held by
 * reference and its checked flags are changed in place, so the caller's list sees each change.
 * getSelectedFilters reads those flags back, and refreshList swaps in a new list.
 */
package com.galdavia.lms.home.adaptor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.home.listener.CourseFilterListener;
import com.galdavia.lms.home.utils.FilterCategory;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFilterAdapter extends RecyclerView.Adapter<BaseFilterAdapter.TLViewHolder> {
    /**
     * Not final because refreshList replaces it.
     */
    protected List<FilterCategory> list;
    protected final Activity context;
    protected final CourseFilterListener courseFilterListener;

    public BaseFilterAdapter(Activity context, List<FilterCategory> list, CourseFilterListener courseFilterListener) {
        this.context = context;
        this.list = list;
        this.courseFilterListener = courseFilterListener;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds a new list of the checked categories in list order; it is empty when none is checked.
     */
    public List<FilterCategory> getSelectedFilters() {
        List<FilterCategory> selectedFilterList = new ArrayList<>();
        for (FilterCategory filterCategory : list) {
            if (filterCategory.isChecked()) {
                selectedFilterList.add(filterCategory);
            }
        }
        return selectedFilterList;
    }

    /**
     * The keyword is not used; the given list replaces the current one and every row is redrawn.
     */
    public void refreshList(List<FilterCategory> list, String keyword) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Only clears the flags without notifying, so callers must redraw afterwards.
     */
    protected void resetFilters() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsChecked(false);
        }
    }

    public abstract void onChildBindViewHolder(TLViewHolder holder, int position);

    @Override
    public void onBindViewHolder(TLViewHolder holder, int position) {
        try {
        onChildBindViewHolder(holder,position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TLViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_course, parent, false);
        return new TLViewHolder(view);
    }

    /**
     * Holds the title and icon views that subclasses set while binding.
     */
    class TLViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        protected final AppFontTextView tvTitle;
        protected final ImageView image;

        TLViewHolder(View view) {
            super(view);
            rootView = view;
            tvTitle = view.findViewById(R.id.tvTitle);
            image = view.findViewById(R.id.image);
        }
    }
}
