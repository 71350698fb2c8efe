package com.galdavia.lms.base.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galdavia.lms.R;
import com.galdavia.uimodule.util.DrawableTouchListener;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Base fragment which holds Toolbar, options for toolbar setup, getting toolbar instance, styling toolbar etc.
 */
public abstract class ToolbarFragment extends BaseFragment implements DrawableTouchListener.OnDrawableClickListener, IPreferenceConstants {
    private AppBarLayout appBarLayout;
    public Toolbar toolbar;
    AppFontTextView tvSearch;
    ImageButton imgBackButton;


    /**
     * Replaces the first child of parentLayout with the new layout. tvSearch must already be
     * assigned; nothing in this class sets it.
     */
    private void attachToolbarToLayout(View tollbarLayout, ViewGroup parentLayout, String title) {
        setDrawableForView(getActivity(), tvSearch, R.drawable.ic_search_black, -2, R.drawable.ic_close_black_24dp, -2);
        tvSearch.setText(title);
        parentLayout.removeViewAt(0);
        parentLayout.addView(tollbarLayout, 0);
        setClickListener();
    }

    private void setClickListener() {
        DrawableTouchListener drawableTouchListener = new DrawableTouchListener(tvSearch, this);
        tvSearch.setOnTouchListener(drawableTouchListener);
    }

    @Override
    protected int getLayoutView() {
        return 0;
    }

    @Override
    protected ActionBar getActionBar() {
        // Assumes the host is an AppCompatActivity; any other host throws ClassCastException.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * @description get current toolbar instance of the screen
     * @return Toolbar - current toolbar, or null if not set up.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    protected void requestAPICall() {
    }

    @Override
    protected void updateData(Object metaData) {
    }

    /**
     * @return View instance - the app bar layout the toolbar view was inserted into.
     * @description this will inflate the Toolbar view into parent layout
     */
    public View inflateCustomToolBarLayout(int toolbarLayout, String title) {
        // Needs setupToolbar to have found R.id.appbar. The appBarLayout parent supplies layout
        // params only; attachToolbarToLayout inserts the view at index 0.
        LayoutInflater inflator = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toolbarLayoutLI = inflator.inflate(toolbarLayout, appBarLayout, false);
        attachToolbarToLayout(toolbarLayoutLI, appBarLayout, title);
        return appBarLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
    }

    @Override
    public boolean onDrawableClick(MotionEvent event) {
        // Either touch target clears the search text.
        tvSearch.setText("");
        return false;
    }

    @Override
    public boolean onViewClicked(MotionEvent event) {
        tvSearch.setText("");
        return false;
    }

    /**
     * Shows the toolbar back button and set click listener to exit flow
     */
    public void setHomeAsUP() {
        //Style the toolbar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Requires a toolbar from setupToolbar, otherwise this throws. Navigation clicks go to the
        // activity's back handling.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Finds the toolbar in the fragment layout, removes its elevation based on API level
     * and sets it as the activity's action bar
     */
    public void setupToolbar() {
        //Initialise the toolbar
        View rootView = getView();
        // getView is null before onCreateView returns and after the view is destroyed. This runs
        // from onActivityCreated and from TabFragment.onViewCreated, so repeated calls just set
        // the same toolbar again.
        if (rootView == null) {
            SMALog.d("getView is null");
            return;
        }
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (toolbar != null)
                toolbar.setElevation(0);
        }
        appBarLayout = (AppBarLayout) getView().findViewById(R.id.appbar);

        // Elevation is cleared before the toolbar null check, so the app bar is flattened even
        // when the layout has no toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (appBarLayout != null)
                appBarLayout.setElevation(0);
        }

        if (toolbar == null) {
            SMALog.e("unable to find toolbar please check your layout xml");
            return;
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
