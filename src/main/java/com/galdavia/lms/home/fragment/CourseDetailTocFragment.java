/*
 * Shows one course's detail screen, with a book reader fragment stacked over a tab fragment, and
 * drives loading through a CourseDetailManager that reports back to this fragment as its listener.
 * initViews reads the course and screen type from the arguments and seeds the book id into the
 * same argument Bundle. It then starts the load and installs both children with that Bundle. The
 * book-count and pack callbacks all end in updateData, which refreshes the tabs and toolbar text.
 * When the course needs one book picked from several, a non-cancelable chooser opens instead, and
 * the pick is saved before both children are rebuilt.
 */
package com.galdavia.lms.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.db.PackCourse;
import com.galdavia.lms.home.listener.OMBookChooserListener;
import com.galdavia.lms.home.listener.PackActivateListener;
import com.galdavia.lms.home.manager.CourseDetailManager;
import com.galdavia.lms.home.manager.CourseManager;
import com.galdavia.lms.ombook.fragment.OMBookFragment;
import com.galdavia.lms.showcaseview.COSVData;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for book-choice and pack-activation results and acts as the pull-to-refresh listener, so
 * most callbacks first check isAdded because they can arrive after the fragment has left its
 * activity.
 */
public class CourseDetailTocFragment extends BaseFragment implements OMBookChooserListener, PackActivateListener, SwipeRefreshLayout.OnRefreshListener {


    private CourseManager courseManager;
    /**
     * Built in initViews with this fragment as its listener; requestAPICall and activatePackourse
     * go through it, so both depend on initViews having got past its argument checks.
     */
    private CourseDetailManager manager;
    private CourseDetailTabFragment courseDetailTabFragment;
    private OMBookFragment omBookFragment;
    private LinearLayout llContainerDetail;
    /**
     * Keeps the chooser from being built twice: set once the chooser is shown or a pick arrives
     * through onOMBookPicked, and reset only in initViews.
     */
    private boolean dailogShown = false;
    /**
     * The last chooser built, kept so onOMBookPicked and onDestroy can dismiss it.
     */
    private MaterialDialog chooser;

    private int screenType;

    private Course course;
    private FloatingActionButton fab;
    /**
     * True from onRefresh until completeRefresh runs, and passed to manager.init so a
     * pull-to-refresh load can be told apart from a normal one.
     */
    private boolean hardRfresh = false;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_course_detail_toc;
    }

    @Override
    protected void requestAPICall() {
        if (!isAdded()) {
            return;
        }
        // Re-reads the course through CourseManager.getCourse so the access flag checked next
        // comes from that lookup, not from the object first passed in the arguments.
        course = CourseManager.getCourse(course);

        // The progress indicator is shown only for courses without access.
        if (!course.isHas_access())
            showActivityProgress();

        // Both screen types start the same load, passing whether this is a pull-to-refresh.
        if (screenType == ScreenType.MULTIPLE_OMBOOK.getType()) {
            manager.init(hardRfresh);
        } else {
            manager.init(hardRfresh);
        }
    }

    @Override
    protected void initViews(View rootView) {
        llContainerDetail = rootView.findViewById(R.id.containerDetail);
        Bundle bundle = getArguments();

        // Without arguments nothing is set up: no manager, no fab listener and no child fragments.
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }

        course = (Course) bundle.getSerializable("KEY_COURSE");
        screenType = bundle.getInt("SCREEN_TYPE");

        if (course == null) {
            SMALog.e("invalid " + " course object");
            return;
        }
        // Written into the fragment's own argument Bundle, which both children receive below, so
        // they see the flag too.
        bundle.putBoolean("RESUME_OMBOOK", true);
        // Fills the book id only when it is absent, so an id already stored by a previous pick is
        // kept. The course's selected id wins when positive; for example, selectedombookid 0 and a
        // book id of 7 give 7.
        if (course.getOMBook() != null && !bundle.containsKey("KEY_OMBOOK_ID")) {
            bundle.putInt("KEY_OMBOOK_ID", course.getSelectedombookid() > 0 ? course.getSelectedombookid() : course.getOMBook().getOmbook_id());
        }


        String subTitle = course.getDisplayStatus();
        setTitle(course.getTitle());
        setSubTitle(subTitle);
        // Casts the host to SinglePaneActivity, so this fragment only works inside that activity.
        fab = ((SinglePaneActivity) getActivity()).showFloatingActionButton();
        fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_share_white_24dp));

        ((SinglePaneActivity) getActivity()).setFloatingActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenLauncher.launchShareApp(getActivity());
            }
        });
        // The manager has to exist before requestAPICall, which calls manager.init.
        manager = new CourseDetailManager((BaseActivity) getActivity(), course, this);
        courseManager = new CourseManager((BaseActivity) getActivity(), null, null, false, null);
        dailogShown = false;
        requestAPICall();

        // The tab fragment and the reader are given this fragment's argument Bundle, so ids put
        // into it later are visible to children built from it.
        courseDetailTabFragment = new CourseDetailTabFragment();
        courseDetailTabFragment.setArguments(getArguments());

        // Two separate transactions: the reader goes into containerOmBook and the tabs into
        // containerDetail.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.containerOmBook, getOmBookFragment());
        transaction.commit();


        FragmentTransaction transactionDetail = getChildFragmentManager().beginTransaction();

        transactionDetail.replace(R.id.containerDetail, courseDetailTabFragment);
        transactionDetail.commit();

        setHomeAsUp();
    }

    /**
     * Each call builds a new reader and replaces omBookFragment, so changeOmBookPage always
     * reaches the most recently created one.
     */
    private Fragment getOmBookFragment() {


        omBookFragment = new OMBookFragment();
        omBookFragment.setArguments(getArguments());
        return omBookFragment;
    }


    /**
     * Moves the reader to a page; does nothing until initViews has created the reader.
     */
    public void changeOmBookPage(int position) {
        if (omBookFragment != null)
            omBookFragment.changeToPosition(position);

    }


    /**
     * The other direction: a reader page is forwarded to the tabs so their table of contents can
     * follow it.
     */
    public void changeTOCPage(Ombookpage ombookpage) {

        if (courseDetailTabFragment != null)
            courseDetailTabFragment.changeTOCPage(ombookpage);

    }




    @Override
    public void onError(String message) {
        if (!isAdded()) {
            return;
        }
        showShortToast(message);
        completeRefresh();
    }

    @Override
    public void onError(VolleyError error) {
        if (!isAdded()) {
            return;
        }

        showShortToast(error);
        completeRefresh();
    }

    /**
     * Ends a load: clears the pull-to-refresh flag and hides progress; each error callback and
     * each updateData call ends here.
     */
    private void completeRefresh() {
        hardRfresh = false;
        hideActivityProgress();
    }


    @Override
    public void showProgrss() {
        if (!isAdded()) {
            return;
        }

        // Clears the refresh flag first, then shows progress again, so the hide inside
        // completeRefresh is followed at once by a show.
        completeRefresh();
        showActivityProgress();
    }


    @Override
    public void showMessage(String message) {
        if (!isAdded()) {
            return;
        }
        showShortToast(message);
    }


    /**
     * The data argument is ignored: the screen reloads the tab TOC, then re-reads the course for
     * the title and subtitle.
     */
    @Override
    protected void updateData(Object data) {
        if (!isAdded()) {
            return;
        }

        if (courseDetailTabFragment != null)
            courseDetailTabFragment.refreshTocScreen(true);
        course = CourseManager.getCourse(course);
        String subTitle = course.getDisplayStatus();
        setTitle(course.getTitle());
        setSubTitle(subTitle);
        completeRefresh();


        // The course-details tour and the analytics event run on every updateData call, after the
        // spinner is cleared.
        showCaseView("PREF_CH_COURSE_DETAILS");

        registerAnalyticsEvent("CourseEventAnalytics", CourseDetailTocFragment.class.getName(), course.getTitle());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void refreshToc() {
        if (courseDetailTabFragment != null)
            courseDetailTabFragment.refreshTOC();
    }


    /**
     * Toggles the tab container and the share button together; it needs initViews to have set both
     * views.
     */
    public void showHideTocFragment(boolean isToShow) {
        llContainerDetail.setVisibility(isToShow ? View.VISIBLE : View.GONE);

        if (isToShow)
            fab.show();
        else
            fab.hide();

    }


    private void saveSelectOneOMBook(final List<Ombook> list, final int position, CharSequence text) {

        // An empty pick stores nothing and leaves the chooser flow where it was.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Ombook selectedBook = null;

        //in text compare selected book ,
        for (Ombook ombook : list) {
            if (text.toString().equalsIgnoreCase(ombook.getTitle())) {
                selectedBook = ombook;
                break;
            }
        }
        // Marks this fragment's course object as selected; the chooser check in
        // onSuccessSelectOMBookFromList requires an unselected course.
        course.setSelected(true);
        // The id is copied into a final local so the callback below can write it into the
        // arguments.
        final int chosenId = selectedBook.getOmbookid();
        // the reader and the tabs reload once the choice is stored, so that they read the chosen course state
        manager.saveSelectedOMBook(course, selectedBook, new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // Putting the id into the shared arguments lets the new reader and tabs open on
                // the chosen book, and initViews' absent-only check keeps it.
                getArguments().putInt("KEY_OMBOOK_ID", chosenId);
                courseDetailTabFragment = new CourseDetailTabFragment();
                courseDetailTabFragment.setArguments(getArguments());
                // One transaction swaps both containers; getOmBookFragment makes a fresh reader
                // for it.
                getChildFragmentManager().beginTransaction().replace(R.id.containerOmBook, getOmBookFragment())
                        .replace(R.id.containerDetail, courseDetailTabFragment).commit();
                courseDetailTabFragment.refreshTocScreen(true);
            }
        });
        // Refreshes the screen right after handing the save to the manager, without waiting for
        // its callback.
        onSingleOMBook();


    }

    /** The More tab's chooser hands its pick here: this chooser closes (or never opens), then the pick is stored and the reader and tabs reload. */
    void onOMBookPicked(List<Ombook> list, CharSequence text) {
        // Setting the flag first stops onSuccessSelectOMBookFromList from opening this chooser
        // afterwards.
        dailogShown = true;
        if (chooser != null)
            chooser.dismiss();
        saveSelectOneOMBook(list, -1, text);
    }

    @Override
    public void onDestroy() {
        // the course closed (e.g. Cancel in the More tab's chooser): this chooser goes with it
        if (chooser != null)
            chooser.dismiss();
        super.onDestroy();
    }

    /**
     * The single-book, no-book, multiple-book and pack-course outcomes all end in the same refresh
     * through updateData.
     */
    @Override
    public void onSingleOMBook() {
        if (!isAdded()) {
            return;
        }
        updateData(null);
    }

    @Override
    public void onNoOMBook() {
        if (!isAdded()) {
            return;
        }
        updateData(null);
    }

    @Override
    public void onSuccessMultipleOMBook(List<Ombook> ombookList) {
        if (!isAdded()) {
            return;
        }
        updateData(null);
    }

    @Override
    public void onSuccessSelectOMBookFromList(final List<Ombook> list) {
        if (!isAdded()) {
            return;
        }

        // Re-reads the course so the selection flags checked next come from the latest lookup.
        course = CourseManager.getCourse(course);
        hideActivityProgress();
        // The chooser opens only when the course requires choosing one book, none is chosen yet
        // and more than one is listed; for example, 3 books open it, but 1 book goes straight to
        // onSingleOMBook.
        if (!(course.getSelectoneombook() && !course.isSelected() && list.size() > 1)) {
            onSingleOMBook();
            return;
        }


        // Once a chooser has been shown or a pick handled, later deliveries of the list return
        // here with progress already hidden.
        if (dailogShown) {
            return;
        }


        // The rows are the book titles in list order, and saveSelectOneOMBook maps the chosen text
        // back to a book by title.
        List<String> collection = new ArrayList<>();

        for (Ombook ombook : list) {
            collection.add(ombook.getTitle());
        }
        final MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity());
        dialog.title(R.string.select_course);
        dialog.items(collection);
        // With auto-dismiss off, the dialog closes only through the explicit dismiss calls in its
        // callbacks.
        dialog.autoDismiss(false);
        dialog.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                saveSelectOneOMBook(list, position, text);
                dialog.dismiss();
                return true;

            }
        });

        // Cancel closes the whole activity, and with cancelable(false) back presses and outside
        // taps do not close the dialog, so the course cannot be viewed without a choice.
        dialog.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.cancelable(false);

        dialog.negativeText(R.string.cancel);
        dialog.itemsColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
        dialog.positiveText(R.string.save);
        dialog.negativeColorRes(R.color.accent_color);
        dialog.positiveColorRes(R.color.colorAccent);
        (chooser = dialog.build()).show();
        completeRefresh();
        dailogShown = true;


    }


    /**
     * Hides the action bar but still sends the toolbar's navigation tap to the activity's back
     * handling.
     */
    private void setHomeAsUp() {
        getActionBar().hide();
        getActionBar().setDisplayHomeAsUpEnabled(true);

        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The flag stays set until the next completeRefresh, through an error callback or
        // updateData.
        hardRfresh = true;
        requestAPICall();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isAdded())
            return;

        // Only the course-detail refresh request code triggers a reload, whatever the result code;
        // super still gets every result.
        if (requestCode == IPreferenceConstants.REQUEST_CODE_COURSEDETAIL_REFRESH) {
            SMALog.d("onActivityResult need refresh");
            requestAPICall();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A removed course shows the message and closes the activity.
     */
    @Override
    public void onCourseRemoved(String msg) {
        if (!isAdded())
            return;

        showShortToast(msg);
        getActivity().finish();

    }

    @Override
    public void onSuccessPackCourse(List<PackCourse> packCourses) {

        if (!isAdded()) {
            return;
        }
        updateData(null);
    }

    @Override
    public void activatePackourse(PackCourse packCourse) {
        // Missing pack or manager, or a detached fragment, just logs and returns; when offline it
        // returns without a request.
        if (!isAdded() || packCourse == null || manager == null) {
            SMALog.d("activatePackourse null return");
            return;
        }
        if (!isNetworkConnectionAvailable()) {
            return;
        }
        // Progress is shown before the request; onSuccessPackActivation then reloads the course
        // through requestAPICall.
        showActivityProgress();
        manager.activatePackCourse(packCourse);
    }

    @Override
    public void onSuccessPackActivation() {
        // Has no isAdded check of its own; requestAPICall returns early when the fragment is
        // detached.
        requestAPICall();
    }


    @Override
    protected void showCaseView(String pref) {
        super.showCaseView(pref);

        // The tour runs only when isShowCaseViewShow allows it for this preference key.
        if (!isShowCaseViewShow(pref))
            return;

        // Goes on only when a showcase manager exists and is not already showing; errors from
        // setList or show are logged, not rethrown.
        if (showcaseViewManager != null && (showcaseViewManager == null || !showcaseViewManager.isShowing())) {
            ArrayList<COSVData> list = new ArrayList<>();
            try {
                showcaseViewManager.setList(list);
                showcaseViewManager.show();
            } catch (Exception e) {
                e.printStackTrace();
                SMALog.e(e);

            }
        }
    }


}
