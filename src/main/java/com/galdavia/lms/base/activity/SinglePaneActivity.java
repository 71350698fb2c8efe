package com.galdavia.lms.base.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galdavia.lms.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hosts one fragment from createFragment in R.id.frame_home, using content_layout.
 */
public abstract class SinglePaneActivity extends BaseActivity {

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.content_layout;
    }

    private FloatingActionButton fab;

    @Override
    protected void initViews() {

    }

    @Override
    protected void updateData() {

    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initProgressbar();

        /** Start the single fragment of activity. */
        if (savedInstanceState == null) {
            startFragment();
        }

        // Does nothing unless the layout contains R.id.toolbar.
        setupToolBar(true);

        setupFab();

        // The fab starts hidden; subclasses call showFloatingActionButton to reveal it.
        hideFloatingActionButton();

    }

    /**
     * Override this method to hide fab button on start. You can use immediate
     * instance "fab"
     */
    @SuppressLint("RestrictedApi")
    public void hideFloatingActionButton() {
        if (fab != null) {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Override this method to show fab button on start. You can use immediate
     * instance "fab"
     */
    @SuppressLint("RestrictedApi")
    public FloatingActionButton showFloatingActionButton() {
        if (fab != null) {
            fab.setVisibility(View.VISIBLE);
        }

        return this.fab;
    }

    private FloatingActionButton setupFab() {
        fab = (FloatingActionButton) findViewById(R.id.fab);
        return fab;
    }

    /**
     * Setup fab listener.
     *
     * @param listener
     */
    public void setFloatingActionListener(View.OnClickListener listener) {
        if (fab != null) {
            fab.setOnClickListener(listener);
        }
    }

    /**
     * Create fragment to host within the activity.
     *
     * @return Call activity specific fragment means each activity has its own
     * fragment.
     */
    public abstract Fragment createFragment();

    /**
     * Start fragment.
     */
    protected void startFragment() {
        // A null fragment leaves the container untouched. The intent extras become the fragment's
        // arguments, and replace swaps out any fragment already there.
        Fragment fragment = createFragment();

        if (getIntent() != null && getIntent().getExtras() != null && fragment != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        if (fragment != null) {
            FragmentTransaction transition = getSupportFragmentManager().beginTransaction();

            transition.replace(R.id.frame_home, fragment);

            transition.commit();
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Must precede startFragment so getIntent() returns the new extras for the new fragment.
        setIntent(intent);

        startFragment();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home/up button acts like back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Do nothing
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
