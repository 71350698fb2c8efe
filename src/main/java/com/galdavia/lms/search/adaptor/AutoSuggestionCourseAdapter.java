/*
 * Shows search suggestions as a list with one header row followed by one row per course whose
 * title matches the typed text. getFilter runs a SuggestionFilter over the full course list. The
 * filter stores the typed text in filterText and copies the matches into filteredSuggestionList,
 * which drives both getItemCount and the binding of each row. Tapping the header's clear text
 * empties both lists and calls the clear listener. Tapping a course row sends that course to the
 * hosting SearchActivity.
 */
package com.galdavia.lms.search.adaptor;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.SearchType;
import com.galdavia.lms.db.teacher.TCourse;
import com.galdavia.lms.search.activity.SearchActivity;
import com.galdavia.lms.search.listener.OnSearchListener;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import java.util.ArrayList;
import java.util.List;

public class AutoSuggestionCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder > implements Filterable {
    /**
     * The last text the filter ran with; item rows read it to find which part of the title to
     * colour.
     */
    String filterText;
    /**
     * Set only when the header view holder is built, so it stays null until the header row has
     * been created.
     */
    AppFontTextView suggestionClearTv;
    private AppFontTextView recentSearchTv;
    /**
     * The list passed to the constructor, kept by reference: clearing it from the header also
     * empties the caller's list.
     */
    private List<TCourse> mSuggestionList;
    /**
     * The rows on screen: the course at index i is shown at adapter position i + 1, because
     * position 0 is the header.
     */
    private List<TCourse> filteredSuggestionList;
    View headerView = null;
    private Context mContext;
    private final SearchType mType;

    String mSource;
    OnSearchListener mOnTextSearchListener;
    IClearSuggestion onClearSuggestionListner;

    /**
     * Used both as the header's view type and as its adapter position.
     */
    private static int HEADER = 0;
    private static int ITEM = -1;

    public AutoSuggestionCourseAdapter(Context context, List<TCourse> items, SearchType type, String source) {
        mSuggestionList = items;
        mContext = context;
        this.filteredSuggestionList = new ArrayList<>();
        filteredSuggestionList.addAll(mSuggestionList);
        filterText = "";

        // The context must be a SearchActivity, otherwise this cast throws ClassCastException when
        // the adapter is built.
        mOnTextSearchListener = (SearchActivity) mContext;
        this.mType = type;
        this.mSource = source;
    }
    /**
     * Replaces the displayed rows directly, without filtering; a null list leaves zero rows, and
     * then the header is hidden too.
     */
    public void addFilteredList(ArrayList<TCourse> results){
        filteredSuggestionList.clear();
        if(results != null){
            filteredSuggestionList.addAll(results);
        }
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call, holding the current full list as its source.
        return new SuggestionFilter( mSuggestionList);
    }

        @Override
        public int getItemCount() {

            // With no matches nothing is shown, not even the header; otherwise one extra row is
            // added for the header, so 3 matches give 4 rows.
            if(filteredSuggestionList.size() == 0){
                return 0;
            }
            else{
                return filteredSuggestionList.size()+1;
            }
        }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a course row.
        return position == HEADER ? HEADER : ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, int position) {
        if (holder instanceof SuggestionHeaderViewHolder) {
            // the header has no data to bind
        } else if (holder instanceof SuggestionItemViewHolder) {
            SuggestionItemViewHolder itemViewHolder = (SuggestionItemViewHolder) holder;
            itemViewHolder.updateData(position -1); // -1 represents the header position
        } else {
            SMALog.e("no instance of viewholder found");
        }

    }



    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout based on the viewType.
        if (viewType == HEADER) {
            headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.material_suggest_clear_all, parent,false);
            return new SuggestionHeaderViewHolder(headerView);
        }else if (viewType == ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.material_suggest_row, parent,false);
            return new SuggestionItemViewHolder(view);

        }else {
            // Reached only if a view type other than the two returned by getItemViewType is passed
            // in.
            throw new RuntimeException("Could not inflate layout");
        }

    }

    public void setOnClearClickListener(IClearSuggestion onClearSuggestionListner) {
        this.onClearSuggestionListner = onClearSuggestionListner;
    }

    /**
     * Has an effect only after the header row has been created, because both header views are null
     * until then; it changes the header label and hides the clear text.
     */
    public void setSuggestionText() {
        if (recentSearchTv != null && this.suggestionClearTv != null) {
            recentSearchTv.setText(mContext.getString(R.string.suggestions));
            suggestionClearTv.setVisibility(View.GONE);

        }
    }

    public interface IClearSuggestion{
        void onClearClicked();
    }
    class SuggestionFilter extends Filter{
        private final List<TCourse> originalList;
        private final List<TCourse> filteredList;

        private SuggestionFilter(List<TCourse> originalList) {
            super();
            this.originalList = originalList;
            this.filteredList = new ArrayList<>();
        }
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            String filter = "original filtered list "+filteredSuggestionList;
            // The same filteredList object is reused on every run of this filter and is also what
            // results.values points to, so it is emptied first.
            filteredList.clear();
            final  FilterResults results = new  FilterResults();
            // Stored on the adapter so that rows bound after publishing can highlight this text.
            filterText = constraint.toString();

            // An empty query matches every course.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                for (final TCourse item : originalList) {
                    // Keeps a course when the lower-cased title contains the query as written.
                    if (item.getTitle().toLowerCase().contains(constraint)) {
                        filteredList.add(item);
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

            filteredSuggestionList.clear();
            // Copies the matches into the displayed list and then redraws every row, header
            // included.
            filteredSuggestionList.addAll((ArrayList<TCourse>) results.values);

            String filter = "publishing results "+filteredSuggestionList;
            notifyDataSetChanged();
        }
    }

    public class SuggestionHeaderViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        SuggestionHeaderViewHolder(View itemView) {
            super(itemView);
            suggestionClearTv = (AppFontTextView) itemView.findViewById(R.id.clear_all_text_view);
            suggestionClearTv.setOnClickListener(this);
            recentSearchTv = (AppFontTextView) itemView.findViewById(R.id.recentSearch);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.clear_all_text_view){
                filteredSuggestionList.clear();
                // Also empties the caller's list, so later filtering finds nothing until the list
                // is filled again.
                mSuggestionList.clear();
                notifyDataSetChanged();
                if (onClearSuggestionListner != null) {
                    onClearSuggestionListner.onClearClicked();
                }

            }

        }
    }


    public class SuggestionItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private final AppFontTextView tvOrganisation;
        AppFontTextView tvDomain;
        private int position;

        SuggestionItemViewHolder(View itemView) {
            super(itemView);
            tvOrganisation = (AppFontTextView) itemView.findViewById(R.id.tvOrganisation);
            tvDomain = (AppFontTextView) itemView.findViewById(R.id.tvDomain);
            itemView.setOnClickListener(this);
        }

        /**
         * Receives a list index, already shifted past the header, and keeps it so a click can find
         * the same course.
         */
        private void updateData(int position) {
            this.position = position;

            TCourse tCourse = filteredSuggestionList.get(position);

            SpannableString userFEed = new SpannableString(tCourse.getTitle());

            SpannableString courseName = new SpannableString( tCourse.getTitle() );


            ForegroundColorSpan fcsGreen = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.colorAccent));
            ForegroundColorSpan fcsBlue = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.colorAccent));


            try {
                // Finds the query inside the lower-cased title; for "Basic Algebra" and "alg" the
                // index is 6, so "Alg" (positions 6 to 9) is coloured.
                int startIndexOfLink = tCourse.getTitle().toLowerCase().indexOf(filterText.toString());
                if(startIndexOfLink!= -1) {
                    userFEed.setSpan(fcsGreen, startIndexOfLink, filterText.length() + startIndexOfLink, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }catch (Exception e){
                SMALog.e(e);
            }
            tvOrganisation.setText(userFEed);
            tvDomain.setText(tCourse.getCategory());



        }

        @Override
        public void onClick(View v) {
            AppUtil.hideSoftKeyboard((Activity) mContext);

            // Sends the course at the index stored by the last updateData, together with the
            // current query and the search type.
            mOnTextSearchListener.onSearchCourseAction( filteredSuggestionList.get(position), filterText, mType);



        }
    }

}
