/*
 * Teacher screen for one batch that hosts five fragments behind a bottom bar and keeps the order
 * of chosen tabs. onCreate reads the course and batch from the intent extras. initViews relies on
 * them to pick the tab set, creates the fragments with the same extras as arguments, and pushes
 * each selected tab id onto tabStack. switchTab reads the top of that stack and, in one
 * transaction, shows that tab's fragment, adding it on first use, while hiding the others.
 */
package com.galdavia.lms.teacher.batches.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.CourseType;
import com.galdavia.lms.db.teacher.TBatch;
import com.galdavia.lms.db.teacher.TCourse;
import com.galdavia.lms.teacher.batches.fragment.TTopicsFragment;
import com.galdavia.lms.teacher.ombook.fragment.TOMBookListingFragment;
import com.galdavia.lms.teacher.student.student.TClassFragment;
import com.galdavia.lms.teacher.student.student.TStudentFragment;
import com.galdavia.lms.teacher.teachkit.fragment.TTeachKitListingFragment;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.Stack;

public class TBatchHomeActivity extends BaseActivity implements IPreferenceConstants {
    /**
     * Tab ids in selection order; the top one decides which fragment switchTab shows, and nothing
     * in this class pops it.
     */
    Stack<Integer> tabStack = new Stack<Integer>();
    private TCourse tCourse;
    private TBatch tBatch;

    private TTopicsFragment tTopicsFragment;
    private TTeachKitListingFragment teachKitListingFragment;
    private TClassFragment tClassFragment;
    private TOMBookListingFragment tOMBookListingFragment;
    private TStudentFragment tStudentFragment;
    private BottomBar bottomBar;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    /**
     * Skips null fragments and ones not yet added, so only fragments already placed in the
     * container are hidden.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction, Fragment fragment){
        if(fragment != null && fragment.isAdded()){
            fragmentTransaction.hide(fragment);
        }
    }

    private void switchTab(){
        // Falls back to tab_courses when the stack is empty; that id matches no case below, so no
        // transaction is made.
        int id = R.id.tab_courses;
        if(tabStack != null && !tabStack.empty()){
            id = tabStack.peek();
        }
        // Each switch resets the toolbar to the course title with an empty subtitle.
        if(tCourse != null){
            setTitle(tCourse.getTitle());
            setSubTitle("");
        }
        try {
            FragmentTransaction fragmentTransaction;
            // Every case follows one pattern: show the tab's fragment if added, otherwise add it
            // to fragmentContainer, hide the other four, and commit.
            switch (id){
                case R.id.tab_topic:
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Fragments are added once and afterwards only shown or hidden, so returning
                    // to a tab reuses the same instance rather than making a new one.
                    if (tTopicsFragment.isAdded()) {
                        fragmentTransaction.show(tTopicsFragment);
                    } else {
                        fragmentTransaction.add(R.id.fragmentContainer, tTopicsFragment);
                    }
                    hideFragment(fragmentTransaction, teachKitListingFragment);
                    hideFragment(fragmentTransaction, tClassFragment);
                    hideFragment(fragmentTransaction, tOMBookListingFragment);
                    hideFragment(fragmentTransaction, tStudentFragment);
                    fragmentTransaction.commit();
                    break;

                case R.id.tab_student:
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    if (tStudentFragment.isAdded()) {
                        fragmentTransaction.show(tStudentFragment);
                    } else {
                        fragmentTransaction.add(R.id.fragmentContainer, tStudentFragment);
                    }
                    hideFragment(fragmentTransaction, tTopicsFragment);
                    hideFragment(fragmentTransaction, teachKitListingFragment);
                    hideFragment(fragmentTransaction, tClassFragment);
                    hideFragment(fragmentTransaction, tOMBookListingFragment);
                    fragmentTransaction.commit();
                    break;

                case R.id.tab_teachkit:
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    if (teachKitListingFragment.isAdded()) {
                        fragmentTransaction.show(teachKitListingFragment);
                    } else {
                        fragmentTransaction.add(R.id.fragmentContainer, teachKitListingFragment);
                    }
                    hideFragment(fragmentTransaction, tTopicsFragment);
                    hideFragment(fragmentTransaction, tClassFragment);
                    hideFragment(fragmentTransaction, tStudentFragment);
                    hideFragment(fragmentTransaction, tOMBookListingFragment);
                    fragmentTransaction.commit();
                    break;

                case R.id.tab_classes:
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    if (tClassFragment.isAdded()) {
                        fragmentTransaction.show(tClassFragment);
                    } else {
                        fragmentTransaction.add(R.id.fragmentContainer, tClassFragment);
                    }
                    hideFragment(fragmentTransaction, tTopicsFragment);
                    hideFragment(fragmentTransaction, teachKitListingFragment);
                    hideFragment(fragmentTransaction, tOMBookListingFragment);
                    hideFragment(fragmentTransaction, tStudentFragment);
                    fragmentTransaction.commit();
                    break;

                case R.id.tab_ombook:
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    if (tOMBookListingFragment.isAdded()) {
                        fragmentTransaction.show(tOMBookListingFragment);
                    } else {
                        fragmentTransaction.add(R.id.fragmentContainer, tOMBookListingFragment);
                    }
                    hideFragment(fragmentTransaction, tTopicsFragment);
                    hideFragment(fragmentTransaction, teachKitListingFragment);
                    hideFragment(fragmentTransaction, tClassFragment);
                    hideFragment(fragmentTransaction, tStudentFragment);
                    fragmentTransaction.commit();
                    break;
            }
        }catch(Exception e){
            // A failed transaction, such as a commit after the activity state is saved, is logged
            // and the current fragment stays on screen.
            SMALog.e(e);
        }
    }

    @Override
    protected void updateData() {

    }

    @Override
    protected void requestAPICall() {
    }

    /**
     * Null until initViews has run.
     */
    public BottomBar getBottomBar() {
        return bottomBar;
    }

    @Override
    protected void initViews() {
        setupToolBar(true);
        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // Picks the tab set. Markable batches get the full active set; web-conferencing or
        // in-campus batches get the active set without classes. Other batches, and courses with no
        // batches, get the inactive set. tCourse must be non-null here, and tBatch too when the
        // batch count is positive.
        if(tCourse.getBatchcount() > 0) {
            if (CourseType.isMarkable(tCourse, tBatch)) {
                bottomBar.setItems(R.xml.batch_active_bottombar_tabs);
            } else if(tBatch.getBatchtype() == CourseType.WEB_CONFERENCING.getType()
                    || tBatch.getBatchtype() == CourseType.IN_CAMPUS.getType()) {
                bottomBar.setItems(R.xml.batch_active_without_clasess_bottombar_tabs);
            } else {
                bottomBar.setItems(R.xml.batch_inactive_bottombar_tabs);
            }
        } else {
            bottomBar.setItems(R.xml.batch_inactive_bottombar_tabs);
        }
        bottomBar.setActiveTabColor(ContextCompat.getColor(this, R.color.white));

        // All five fragments are created whichever tab set was chosen above.
        tTopicsFragment = new TTopicsFragment();
        tClassFragment = new TClassFragment();
        tOMBookListingFragment = new TOMBookListingFragment();
        teachKitListingFragment = new TTeachKitListingFragment();
        tStudentFragment = new TStudentFragment();

        // All five fragments share the activity's extras Bundle as their arguments; with no extras
        // each gets null.
        Bundle b = getIntent().getExtras();
        tTopicsFragment.setArguments(b);
        teachKitListingFragment.setArguments(b);
        tOMBookListingFragment.setArguments(b);
        tStudentFragment.setArguments(b);
        tClassFragment.setArguments(b);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int menuItemId) {
                // Pushes the id unless the stack holds more than one entry and its top already
                // equals it. Example: with [topic], reselecting topic gives [topic, topic]; with
                // [topic, student], reselecting student leaves the stack unchanged.
                boolean onTop = true;
                if(tabStack.size() > 1){
                    Integer value = tabStack.peek();
                    if(value != null && value == menuItemId){
                        onTop = false;
                    }
                }
                if(onTop){
                    tabStack.push(menuItemId);
                }
                // switchTab runs on every selection, including a reselection that pushed nothing.
                switchTab();
            }
        } , true);
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    public void onBackPressed() {
        // Back goes straight to the base activity; tabStack is not consulted.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        // With no extras, tCourse and tBatch stay null.
        if(b != null){
            tCourse = (TCourse)b.getSerializable("KEY_TCOURSE");
            tBatch = (TBatch) b.getSerializable("T_BATCH");
        }
    }
}
