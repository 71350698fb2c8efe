/*
 * A search screen with a text box and a list of suggestions under it. Arguments from newInstance
 * are read in onCreate, and onCreateView uses them to build the views and the suggestion list. For
 * COURSE and TEACHKIT_DELETE, the list shows past searches kept in preferences, and a submitted
 * search is moved to the front of that history. For T_COURSES, it shows courses fetched through
 * TSearchLandingManger and filtered as the user types. For DOMAIN, typing past a length threshold
 * calls DomainSuggestionAPI. Submitted searches go to the host activity, which must implement
 * OnSearchListener.
 */
package com.galdavia.lms.search.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.SearchType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.teacher.TCourse;
import com.galdavia.lms.search.adaptor.AutoSuggestionCourseAdapter;
import com.galdavia.lms.search.adaptor.SearchSuggestionAdapter;
import com.galdavia.lms.search.listener.IHomeConstants;
import com.galdavia.lms.search.listener.OnSearchListener;
import com.galdavia.lms.teacher.home.data.SearchLandingItem;
import com.galdavia.lms.teacher.home.listeners.TCourseListener;
import com.galdavia.lms.teacher.home.listeners.TSearchLandingListenr;
import com.galdavia.lms.teacher.home.manger.TSearchLandingManger;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.DomainSuggestionAPI;
import com.galdavia.network.model.response.DomainSuggestionResponse;
import com.galdavia.uimodule.views.AppFontEditText;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces itself, so the adapters, the edit box and
 * TSearchLandingManger call back into this instance.
 */
public class SearchSuggestionFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, SearchSuggestionAdapter.IClearSuggestion, TCourseListener, TSearchLandingListenr {

	View verticalSeparator;
	private ImageButton btnCancleSearch;
	private ImageButton btnBack;
	private RecyclerView mSearchSuggestionRecyclerView;
	/**
	 * The backing list of the history adapter; setData clears and refills it in place, so an
	 * adapter that already holds it sees the new contents.
	 */
	private ArrayList<String> mSearchTextList;
	private SearchSuggestionAdapter mSearchSuggestionAdapter;
	/**
	 * Built only once the T_COURSES course list arrives; until then it is null and typing does not
	 * filter it.
	 */
	private AutoSuggestionCourseAdapter mAutoSuggestionAdapter;
	private OnSearchListener mOnTextSearchListener;
	/**
	 * Application context, used only as the tag on domain suggestion requests.
	 */
	private Context context;
	private AppFontEditText eTSearch;
	private boolean mShowKeyboard;
	/**
	 * Comes from KEY_FILTER_FOR and is passed to both adapters unchanged.
	 */
	private String mSource = "";
	private String mHint;

	/**
	 * Decides which history key, hint and suggestion source are used; onCreate falls back to
	 * COURSE when the argument is missing.
	 */
	SearchType mType = SearchType.COURSE;
	private String mSearchText = "";
	private View progressBar;

	/**
	 * Copies the caller's bundle into a new one and adds the search settings under fixed keys, so
	 * the caller's bundle is left unchanged. onCreate reads back these same keys.
	 */
	public static SearchSuggestionFragment newInstance(SearchType type, String searchString,String filter_for,String search_hint, boolean show_keyboard, Bundle arg) {
		Bundle mArgs = new Bundle(arg);
		mArgs.putSerializable("SEARCH_FROM_KEY", type);
		mArgs.putString("KEY_SEARCH_STRING", searchString);
		SearchSuggestionFragment mSearchSuggestionFragment = new SearchSuggestionFragment();

		mArgs.putString("KEY_FILTER_FOR", filter_for);
		mArgs.putString("KEY_SEARCH_HINT", search_hint);
		mArgs.putBoolean("KEY_SHOW_KEYBOARD", show_keyboard);
		mSearchSuggestionFragment.setArguments(mArgs);
		return mSearchSuggestionFragment;
	}

	/**
	 * Null check covers calls made before onCreateView has found the progress view.
	 */
	public void showProgress() {

		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		} 
	}

	@Override
	protected int getLayoutView() {
		return 0;
	}

	@Override
	protected void initViews(View rootView) {

	}

	@Override
	protected void updateData(Object data) {

	}

	@Override
	protected void requestAPICall() {

	}

	@Override
	public void onFilterNotFound() {

	}

	@Override
	public void onSuccess(List<SearchLandingItem> result) {

	}

	@Override
	public void onSuccess(ArrayList<TCourse> activeCourses, ArrayList<TCourse> inactiveCourses, int remaining) {

	}

	@Override
	public void onError(VolleyError error) {

	}

	@Override
	public void onError(String errorMessage) {

	}

	/**
	 * Runs from onCreateView, after mSearchTextList has been created. setData returns at once if
	 * the list is still null.
	 */
	private void init() {
		setData();
	}

	/**
	 * Rebuilds the suggestion source for the current type. For the two history types, the list is
	 * refilled from the stored preference list. A new adapter is made and attached only if one
	 * already exists; on the first call from onCreateView it does not yet exist, so only the list
	 * is filled, and the adapter built later wraps that filled list. For T_COURSES, this requests
	 * landing data instead.
	 */
	private void setData() {
		if(mSearchTextList!=null) {
			mSearchTextList.clear();
		} else {
			return;
		}

		if (mType == SearchType.COURSE) {
			ArrayList<String> tempSearchTextList = null;
			tempSearchTextList = SMAPreference.getListFromPreferences("PREF_AUTO_SUGGEST_COURSE_SEARCH");
			if (tempSearchTextList != null) {
				mSearchTextList.addAll(tempSearchTextList);
			}
			if (mSearchSuggestionAdapter != null) {
				mSearchSuggestionAdapter = new SearchSuggestionAdapter(getActivity(), mSearchTextList, mType,mSource);
				mSearchSuggestionAdapter.setOnClearClickListener(this);
				mSearchSuggestionRecyclerView.setAdapter(mSearchSuggestionAdapter);
			}

		} else if (mType == SearchType.TEACHKIT_DELETE) {
			ArrayList<String> tempSearchTextList = null;
			tempSearchTextList = SMAPreference.getListFromPreferences("PREF_AUTO_SUGGEST_TEACHKIT_SEARCH");

			if (tempSearchTextList != null) {
				mSearchTextList.addAll(tempSearchTextList);
			}
			if (mSearchSuggestionAdapter != null) {
				mSearchSuggestionAdapter = new SearchSuggestionAdapter(getActivity(), mSearchTextList, mType,mSource);
				mSearchSuggestionAdapter.setOnClearClickListener(this);
				mSearchSuggestionRecyclerView.setAdapter(mSearchSuggestionAdapter);
			}

		} else if (mType == SearchType.T_COURSES) {
			new TSearchLandingManger((BaseActivity) getActivity(),this).getSearchLanding();
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set here and not in onCreateView, so it is null until the activity is created; domain
		// requests made from text typed earlier would carry a null tag.
		context = getActivity().getApplicationContext();
		// Throws ClassCastException if the host activity does not implement OnSearchListener.
		mOnTextSearchListener = (OnSearchListener) getActivity();
		mSearchSuggestionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
		// Attaches the history adapter created in onCreateView; for T_COURSES it is later replaced
		// by the course adapter.
		mSearchSuggestionRecyclerView.setAdapter(mSearchSuggestionAdapter);
	}

	@Override
	public void onClearClicked() {
		if (mType == SearchType.COURSE) {
			SMAPreference.clearDataOf("PREF_AUTO_SUGGEST_COURSE_SEARCH");
		} else if (mType == SearchType.TEACHKIT_DELETE) {
			SMAPreference.clearDataOf("PREF_AUTO_SUGGEST_TEACHKIT_SEARCH");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancle_button:
			btnCancleSearch.setVisibility(View.GONE);
			// Clearing the text fires the text watcher, which then reloads the history list.
			eTSearch.setText(""); 
			break;

		case R.id.ibBack:
			getActivity().onBackPressed(); 
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Colours the activity's status bar dark grey on API 21 and up, where setStatusBarColor
		// exists.
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getActivity().getWindow();
			window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
		}

		Bundle mArg = getArguments();
		if (mArg != null) {
			mType = (SearchType) mArg.getSerializable("SEARCH_FROM_KEY");
			if (mType == null) {
				mType = SearchType.COURSE;
			}

			if (mArg.containsKey("KEY_FILTER_FOR")) {
				mSource = mArg.getString("KEY_FILTER_FOR");
			}
			mHint = mArg.getString("KEY_SEARCH_HINT");
			mShowKeyboard = mArg.getBoolean("KEY_SHOW_KEYBOARD");

			mSearchText = mArg.getString("KEY_SEARCH_STRING");
			SMALog.d("Search text is " + mSearchText);
			// Replaced with an empty string so onCreateView can call length() on it safely.
			if (mSearchText == null) {
				mSearchText = "";
			}
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears the host's menu items and inflates a blank menu, so no actions appear while
		// searching.
		menu.clear();
		inflater.inflate(R.menu.menu_blank, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.material_search_fragment, null);

		mSearchSuggestionRecyclerView = (RecyclerView) view.findViewById(R.id.search_recycler_view);
		verticalSeparator = view.findViewById(R.id.vertical_separator);
		progressBar = view.findViewById(R.id.progressBar);

		// Must exist before init(), or setData returns without loading history.
		mSearchTextList = new ArrayList<>();

		init();

		setHasOptionsMenu(true);

		btnBack = (ImageButton) view.findViewById(R.id.ibBack);
		btnCancleSearch = (ImageButton) view.findViewById(R.id.cancle_button);
		eTSearch = (AppFontEditText) view.findViewById(R.id.input_search_text);

		eTSearch.setOnEditorActionListener(this);
		// The watcher is added before setText below, so the prefilled search text also runs
		// through afterTextChanged.
		eTSearch.addTextChangedListener(setTextWatcher());

		btnCancleSearch.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		mSearchSuggestionAdapter = new SearchSuggestionAdapter(getActivity(), mSearchTextList, mType,mSource);
		mSearchSuggestionAdapter.setOnClearClickListener(this);

		verticalSeparator.setVisibility(View.GONE);

		// A default hint that COURSE and TEACHKIT_DELETE then replace with their own.
		if(TextUtils.isEmpty(mHint)) {
			eTSearch.setHint(getString(R.string.search));
		} else {
			eTSearch.setHint(mHint);
		}

		if (mType == SearchType.COURSE) {
			btnCancleSearch.setVisibility(View.INVISIBLE);
			btnBack.setOnClickListener(this);
			verticalSeparator.setVisibility(View.GONE);
			eTSearch.setHint(getString(R.string.enter_course_search));
			showInputMethod();
		} else if (mType == SearchType.T_COURSES) {
			// The box stays disabled until onSuccessTCourseSuggestionTitle receives the course
			// list.
			eTSearch.setEnabled(false);
			showInputMethod();
			new TSearchLandingManger((BaseActivity) getActivity(),this).getSearchSuggestionCourse();
		}else if (mType == SearchType.TEACHKIT_DELETE) {
			btnCancleSearch.setVisibility(View.INVISIBLE);
			btnBack.setOnClickListener(this);
			verticalSeparator.setVisibility(View.GONE);
			eTSearch.setHint(getString(R.string.enter_teachkit_search));
			showInputMethod();
		} else {
			showInputMethod();
		}

		// Prefilled text shows the cancel button at once, since the watcher may not have run yet.
		if (mSearchText.length() > 0) {
			verticalSeparator.setVisibility(View.INVISIBLE);
			btnCancleSearch.setVisibility(View.VISIBLE);
		}
		eTSearch.setText(mSearchText);
		// Puts the cursor at the end of the prefilled text.
		eTSearch.setSelection(mSearchText.length());

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppUtil.hideSoftKeyboard(getActivity());
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		SMALog.d("onEditor called");
		try {
			String searchString = v.getText().toString().trim();

			if (searchString != null && !TextUtils.isEmpty(searchString)) {
				// If actionId matches Search or Done, the || short-circuits and event is never
				// read.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE || event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

					if (mType == SearchType.COURSE) {
						ArrayList<String> arrSuggestionTextList = SMAPreference.getListFromPreferences("PREF_AUTO_SUGGEST_COURSE_SEARCH");
						if (arrSuggestionTextList == null) {
							arrSuggestionTextList = new ArrayList<>();
						}

						if (arrSuggestionTextList.contains(searchString)) {
							arrSuggestionTextList.remove(searchString);
						}

						// Both branches give the same order; on an empty list add(0, x) and add(x)
						// are equivalent.
						if (arrSuggestionTextList.size() > 0) {
							arrSuggestionTextList.add(0, searchString);
						} else {
							arrSuggestionTextList.add(searchString);
						}
						SMAPreference.setListInPreferences("PREF_AUTO_SUGGEST_COURSE_SEARCH", arrSuggestionTextList);
						// Updates the visible list straight away, without waiting for setData.
						mSearchSuggestionAdapter.addFilteredList(arrSuggestionTextList);

						mOnTextSearchListener.onSearchAction(searchString,SearchType.COURSE);
					} else if (mType == SearchType.TEACHKIT_DELETE) {
						ArrayList<String> arrSuggestionTextList = SMAPreference.getListFromPreferences("PREF_AUTO_SUGGEST_TEACHKIT_SEARCH");
						if (arrSuggestionTextList == null) {
							arrSuggestionTextList = new ArrayList<>();
						}

						if (arrSuggestionTextList.contains(searchString)) {
							arrSuggestionTextList.remove(searchString);
						}

						if (arrSuggestionTextList.size() > 0) {
							arrSuggestionTextList.add(0, searchString);
						} else {
							arrSuggestionTextList.add(searchString);
						}
						SMAPreference.setListInPreferences("PREF_AUTO_SUGGEST_TEACHKIT_SEARCH", arrSuggestionTextList);
						mSearchSuggestionAdapter.addFilteredList(arrSuggestionTextList);

						mOnTextSearchListener.onSearchAction(searchString,SearchType.TEACHKIT_DELETE);

					}
					AppUtil.hideSoftKeyboard(getActivity());
					return true;
				}
			} else {
				AppUtil.hideSoftKeyboard(getActivity());
				showShortToast(getString(R.string.please_enter_search_string));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			SMALog.d("back pressed");
			onDestroyView();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtil.hideSoftKeyboard(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Redraws the adapter when the fragment becomes visible again, so it picks up changes to
		// the shared list.
		mSearchSuggestionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccessTCourseSuggestionTitle(ArrayList<TCourse> arrayList) {
		if (isAdded()) {
			if (arrayList != null) {
				eTSearch.setEnabled(true );
				mAutoSuggestionAdapter = new AutoSuggestionCourseAdapter(getActivity(), arrayList,mType, mSource);
				mSearchSuggestionRecyclerView.setAdapter(mAutoSuggestionAdapter);
				String text = eTSearch.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					mAutoSuggestionAdapter.getFilter().filter(text.toLowerCase());
				}
			}
		}

	}

	public void showInputMethod() {
		// to show soft keyboard automatically when fragment load.
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Force-shows the soft keyboard. Hidden again in onPause and onDestroyView.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public void hideProgress() {

		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * Handles domain suggestion responses. Each callback returns early once the fragment is
	 * detached. Otherwise it hides the progress view and shows a toast for an error or a status
	 * other than 1.
	 */
	private SMAVolleyListener<DomainSuggestionResponse> domainSuggestionListener = new SMAVolleyListener<DomainSuggestionResponse>() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (!isAdded()) {
				return;
			}
			showShortToast(error);
			hideProgress();
		}

		@Override
		public void onResponse(DomainSuggestionResponse response) {
			if (response == null || !isAdded()) {
				return;
			}
			hideProgress();

			if (response.getStatus() != 1) {
				showShortToast(response.getError_description());
			}
			if (response.getList() != null) {
				eTSearch.getText().length();
			}
		}
	};


	private TextWatcher setTextWatcher() {
		// Only afterTextChanged does work; the other two callbacks just log.
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

				SMALog.d("beforeTextChanged called");
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				SMALog.d("onTextChanged called");
			}

			@Override
			public void afterTextChanged(Editable editable) {
				SMALog.d("afterTextChanged called  editable is " + editable);
				// Null or blank text hides the cancel button and reloads the history list, so
				// clearing the box brings back the full history.
				if (editable == null) {
					SMALog.d("return called  cz s is null or empty");
					hideBarcodeSearch();
					btnCancleSearch.setVisibility(View.INVISIBLE);
					setData();
					return;
				} 

				String s = editable.toString().trim();

				if (TextUtils.isEmpty(s)) {
					SMALog.d("return called  cz s  empty");
					btnCancleSearch.setVisibility(View.INVISIBLE);
					setData();
					return;
				}
				verticalSeparator.setVisibility(View.INVISIBLE);
				btnCancleSearch.setVisibility(View.VISIBLE);
				int length = s.length();

				// Chooses by type and length against SEARCH_BEGAIN_LENTH. DOMAIN above the
				// threshold starts a network request. T_COURSES filters the course adapter at any
				// length, as long as it has loaded. All other cases filter the history adapter.
				// Each filter uses the lowercased trimmed text, so "Math " filters as "math".
				if (length > IHomeConstants.SEARCH_BEGAIN_LENTH && mType == SearchType.DOMAIN) {
					showProgress();
					new DomainSuggestionAPI.Builder()
					.setTag(context)
					.setSsetSearchString(s)
					.setListener(domainSuggestionListener)
					.build()
					.execute();
				} else if (length <= IHomeConstants.SEARCH_BEGAIN_LENTH && mType == SearchType.T_COURSES) {
					if (mAutoSuggestionAdapter != null) {
						mAutoSuggestionAdapter.getFilter().filter(s.toLowerCase());
					}
				} else if (length > IHomeConstants.SEARCH_BEGAIN_LENTH && mType == SearchType.T_COURSES) {
					if(length==IHomeConstants.SEARCH_BEGAIN_LENTH) {
						setData();
					}
					if (mAutoSuggestionAdapter != null) {
						mAutoSuggestionAdapter.getFilter().filter(s.toLowerCase());
					}
				}else {

					if(length==IHomeConstants.SEARCH_BEGAIN_LENTH) {
						setData();
					}

					mSearchSuggestionAdapter.getFilter().filter(s.toLowerCase());
				}
			}
		};
	}

	/**
	 * Shows the back button and hides the separator; called only when the watcher sees null text.
	 */
	private void hideBarcodeSearch() {
		btnBack.setVisibility(View.VISIBLE);
		verticalSeparator.setVisibility(View.INVISIBLE);
	}

	/**
	 * Gives a row its inactive style: background colour, hidden indicator and dark grey text.
	 * enableColor below reverses it in the theme red.
	 */
	private void disableColor(AppFontTextView textView, View indicator, View mainLayout) {
		mainLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_background));
		indicator.setVisibility(View.GONE);
		textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_dark_grey));
	}

	private void enableColor(AppFontTextView textView, View indicator, View mainLayout) {
		mainLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
		indicator.setVisibility(View.VISIBLE);
		indicator.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_red));
		textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_red));
	}

}
