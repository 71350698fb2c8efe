/*
 * Hosts the search flow in a single frame. On creation it reads the screen type and source from
 * the launching intent, picks a hint and shows a suggestion fragment. When the suggestion fragment
 * reports a search through the OnSearchListener callbacks, it swaps that frame for a results
 * fragment. For a domain search it instead returns the chosen school to the caller as an activity
 * result and finishes. The fragment manager, intent bundle and screen type are fields set in
 * onCreate and read by the callbacks, so the callbacks assume onCreate has already run.
 */
package com.galdavia.lms.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.SearchType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.teacher.TCourse;
import com.galdavia.lms.home.fragment.CoursesListFragment;
import com.galdavia.lms.offline.fragment.DeleteOfflineContentFragment;
import com.galdavia.lms.search.fragments.SearchSuggestionFragment;
import com.galdavia.lms.search.listener.OnSearchListener;
import com.galdavia.lms.teacher.home.fragments.TCourseListFragment;
import com.galdavia.network.model.response.DomainSuggestionResponse;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

/**
 * For creating search fragment with auto suggestions
 */
public class SearchActivity extends BaseActivity implements OnSearchListener {
    static {
        // Enables AppCompat views to load vector drawables from resources; this runs once when the
        // class is loaded, not once per instance.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Results fragment most recently placed in the frame.
     */
    private BaseFragment mCurFrag;
    private FragmentManager mFragmentManager;
    /**
     * Rebuilt with beginTransaction before each replace, because a committed FragmentTransaction
     * cannot be committed again.
     */
    private FragmentTransaction mFragTransaction;
    private String mAction;
    /**
     * Stays null when the intent's action matches action_search, because the type is then never
     * read; addSearchSuggestionFragment falls back to COURSE in that case.
     */
    private SearchType mScreenType;
    private View mLoaderLayout;
    private Toolbar toolbar;
    private SearchSuggestionFragment searchFragment;
    /**
     * Prompt handed to the suggestion fragment, chosen from the screen type in onCreate.
     */
    private String hint = null;
    /**
     * Intent extras, reused as the results fragments' arguments so they receive the launch extras
     * plus the search keys added here.
     */
    private Bundle bundle;

    /*In search source field, we keep the source from where the search call is made*/
    private String searchSource;
    /**
     * Last non-empty trimmed query; kept so that an empty query and a toolbar tap reuse the
     * previous text.
     */
    private String searchText;

    /**
     * Reads the action first; the screen type and search source are read only when it is not the
     * search action, so for a plain search both stay null. The intent is expected to carry extras,
     * because bundle is used without a check.
     */
    private void getDataFromIntent() {
        if (getIntent() == null)
            return;
        bundle = getIntent().getExtras();
        mAction = bundle.getString("KEY_ACTION_SEARCH");
        if (getString(R.string.action_search).equalsIgnoreCase(mAction)) {
            SMALog.d(" mAction " + mAction);
        } else {
            mScreenType = (SearchType) getIntent().getSerializableExtra("SEARCH_FROM_KEY");
            searchSource = getIntent().getStringExtra("KEY_SEARCH_SOURCE");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search;
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.toolbar);
        mLoaderLayout = findViewById(R.id.transaparent_progress_home);
    }

    @Override
    protected void updateData() {

    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour can only be set on API 21 and later; older devices keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_gray));
        }
        super.onCreate(savedInstanceState);
        // The fragment manager and the toolbar must exist before addSearchSuggestionFragment runs,
        // because it replaces the frame and hides the toolbar.
        mFragmentManager = getSupportFragmentManager();
        mFragTransaction = mFragmentManager.beginTransaction();
        initViews();
        getDataFromIntent();

        // Every branch shows the suggestion fragment with empty text and only the hint differs:
        // for example, DOMAIN gets enter_academy_name, while a null or unlisted type gets the
        // generic search hint.
        if (SearchType.DOMAIN.equals(mScreenType)) {
            hint = getString(R.string.enter_academy_name);
            addSearchSuggestionFragment("");
        } else if (SearchType.COURSE.equals(mScreenType)) {
            hint = getString(R.string.enter_course_search);
            addSearchSuggestionFragment("");
        } else if (SearchType.TEACHKIT_DELETE.equals(mScreenType)) {
            hint = getString(R.string.enter_teachkit_search);
            addSearchSuggestionFragment("");
        }else {
            hint = getString(R.string.search);
            addSearchSuggestionFragment("");
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        // Releases the fragment, intent and type references held by the activity before the base
        // class destroys it.
        cleanUpMemory();
        super.onDestroy();
    }

    private void cleanUpMemory() {
        searchFragment = null;
        mFragmentManager = null;
        mFragTransaction = null;
        mScreenType = null;
        mCurFrag = null;
        bundle = null;
    }

    /**
     * Replaces the frame's contents with a new suggestion fragment seeded with searchText, passing
     * the intent's own extras rather than the modified bundle.
     */
    public void addSearchSuggestionFragment(String searchText) {
        searchFragment = null;
        SearchType searchType = mScreenType == null ? SearchType.COURSE : mScreenType;
        searchFragment = SearchSuggestionFragment.newInstance(searchType, searchText, searchSource, hint, false, getIntent().getExtras());
        mFragTransaction = mFragmentManager.beginTransaction();
        mFragTransaction.replace(R.id.frame_search, searchFragment);
        // Commits even after state is saved, so a late toolbar tap does not throw
        // IllegalStateException; the cost is that this change may be lost on restore.
        mFragTransaction.commitAllowingStateLoss();
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Shows results only for COURSE or TEACHKIT_DELETE screens; other types just update the stored
     * query. For example, "  algebra " is stored and used as the title "algebra", while an empty
     * query keeps the previous text.
     */
    @Override
    public void onSearchAction(String searchText, SearchType type) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        mFragTransaction = mFragmentManager.beginTransaction();
        if (!TextUtils.isEmpty(searchText)) {
            this.searchText = searchText.trim();
        }
        // Written into the shared bundle, so it overwrites the previous search's string.
        bundle.putString("KEY_SEARCH_STRING", this.searchText);
        if (mScreenType == SearchType.COURSE) {
            addToolBar();
            toolbar.setVisibility(View.VISIBLE);
            setTitle(this.searchText);
            CoursesListFragment searchCatFrag = new CoursesListFragment();
            bundle.putSerializable("SEARCH_FROM_KEY", SearchType.COURSE);
            searchCatFrag.setArguments(bundle);
            mFragTransaction.replace(R.id.frame_search, searchCatFrag);
            // Plain commit, unlike the suggestion swap, so it throws if called after state has
            // been saved.
            mFragTransaction.commit();
            mCurFrag = searchCatFrag;
        } else if (mScreenType == SearchType.TEACHKIT_DELETE) {
            addToolBar();
            toolbar.setVisibility(View.VISIBLE);
            setTitle(this.searchText);
            DeleteOfflineContentFragment deleteFragment = new DeleteOfflineContentFragment();
            // The delete list is tagged as coming from a COURSE search.
            bundle.putSerializable("SEARCH_FROM_KEY", SearchType.COURSE);
            deleteFragment.setArguments(bundle);
            mFragTransaction.replace(R.id.frame_search, deleteFragment);
            mFragTransaction.commit();
            mCurFrag = deleteFragment;
        }
    }

    @Override
    public void onSearchCourseAction(TCourse course, String title, SearchType type) {
        // Acts only for a T_COURSES screen, passing the chosen course's title to the teacher
        // course list as its search string. Requires bundle to be set, since unlike onSearchAction
        // this method does not create one.
        if (mScreenType == SearchType.T_COURSES) {
            toolbar.setVisibility(View.VISIBLE);
            setTitle(course.getTitle());
            TCourseListFragment tCourseListFragment = new TCourseListFragment();
            bundle.putSerializable("SEARCH_FROM_KEY", SearchType.T_COURSES);
            bundle.putString("KEY_SEARCH_STRING", course.getTitle());
            tCourseListFragment.setArguments(bundle);
            mFragTransaction = mFragmentManager.beginTransaction();
            mFragTransaction.replace(R.id.frame_search, tCourseListFragment);
            mFragTransaction.commitAllowingStateLoss();
            mCurFrag = tCourseListFragment;
            addToolBar();
        }
    }

    /**
     * Wires the back arrow to onBackPressed and a tap anywhere on the toolbar to the suggestion
     * screen, prefilled with the last stored query. Calling it again replaces the earlier
     * listeners instead of adding more.
     */
    private void addToolBar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSearchSuggestionFragment(searchText);
            }
        });
    }

    @Override
    public void onSearchDomainAction(DomainSuggestionResponse.School school, SearchType type) {
        // Only for DOMAIN screens: returns the selected school under KEY_SEARCH_DOMAIN with
        // RESULT_OK and closes, so the caller receives it in onActivityResult.
        if (mScreenType == SearchType.DOMAIN) {
            Intent resultIntent = new Intent();
            Bundle resultBundle = new Bundle();
            resultBundle.putSerializable("KEY_SEARCH_DOMAIN", school);
            resultIntent.putExtras(resultBundle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the action-bar home item the same as the toolbar back arrow.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Hides the soft keyboard before stopping so it is not left showing.
        AppUtil.hideSoftKeyboard(this);
        super.onStop();

    }
}
