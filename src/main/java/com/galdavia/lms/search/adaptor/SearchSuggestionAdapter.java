/*
 * Shows keyword suggestions as a list with one header row followed by one row per string that
 * matches the typed text. getFilter runs a SuggestionFilter over the full keyword list; the filter
 * records the query in filterText and fills filteredSuggestionList, which onBindViewHolder reads
 * to colour the matching part of each row. Tapping a row reads the text shown in it. For course
 * searches, that text is moved to the front of a list of recent searches kept in preferences. The
 * text is then passed to the hosting SearchActivity. Tapping the header's clear text empties both
 * lists and notifies the clear listener.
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
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.SearchType;
import com.galdavia.lms.search.activity.SearchActivity;
import com.galdavia.lms.search.listener.OnSearchListener;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder > implements
        Filterable {
    /**
     * The last text the filter ran with; binding uses it to colour the matching part of each
     * suggestion.
     */
    String filterText;
    String mSource;
    /**
     * Filled in only when the header view holder is built; null before then.
     */
    AppFontTextView suggestionClearTv;
    OnSearchListener mOnTextSearchListener;
    IClearSuggestion onClearSuggestionListner;
    private AppFontTextView recentSearchTv;
    /**
     * The caller's list, kept by reference; the filter searches it, and the clear action empties
     * it for the caller as well.
     */
    private ArrayList<String> mSuggestionList;
    /**
     * Matches on screen: the string at index i is shown at adapter position i + 1.
     */
    private ArrayList<String> filteredSuggestionList;
    View headerView = null;
    private Context mContext;
    private final SearchType mType;

    /**
     * Serves as both the header's view type and its only adapter position.
     */
    private static int HEADER = 0;
    private static int ITEM = -1;

    public SearchSuggestionAdapter(Context context, ArrayList<String> items, SearchType type,
                                   String mSource) {

    
        mSuggestionList = items;
        mContext = context;
        this.filteredSuggestionList = new ArrayList<>();
        filteredSuggestionList.addAll(mSuggestionList);
        filterText = "";

        // The context must be a SearchActivity or this cast throws when the adapter is created.
        mOnTextSearchListener = (SearchActivity) mContext;
        this.mType = type;
        this.mSource = mSource;
    }
    /**
     * Sets the displayed rows without filtering; null gives zero rows and so hides the header as
     * well.
     */
    public void addFilteredList(ArrayList<String> results){
        filteredSuggestionList.clear();
        if(results != null){
            filteredSuggestionList.addAll(results);
        }
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        
        // Each call returns a new filter bound to the current full list.
        return new SuggestionFilter( mSuggestionList);
    }

        @Override
        public int getItemCount() {

            // An empty match list shows nothing, not even the header; otherwise there is one row
            // for the header plus one per match, so 5 matches give 6 rows.
            if(filteredSuggestionList.size() == 0){
                return 0;
            }

            return filteredSuggestionList.size() + 1;
        }
    @Override
    public int getItemViewType(int position) {
        // Position 0 alone gets the header type.
        return position == HEADER ? HEADER : ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, int position) {
        if (holder instanceof SuggestionHeaderViewHolder) {
            // the header has no data to bind
        } else if (holder instanceof SuggestionItemViewHolder) {
            SuggestionItemViewHolder itemViewHolder = (SuggestionItemViewHolder) holder;
            // Shifts past the header: adapter position 1 reads index 0.
            String suggestion = filteredSuggestionList.get(position - 1);
            
            SpannableString userFeed = new SpannableString(suggestion);
            ForegroundColorSpan fcsBlue = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.colorAccent));
            // Looks for the query in the lower-cased suggestion; with "java basics" and "bas", the
            // index is 5 and characters 5 to 8 are coloured.
            int startIndexOfLink = suggestion.toLowerCase().indexOf(filterText.toString());
            if(startIndexOfLink!= -1) {
                userFeed.setSpan(fcsBlue, startIndexOfLink, filterText.length() + startIndexOfLink, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            itemViewHolder.suggestionRobotoTv.setText(userFeed);           
            // -1 represents the header position
        }  else {
            SMALog.e("no instance of viewholder found");
        }

    }



    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout based on the viewType.
        if (viewType == HEADER) {
            headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.material_search_clear_all, parent,false);
            return new SuggestionHeaderViewHolder(headerView);
        }else if (viewType == ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.material_search_row, parent,false);
            return new SuggestionItemViewHolder(view);

        }else {
            // Only a view type outside the two produced by getItemViewType leads here.
            throw new RuntimeException("Could not inflate layout");
        }

    }

    public void setOnClearClickListener(IClearSuggestion onClearSuggestionListner) {
        this.onClearSuggestionListner = onClearSuggestionListner;
    }

    /**
     * Each header view is updated only if the header row has been created, so calls made before
     * then change nothing.
     */
    public void setSuggestionText() {
        if (recentSearchTv != null) {
            recentSearchTv.setText(mContext.getString(R.string.suggestions));
        }
        if(this.suggestionClearTv != null) {
            suggestionClearTv.setVisibility(View.GONE);
        }
    }

    public interface IClearSuggestion{
        void onClearClicked();
    }
    class SuggestionFilter extends Filter{
        private final List<String> originalList;
        private final List<String> filteredList;

        private SuggestionFilter(List<String> originalList) {
            super();
            this.originalList = originalList;
            this.filteredList = new ArrayList<>();
        }
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            String filter = "original filtered list "+filteredSuggestionList;
            // The filter's one result list is reused across runs, so it is cleared before new
            // matches are added.
            filteredList.clear();
            final  FilterResults results = new  FilterResults();
            filterText = constraint.toString();

            // An empty query returns every stored suggestion.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                for (final String item : originalList) {
                    // A suggestion matches when its lower-case form contains the query as given.
                    if (item.toLowerCase().contains(constraint)) {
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
            // Any exception while copying or redrawing is printed, and the list is left as far as
            // it got.
            try {
                filteredSuggestionList.clear();
                filteredSuggestionList.addAll((ArrayList<String>) results.values);

                String filter = "publishing results " + filteredSuggestionList;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class SuggestionHeaderViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        SuggestionHeaderViewHolder(View itemView) {
            super(itemView);
            suggestionClearTv = (AppFontTextView) itemView.findViewById(R.id.clear_all_text_view);
            recentSearchTv = (AppFontTextView) itemView.findViewById(R.id.recentSearch);

            suggestionClearTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.clear_all_text_view){
                filteredSuggestionList.clear();
                mSuggestionList.clear();
                notifyDataSetChanged();
                // The listener is called without a null check, so setOnClearClickListener must be
                // called before the clear text can be tapped.
                onClearSuggestionListner.onClearClicked();

            }
        }
    }


    public class SuggestionItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        AppFontTextView suggestionRobotoTv;

        SuggestionItemViewHolder(View itemView) {
            super(itemView);
            suggestionRobotoTv = (AppFontTextView) itemView.findViewById(R.id.keyword_sugg_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            AppUtil.hideSoftKeyboard((Activity) mContext);
            // The row's root view must be a RelativeLayout for this cast to succeed.
            RelativeLayout rlLayout = (RelativeLayout) v;
            AppFontTextView suggText = (AppFontTextView) rlLayout.findViewById(R.id.keyword_sugg_text);
            // Uses the text shown in the tapped row, not an index into the list.
            String textSearch = suggText.getText().toString();
            ArrayList<String> mSearchList;
            // Only course searches record the tapped text as a recent search.
            if(mType== SearchType.COURSE) {
                // move the chosen text to the front of the recent course searches
                mSearchList = SMAPreference.getListFromPreferences("PREF_AUTO_SUGGEST_COURSE_SEARCH");
                if(mSearchList == null){
                    mSearchList = new ArrayList<>();
                }
                // Removing any existing copy first keeps each entry once: with ["java","python"],
                // tapping "python" leaves ["python","java"].
                if(mSearchList.contains(textSearch)){
                    mSearchList.remove(textSearch);
                }
                // Both branches put the text first, since adding to an empty list also places it
                // at index 0.
                if(mSearchList.size() >0){
                    mSearchList.add(0,textSearch);
                }else{
                    mSearchList.add(textSearch);
                }
                SMAPreference.setListInPreferences("PREF_AUTO_SUGGEST_COURSE_SEARCH", mSearchList);
            }
            // Runs for every search type, after any update of the recent list.
            mOnTextSearchListener.onSearchAction(textSearch, mType);



        }
    }

}
