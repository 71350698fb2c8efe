/*
 * Shows school domain suggestions in a RecyclerView beneath a header row, narrows them through a
 * Filter as the user types, and highlights the typed text in each match. It keeps two lists: the
 * full list handed in by the caller, and a filtered copy that decides what is shown. The filter
 * reads the full list and rewrites the copy; addFilteredList can also set the copy directly. A tap
 * on an item is reported to the hosting SearchActivity as a domain selection, and the header's
 * clear action empties both lists and notifies an IClearSuggestion listener.
 */
package com.galdavia.lms.search.adaptor;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.galdavia.lms.search.activity.SearchActivity;
import com.galdavia.lms.search.listener.OnSearchListener;
import com.galdavia.network.model.response.DomainSuggestionResponse;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import java.util.ArrayList;
import java.util.List;

/**
 * For showing dynamic data inside search suggestion
 */
public class AutoSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Search type sent back with each selected school.
     */
    private final SearchType mType;
    OnSearchListener mOnTextSearchListener;
    AppFontTextView suggestionClearTv;
    private Context mContext;
    /**
     * The same list object the caller passed in, not a copy, so clearing it on clear-all also
     * empties the caller's list.
     */
    private List<DomainSuggestionResponse.School> mSuggestionList;
    /**
     * Rows actually displayed; position 0 is the header, so item i sits at adapter position i + 1.
     */
    private List<DomainSuggestionResponse.School> filteredSuggestionList;
    private AppFontTextView recentSearchTv;
    /**
     * Lowercased latest filter constraint, written by performFiltering and read while binding rows
     * to place the highlight.
     */
    String filterText;
    /**
     * Serves as both the header view type and the header position; it is 0 because the static int
     * is never assigned.
     */
    private static int HEADER;
    /**
     * Item view type, kept distinct from HEADER's 0.
     */
    private static int ITEM = -1;
    IClearSuggestion onClearSuggestionListner;
    View headerView = null;
    String mSource;

    /**
     * The context must be a SearchActivity, since it is cast to one to receive selections. The
     * displayed list starts as a full copy and the filter starts empty, so every suggestion is
     * visible at first.
     */
    public AutoSuggestionAdapter(Context context, List<DomainSuggestionResponse.School> list, SearchType type, String source) {
        mSuggestionList = list;
        mContext = context;
        filteredSuggestionList = new ArrayList<>();
        filteredSuggestionList.addAll(mSuggestionList);
        filterText = "";
        mOnTextSearchListener = (SearchActivity) context;
        mType = type;
        mSource = source;
    }

    /**
     * Replaces the displayed rows without touching the full list; a null argument leaves the rows
     * empty, which also hides the header because getItemCount then returns 0.
     */
    public void addFilteredList(ArrayList<DomainSuggestionResponse.School> filteredList) {
        filteredSuggestionList.clear();
        if (filteredList != null) {
            filteredSuggestionList.addAll(filteredList);
        }
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter over the full list, so filtering starts from every
        // suggestion rather than from the previous result.
        return new SuggestionFilter(mSuggestionList);
    }

    public void setOnClearClickListener(IClearSuggestion onClearSuggestionListner) {
        this.onClearSuggestionListner = onClearSuggestionListner;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is an item.
        if (position == HEADER) {
            return HEADER;
        } else {
            return ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == HEADER) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_suggest_clear_all, parent, false);
            viewHolder = new SuggestionHeaderViewHolder(headerView);

            return viewHolder;
        } else if (viewType == ITEM) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_suggest_row, parent, false);
            viewHolder = new SuggestionItemViewHolder(layoutView);

            return viewHolder;
        } else {
            // Not reached through getItemViewType, which returns only HEADER or ITEM.
            throw new RuntimeException("Could not inflate layout");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item rows bind index position - 1 to skip the header; for example, adapter position 3
        // shows filtered item 2.
        if (holder instanceof SuggestionHeaderViewHolder) {
            // the header needs no binding
        } else if (holder instanceof SuggestionItemViewHolder) {
            ((SuggestionItemViewHolder) holder).updateData(position - 1);
        } else {
            SMALog.e("no instance of viewholder found");
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the header; otherwise one extra row is counted for
        // the header, so 3 matches give 4 rows.
        if (filteredSuggestionList.size() == 0) {
            return 0;
        } else {
            return filteredSuggestionList.size() + 1;
        }
    }

    /**
     * Header row; its views are stored in adapter fields so that setSuggestionText can change them
     * after the header is created.
     */
    public class SuggestionHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SuggestionHeaderViewHolder(final View layoutView) {
            super(layoutView);
            suggestionClearTv = (AppFontTextView) layoutView.findViewById(R.id.clear_all_text_view);
            recentSearchTv = (AppFontTextView) layoutView.findViewById(R.id.recentSearch);
            suggestionClearTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Empties both the displayed list and the full list, then notifies the listener, which
            // must have been set through setOnClearClickListener.
            if (id == R.id.clear_all_text_view) {
                //clear list
                filteredSuggestionList.clear();
                mSuggestionList.clear();
                notifyDataSetChanged();
                onClearSuggestionListner.onClearClicked();
            }


        }
    }

    /**
     * Remembers the filtered index from its last bind, so a click reports the school the row is
     * showing.
     */
    public class SuggestionItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppFontTextView tvOrganisation;
        AppFontTextView tvDomain;
        private int position;

        SuggestionItemViewHolder(final View layoutView) {
            super(layoutView);
            tvOrganisation = (AppFontTextView) layoutView.findViewById(R.id.tvOrganisation);
            tvDomain = (AppFontTextView) layoutView.findViewById(R.id.tvDomain);
            layoutView.setOnClickListener(this);
        }

        private void updateData(int pos) {
            position = pos;
            DomainSuggestionResponse.School item = filteredSuggestionList.get(position);
            SpannableString ss1 = new SpannableString(item.getDomain());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent));
            // Highlights only the first case-insensitive occurrence of the filter text; with
            // filter "riv" and domain "Riverside", the match starts at 0 and the span covers
            // characters 0 to 3.
            int startIndex = item.getDomain().toLowerCase().indexOf(filterText.toString());
            if (startIndex != -1) {
                ss1.setSpan(foregroundColorSpan, startIndex, startIndex + filterText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tvDomain.setText(ss1);

            tvOrganisation.setText(item.getOrganisation());
        }

        @Override
        public void onClick(View v) {
            // Hides the keyboard before handing the school to SearchActivity, which finishes the
            // screen on a domain search.
            AppUtil.hideSoftKeyboard((Activity) mContext);
            mOnTextSearchListener.onSearchDomainAction(filteredSuggestionList.get(position), mType);

        }
    }

    public interface IClearSuggestion {
        void onClearClicked();
    }

    /**
     * Turns the header into a plain suggestions label with the clear action hidden; this has no
     * effect until a header row has been created.
     */
    public void setSuggestionText() {
        if (recentSearchTv != null && suggestionClearTv != null) {
            recentSearchTv.setText(mContext.getString(R.string.suggestions));
            suggestionClearTv.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the schools whose domain contains the constraint, ignoring case. As with any Filter,
     * performFiltering runs on a worker thread and publishResults runs on the UI thread.
     */
    class SuggestionFilter extends Filter {

        private final List<DomainSuggestionResponse.School> originalList;
        private final List<DomainSuggestionResponse.School> filteredList;

        private SuggestionFilter(List<DomainSuggestionResponse.School> originalList) {
            super();
            this.originalList = originalList;
            this.filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String message = "original filtered list " + filteredSuggestionList;
            // This filter instance reuses one result list and clears it first, so results from an
            // earlier constraint do not carry over.
            filteredList.clear();
            final FilterResults results = new FilterResults();
            // Stored before matching so that rows bound after publishing highlight the same text.
            filterText = constraint.toString().toLowerCase();
            // An empty constraint brings back the whole list.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                for (DomainSuggestionResponse.School item : originalList) {
                    if (item.getDomain().toLowerCase().contains(filterText)) {
                        filteredList.add(item);
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredSuggestionList.clear();
            // Copies into the displayed list instead of keeping the filter's own list, which a
            // later run of the same filter would clear.
            filteredSuggestionList.addAll((ArrayList<DomainSuggestionResponse.School>) results.values);
            String message = "publishing results " + filteredSuggestionList;
            notifyDataSetChanged();
        }
    }
}
