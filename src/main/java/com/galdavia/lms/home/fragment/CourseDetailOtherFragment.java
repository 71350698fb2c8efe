/*
 * Shows a course's secondary content in a RecyclerView: a list of books, a list of pack courses,
 * or a list of icon tabs, depending on what CourseDetailManager reports back. initViews reads the
 * course and screen type from the arguments, builds the manager with this fragment as its listener
 * and starts a load, and the manager's callbacks then choose which adapter to install. Callbacks
 * that render content first re-read the course through CourseManager.getCourse, and most callbacks
 * return early once the fragment is no longer added. When the course needs one book chosen from
 * several, a non-cancelable chooser appears, and the pick is either handed to a
 * CourseDetailTocFragment two levels up or saved here. Swipe refresh, a matching activity result
 * and a pack activation all reload through requestAPICall.
 */
package com.galdavia.lms.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.ContentType;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.enums.TabsType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.KeyPairModule;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.PackCourse;
import com.galdavia.lms.home.adaptor.MultipleOMBookListAdapter;
import com.galdavia.lms.home.adaptor.PackCourseListAdapter;
import com.galdavia.lms.home.adaptor.TabsAdapter;
import com.galdavia.lms.home.listener.OMBookChooserListener;
import com.galdavia.lms.home.listener.PackActivateListener;
import com.galdavia.lms.home.manager.CourseDetailManager;
import com.galdavia.lms.home.manager.CourseManager;
import com.galdavia.network.model.response.KeyPair;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.AppUtil;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for CourseDetailManager results, for the book and pack list adapters, and
 * for swipe refresh.
 */
public class CourseDetailOtherFragment extends BaseFragment implements OMBookChooserListener, PackActivateListener, SwipeRefreshLayout.OnRefreshListener {

    private Course course;
    private CourseDetailManager manager;
    private CourseManager courseManager;
    /**
     * Compared with ScreenType.MULTIPLE_OMBOOK to decide whether book and pack results show as
     * their own list or as course tabs.
     */
    private int screenType;
    private RecyclerView mRecyclerView;

    /**
     * Set true once the chooser is shown, so a repeated select-from-list callback does not open a
     * second one.
     */
    private boolean dailogShown = false;
    /**
     * Kept so onDestroy can dismiss the chooser together with the fragment.
     */
    private MaterialDialog chooser;
    /**
     * True from a swipe refresh until completeRefresh runs; passed to manager.init on each load.
     */
    private boolean hardRfresh = false;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_course_detail_other;
    }

    @Override
    protected void initViews(View view) {
        // With no arguments, or no course in them, initViews returns before the list and the
        // managers are set up.
        Bundle bundle = getArguments();
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }

        course = (Course) bundle.getSerializable("KEY_COURSE");
        screenType = bundle.getInt("SCREEN_TYPE");

        if (course == null) {
            SMALog.e("invalid  course object");
            return;
        }
        String status = course.getDisplayStatus();
        setTitle(course.getTitle());
        setSubTitle(status);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDpONE, getActivity())));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);

        // The manager holds the course and reports each load result back through this fragment's
        // listener methods.
        manager = new CourseDetailManager((BaseActivity) getActivity(), course, this);
        courseManager = new CourseManager((BaseActivity) getActivity(), null, null, false, null);

        // Clearing the flag on each view setup lets a new view show the chooser again.
        dailogShown = false;
        requestAPICall();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isAdded()) {
            return;
        }
        // Only the course-detail refresh code triggers a reload; the super call still runs for
        // every code.
        if (requestCode == IPreferenceConstants.REQUEST_CODE_COURSEDETAIL_REFRESH) {
            SMALog.d("onActivityResult need refresh");
            requestAPICall();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void requestAPICall() {
        if (!isAdded()) {
            return;
        }
        // Replaces the held course with the one CourseManager returns for it, so the access check
        // and later callbacks use that copy.
        course = CourseManager.getCourse(course);
        // The progress overlay appears only when the course has no access; result callbacks or
        // completeRefresh hide it again.
        if (!course.isHas_access()) {
            showActivityProgress();
        }

        // Both screen types start the same load; they differ only in how the result callbacks
        // render it.
        if (screenType == ScreenType.MULTIPLE_OMBOOK.getType()) {
            manager.init(hardRfresh);
        } else {
            manager.init(hardRfresh);
        }
    }

    @Override
    protected void updateData(Object object) {
        if (!isAdded()) {
            return;
        }
        // Result callbacks call this before rendering, so showTabs and the adapters get the course
        // as CourseManager returns it; the argument is not read.
        course = CourseManager.getCourse(course);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // the course home replaced this list (after a pick in its own chooser): the chooser goes with it
        if (chooser != null)
            chooser.dismiss();
        super.onDestroy();
    }

    @Override
    public void onError(VolleyError error) {
        if (!isAdded()) {
            return;
        }
        showShortToast(error);
        // An error ends the load cycle: the hard-refresh flag drops and the progress hides, so the
        // next load is a normal one.
        completeRefresh();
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
    public void onCourseRemoved(String message) {
        if (!isAdded()) {
            return;
        }
        showShortToast(message);
        // The course is gone, so the whole hosting activity closes instead of showing an empty
        // list.
        getActivity().finish();
    }

    /**
     * Shared end of a load cycle, used by the error callbacks, showProgrss and the chooser.
     */
    private void completeRefresh() {
        hardRfresh = false;
        hideActivityProgress();
    }

    @Override
    public void onSuccessSelectOMBookFromList(final List<Ombook> list) {
        if (!isAdded()) {
            return;
        }

        course = CourseManager.getCourse(course);
        hideActivityProgress();

        // Example: a select-one course that is not yet selected and has 3 books opens the chooser;
        // with 1 book, or once selected, it goes straight to onSingleOMBook.
        if (course.getSelectoneombook() && !course.isSelected() && list.size() > 1) {

            // A repeated callback while the chooser has already been shown returns without
            // rendering anything.
            if (dailogShown) {
                return;
            }

            List<String> titles = new ArrayList<>();
            for (Ombook ombook : list) {
                titles.add(ombook.getTitle());
            }
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity());
            dialog.title(R.string.select_course);
            dialog.items(titles);
            dialog.autoDismiss(false);
            // -1 starts with no item chosen; onSelection saves the pick and closes the dialog
            // itself, since autoDismiss is off.
            dialog.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {

                @Override
                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    saveSelectOneOMBook(list, which, text);
                    dialog.dismiss();
                    return true;
                }
            });

            // Cancelling without a choice closes the hosting activity.
            dialog.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    // the course home's chooser may have replaced this list already
                    if (getActivity() != null)
                        getActivity().finish();
                }
            });

            // Not cancelable, so a back press or outside touch cannot close the chooser; it ends
            // only through a choice or the cancel button.
            dialog.cancelable(false);

            dialog.negativeText(R.string.cancel);
            dialog.itemsColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            dialog.positiveText(R.string.save);
            dialog.negativeColorRes(R.color.accent_color);
            dialog.positiveColorRes(R.color.colorAccent);
            (chooser = dialog.build()).show();
            // Once the chooser is visible the load cycle counts as done, so the flag resets and
            // the progress hides.
            completeRefresh();

            dailogShown = true;
        } else {
            onSingleOMBook();
        }
    }

    private void saveSelectOneOMBook(final List<Ombook> ombookList, int which, CharSequence text) {

        // An empty title means nothing usable was picked, so nothing is saved.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Ombook selectedOMBook = null;
        // Titles match ignoring case and the loop stops at the first hit, so two books with the
        // same title resolve to the earlier one.
        for (Ombook ombook : ombookList) {
            if (text.toString().equalsIgnoreCase(ombook.getTitle())) {
                selectedOMBook = ombook;
                break;
            }
        }
        // The parent is the fragment hosting this tab; when its own parent is a
        // CourseDetailTocFragment, the pick goes there and nothing is saved here.
        Fragment tabs = getParentFragment();
        if (tabs != null && tabs.getParentFragment() instanceof CourseDetailTocFragment) {
            // the course home closes its own chooser, stores the pick and reloads its reader and tabs with it
            ((CourseDetailTocFragment) tabs.getParentFragment()).onOMBookPicked(ombookList, text);
            return;
        }

        // Otherwise the course is marked selected here, the manager stores the pick, and the tabs
        // are shown as for a single book.
        course.setSelected(true);

        manager.saveSelectedOMBook(course, selectedOMBook);
        onSingleOMBook();
    }

    @Override
    public void showProgrss() {
        if (!isAdded()) {
            return;
        }
        // Clears the hard-refresh flag before showing the progress overlay the manager asked for.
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

    @Override
    public void onNoOMBook() {
        if (!isAdded()) {
            return;
        }

        // A course with no books still shows its tabs, marked NO_OMBOOK.
        updateData(null);
        showTabs(ContentType.NO_OMBOOK);
    }

    @Override
    public void onSingleOMBook() {
        if (!isAdded()) {
            return;
        }
        updateData(null);
        showTabs(ContentType.SINGLE);
    }

    @Override
    public void onSuccessMultipleOMBook(List<Ombook> ombooks) {
        if (!isAdded()) {
            return;
        }
        updateData(null);
        hideActivityProgress();
        // On the multiple-book screen the books themselves fill the list; elsewhere the course
        // tabs are shown with content type MULTIPLE.
        if (screenType == ScreenType.MULTIPLE_OMBOOK.getType()) {
            showMultipleAdaptor(ombooks);
        } else {
            showTabs(ContentType.MULTIPLE);
        }

    }

    @Override
    public void onSuccessPackCourse(List<PackCourse> packCourseList) {
        if (!isAdded()) {
            return;
        }
        updateData(null);
        hideActivityProgress();
        // Same split as for books: pack courses are listed only on the multiple-book screen.
        if (screenType == ScreenType.MULTIPLE_OMBOOK.getType()) {
            showPackCourseAdaptor(packCourseList);
        } else {
            showTabs(ContentType.MULTIPLE);
        }
    }

    private void showMultipleAdaptor(List<Ombook> multipleOMBookList) {
        // This fragment is passed to the adapter as its book-chooser listener.
        MultipleOMBookListAdapter adapter = new MultipleOMBookListAdapter((BaseActivity) getActivity(), multipleOMBookList, course, this);
        mRecyclerView.setAdapter(adapter);
    }

    private void showPackCourseAdaptor(List<PackCourse> packCourseList) {
        // This fragment is passed for both listener parameters of the pack adapter.
        PackCourseListAdapter adapter = new PackCourseListAdapter((BaseActivity) getActivity(), packCourseList, course, this, this);
        mRecyclerView.setAdapter(adapter);
    }

    private void showTabs(final ContentType contentType) {
        // Without a tab list the recycler keeps whatever adapter it already had.
        List<KeyPair> tabs = course.getTabList();
        if (tabs == null) {
            return;
        }

        List<KeyPairModule> tabList = new ArrayList<>();
        // Keys match TabsType values ignoring case, and each gets its own icon; teacher notes and
        // unknown keys add no row. Example: an overview, a teacher-notes and a schedule tab yield
        // two rows, overview then schedule.
        for (KeyPair tab : tabs) {
            if (TabsType.OVERVIEW.getType().equalsIgnoreCase(tab.getKey())) {
                tabList.add(new KeyPairModule(tab, R.drawable.ic_overview_24dp));
            } else if (TabsType.ASSESSMENTS.getType().equalsIgnoreCase(tab.getKey())) {
                tabList.add(new KeyPairModule(tab, R.drawable.ic_assessments_cd));
            } else if (TabsType.COURSE_PLAN.getType().equalsIgnoreCase(tab.getKey())) {
                tabList.add(new KeyPairModule(tab, R.drawable.ic_book));
            } else if (TabsType.TEACH_KIT.getType().equalsIgnoreCase(tab.getKey())) {
                tabList.add(new KeyPairModule(tab, R.drawable.ic_collections_bookmark));
            } else if (TabsType.DISCUSSIONS.getType().equalsIgnoreCase(tab.getKey())) {
                tabList.add(new KeyPairModule(tab, R.drawable.ic_zero_state_disscussion));
            } else if (TabsType.TEACHER_NOTES.getType().equalsIgnoreCase(tab.getKey())) {
                // teacher notes get no tab
            } else if (TabsType.PRACTICE_RECORDINGS.getType().equalsIgnoreCase(tab.getKey())) {
                tabList.add(new KeyPairModule(tab, R.drawable.ic_mic));
            } else if (TabsType.SCHEDULE.getType().equalsIgnoreCase(tab.getKey())) {
                tabList.add(new KeyPairModule(tab, R.drawable.ic_schedule));
            }else if (TabsType.RESOURCES.getType().equalsIgnoreCase(tab.getKey())) {
                tabList.add(new KeyPairModule(tab, R.drawable.ic_file_document));
            }
        }
        // The adapter also gets the content type, the course's content version and this fragment
        // as a listener.
        TabsAdapter adapter = new TabsAdapter((BaseActivity) getActivity(), tabList, course, contentType, course.getContentversion(),this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // The flag is set before the load, so manager.init receives it as true.
        hardRfresh = true;
        requestAPICall();
    }

    @Override
    public void activatePackourse(PackCourse selectedPackCourse) {
        // Skips when detached, when given no pack, or when initViews never created the manager.
        if (!isAdded() || selectedPackCourse == null || manager == null) {
            SMALog.d("activatePackourse null return");
            return;
        }

        // With no network the progress is not shown and no activation request is sent.
        if (!isNetworkConnectionAvailable()) {
            return;
        }

        showActivityProgress();

        manager.activatePackCourse(selectedPackCourse);
    }

    @Override
    public void onSuccessPackActivation() {
        // A successful activation reloads through the same path as a refresh.
        requestAPICall();
    }


}
