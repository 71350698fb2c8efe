/*
 * Base class for the app's screen fragments. It inflates the layout a subclass names and hands the
 * view to that subclass, and forwards progress, toast and network checks to the host activity, so
 * the host must be a BaseActivity. It sets up the action bar, styles text fields, shows shared
 * dialogs and logs analytics. It also receives offline-download broadcasts and routes each one to
 * refresh or progress hooks that subclasses override. Static sets, shared by every fragment in the
 * process, track which course, chapter, page and teachkit ids are downloading at the moment.
 */
package com.galdavia.lms.base.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.ZeroStateView;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OfflineContentType;
import com.galdavia.lms.base.enums.OfflineDownloadStatus;
import com.galdavia.lms.base.enums.StatusBarColor;
import com.galdavia.lms.base.enums.UserType;
import com.galdavia.lms.base.receiver.NetworkAvailability;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.lms.showcaseview.listenr.COShowcaseViewListener;
import com.galdavia.lms.showcaseview.manager.COShowcaseViewManager;
import com.galdavia.network.SMAVolley;
import com.galdavia.uimodule.util.UIUtils;
import com.galdavia.uimodule.views.AppFontAutoCompleteTextView;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontEditText;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;
import com.galdavia.util.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

/**
 * Subclasses supply getLayoutView and initViews, and may override the empty hooks refreshList,
 * updateDownloadProgress, onNetworkChanged and getActionButton; the showcase callbacks are no-ops
 * unless overridden.
 */
public abstract class BaseFragment extends Fragment implements IPreferenceConstants, COShowcaseViewListener {
    /**
     * Assigned by subclasses; showZeroSate and hideZeroSate check it for null, so a screen without
     * one is left unchanged.
     */
    protected ZeroStateView zeroStateView;
    private boolean isHomeUpEnabled;
    protected SettingManager settingManager;
    private NetworkAvailability networkAvailability;
    protected COShowcaseViewManager showcaseViewManager;
    private AppFontButton mFAB;
    /**
     * These four static sets outlive any fragment instance and are shared by all subclasses; each
     * holds ids of one OfflineContentType, chosen in addCurrentDownload, removeCurrentDownload and
     * isContainsInCurrentDownloadList.
     */
    private static Set<Long> currentCourseDownloadList = new HashSet<>();
    private static Set<Long> currentChapterDownloadList = new HashSet<>();
    private static Set<Long> currentPageDownloadList = new HashSet<>();
    private static Set<Long> currentTeachkitDownloadList = new HashSet<>();
    Toast mToast;
    /**
     * Set in onCreateView, so it is null before the view exists.
     */
    protected View rootview;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has inflated the layout, so subclasses can look up child views
        // in initViews.
        initViews(view);
    }

    protected abstract void initViews(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once per fragment in onCreate, so it is available to every later lifecycle
        // callback and view setup.
        settingManager = SettingManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; getLayoutView must return a valid layout resource.
        rootview = inflater.inflate(getLayoutView(), container, false);
        return rootview;
    }

    protected abstract int getLayoutView();

    public void enableView(View view) {
        if (view != null) view.setEnabled(true);
    }

    public void disableView(View view) {
        if (view != null) view.setEnabled(false);
    }

    public void hideStatusBar() {
        try {
            if (isAdded()) {
                if (getActivity() == null) return;
                try {
                    // requestWindowFeature throws if the activity's content is already set, so it
                    // has its own catch; that way the full-screen and keep-screen-on flags below
                    // are still applied.
                    getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e) {
                    SMALog.e(e);
                }
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks SMAVolley to stop the pending requests for this fragment, so that no reply arrives
        // after the fragment is destroyed.
        SMAVolley.stopAllPendingRequests(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected abstract void requestAPICall();

    protected abstract void updateData(Object o);

    public void showActivityProgress() {
        // The host activity must be a BaseActivity, or the cast throws; a detached fragment (null
        // activity) silently does nothing, as in the other forwarding methods below.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null)
            baseActivity.showSDProgrss();
    }

    public void showActivityProgress(boolean cancelabe) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null)
            baseActivity.showSDProgress(cancelabe);
    }

    public void hideActivityProgress() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null)
            baseActivity.hideSDProgress();
    }

    public boolean isNetworkConnectionAvailable() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Returns false while the fragment is detached, so callers treat a detached fragment as
        // offline.
        if (baseActivity != null)
            return baseActivity.isNetworkConnectionAvailable(true);
        return false;
    }

    public void showShortToast(String msg) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null)
            baseActivity.showShortToast(msg);
    }

    public void showShortToast(VolleyError msg) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null)
            baseActivity.showShortToast(msg);
    }

    protected ActionBar getActionBar() {
        // Assumes an attached AppCompatActivity host; with no activity this throws instead of
        // returning null.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    protected Toolbar getToolBar() {
        return ((BaseActivity) getActivity()).getToolbar();
    }

    protected void setStatusBarColor(StatusBarColor color) {
        // Any failure here, such as a detached fragment or a host that is not a BaseActivity, is
        // only logged, so the status bar keeps its current colour.
        try {
            ((BaseActivity) getActivity()).setStatusBarColor(color);
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    protected void showCaseView(String showcaseKey) {
        // The manager is created only once, so a key passed on a later call is ignored while the
        // first manager exists; this fragment receives its callbacks.
        if (showcaseViewManager == null) {
            showcaseViewManager = new COShowcaseViewManager((BaseActivity) getActivity(), showcaseKey, this);
        }
    }

    protected boolean isShowCaseViewShow(String showacaseKey) {
        // Defaults to true, so a showcase counts as due to be shown until a false value is stored
        // under its key.
        return SMAPreference.getFromPref(showacaseKey, true);
    }

    protected void chanageOrientaion(int orientaion) {
        try {
            // After the orientation change it also switches to full screen through hideStatusBar;
            // errors, such as a null activity, are logged and not rethrown.
            getActivity().setRequestedOrientation(orientaion);
            hideStatusBar();
        } catch (Exception e) {
            SMALog.e(e);
        }

    }

    @Override
    public void onPause() {
        // Hides any visible showcase before pausing, so it does not stay over the screen while the
        // fragment is not in the foreground.
        if (showcaseViewManager != null)
            showcaseViewManager.hide();
        super.onPause();
    }

    protected void setTitle(int title) {
        setTitle(getResources().getString(title));
    }

    public void setTitle(String title) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // A null or empty title is ignored, so the previous title stays; the text is passed
        // through UIUtils.getDinRegularText before display.
        if (actionBar != null && !TextUtils.isEmpty(title)) {
            actionBar.setTitle(UIUtils.getDinRegularText(title, getActivity()));
        }
    }

    protected void setSubTitle(String title) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null && !TextUtils.isEmpty(title)) {
            actionBar.setSubtitle(UIUtils.getDinRegularText(title, getActivity()));
        }
    }

    protected void removeSubTitle() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // The cast picks the CharSequence overload of setSubtitle; a bare null would be
            // ambiguous with the int resource overload.
            actionBar.setSubtitle((CharSequence) null);
        }
    }

    protected void removeSubmitPageSubTitle() {
        // Does the same as removeSubTitle and clears any subtitle.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle((CharSequence) null);
        }
    }

    /**
     * Replaces the title with a centred, 20sp, white TextView set as the action bar's custom view;
     * it needs an action bar to be present, or the first call throws.
     */
    public void setSubmitPageTitle(String titleText) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView textview = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textview.setText(titleText);
        textview.setTextSize(20);
        textview.setLayoutParams(params);
        textview.setGravity(Gravity.CENTER);
        textview.setTextColor(getResources().getColor(R.color.white));
        // display option 16: show the custom view
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(16);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(textview);
    }

    protected void setupToolBar(View view) {
        // The toolbar must have the id toolBar in the given view; if it is missing, the action bar
        // is left untouched.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolBar);
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
                toolbar.setTitleTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));
            }
        }
    }

    protected void setupToolBarAsApp(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolBar);
        if (toolbar != null) {
            // The accent colour is overwritten to white, first inside setupToolBar and again
            // below, so the net result is a white title with the app-coloured back arrow.
            toolbar.setTitleTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent));
        }
        setupToolBar(view);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // Replaces the ic_arrow_back indicator that setupToolBar just set.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_appcolor);
            if (toolbar != null) {
                toolbar.setTitleTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));
            }
        }
    }

    protected void setBackButtonASClose() {
        // Changes only the navigation icon; what a click does stays as before.
        Toolbar toolbar = ((BaseActivity) getActivity()).getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_close_white);
        }
    }

    protected void setBackButtonASSearch() {
        Toolbar toolbar = ((BaseActivity) getActivity()).getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_search_white_24);
            // Replaces any existing navigation click handler, so tapping the icon opens search
            // instead of going back.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenLauncher.launchTSearchActivity((BaseActivity) getActivity());
                }
            });
        }
    }

    protected void updateAppLogo(View parent) {
        if (parent == null) return;
        GlideImageView appLogo = (GlideImageView) parent.findViewById(R.id.appLogo);
        if (appLogo != null) {
            // The splash image is both the placeholder and the error image, so it shows while the
            // logo loads, when loading fails and when no logo URL is stored.
            appLogo.setErrorImageResId(R.drawable.splashscreen);
            appLogo.setDefaultImageResId(R.drawable.splashscreen);
            String logo = SMAAppPreference.getFromPref("PREF_LOGO", "");
            if (!TextUtils.isEmpty(logo)) {
                // Loads the stored logo URL with the CDN settings from Utils.getCDNConfig.
                appLogo.setImageUrl(getContext(), logo, com.galdavia.lms.base.utils.Utils.getCDNConfig());
            }
        }
    }

    /**
     * Empty hook that subclasses override to show page download progress; onDownload passes its
     * values in order from KEY_COURSE_ID, KEY_GRADE_ID, KEY_OMBOOK_ID, KEY_CHAPTER_ID, KEY_PAGE_ID
     * and KEY_TYPE, then the progress.
     */
    public void updateDownloadProgress(int courseId, int courseVersion, int pageVersion, String sectionNumber,
                                       String label, int downloadStatus, double progress) {
    }

    /**
     * Routes one download broadcast: no space left refreshes and shows a blocking OK dialog; a
     * failure shows a toast and refreshes; otherwise a page with positive progress reports
     * progress, and other content refreshes only when it is downloading or done.
     */
    public void onDownload(Bundle intent) {
        if (intent != null) {
            // Missing keys fall back to -2; for example, a bundle without KEY_PROGRESS gives
            // progress -2, so it skips the progress branch and is handled by the status check.
            long id = intent.getLong("KEY_ID", -2);
            int status = intent.getInt("KEY_STATUS", -2);
            int ofType = intent.getInt("KEY_TYPE", -2);
            double progress = intent.getDouble("KEY_PROGRESS", -2);
            String message = intent.getString("KEY_MESSAGE");
            SMALog.d(" page dowanloaded " + id + " status " + status + " progress " + progress);
            String ombooKId = intent.getString("KEY_CHAPTER_ID");
            String chapterId = intent.getString("KEY_PAGE_ID");
            int gId = intent.getInt("KEY_COURSE_ID", -2);
            int standardId = intent.getInt("KEY_GRADE_ID", -2);
            int subjectIdVal = intent.getInt("KEY_OMBOOK_ID", -2);
            int bookType = intent.getInt("KEY_TYPE", -2);
            if (status == OfflineDownloadStatus.NOT_SPACE_AVILABLE.getStatus()) {
                refreshList();
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                builder.content(message);
                // Not cancelable, so the user must press OK, which dismisses the dialog and
                // refreshes the list a second time.
                builder.cancelable(false);
                builder.positiveText(R.string.ok);
                builder.negativeColorRes(R.color.accent_color);
                builder.positiveColorRes(R.color.theme_blue);
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        refreshList();
                    }
                });
                MaterialDialog md = builder.build();
                md.show();
            } else if (status == OfflineDownloadStatus.FAILED.getStatus()) {
                showShortToast(message);
                refreshList();
            } else {
                // Example: a page broadcast at 40 only calls updateDownloadProgress; at 100 it
                // also calls refreshList; a chapter broadcast with DOWNLOADED status only
                // refreshes.
                if (progress > 0 && ofType == OfflineContentType.PAGE.getType()) {
                    updateDownloadProgress(gId, standardId, subjectIdVal, ombooKId, chapterId, bookType, progress);
                    if (progress >= 100 || progress <= 0) {
                        refreshList();
                    }
                } else {
                    if (status == OfflineDownloadStatus.DOWNLOADING.getStatus() || status == OfflineDownloadStatus.DOWNLOADED.getStatus()) {
                        refreshList();
                    }
                }
            }
        }
    }

    /**
     * Empty hook called by onDownload whenever download state changes; subclasses override it to
     * reload their list.
     */
    public void refreshList() {
    }


    @Override
    public void onStart() {
        super.onStart();
        // The status bar colour is re-evaluated each time the fragment starts, so it reflects the
        // connection state at that moment.
        updateStatusBar();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void updateStatusBar() {
        // The offline colour is used only when there is no internet and the settings enable
        // offline support; in every other case the normal app bar colour is used.
        if (!Utils.isInternetAvailable(getActivity()) && SettingManager.getInstance().isOfflineSupport()) {
            setStatusBarColor(StatusBarColor.OFFLINE);
        } else {
            setStatusBarColor(StatusBarColor.APP_BAR);
        }
    }

    public static Drawable getDrawable(Context context, int id) {
        // An id of 0 or below, or a null context, returns null, which lets callers leave one side
        // of a view without a drawable.
        if (context != null && id > 0) {
            // Above Android M the framework loads the drawable with the context's theme; otherwise
            // VectorDrawableCompat creates it from the resource.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                return context.getResources().getDrawable(id, context.getTheme());
            }
            return VectorDrawableCompat.create(context.getResources(), id, context.getTheme());
        }
        return null;
    }

    /**
     * Sets all four compound drawables at their intrinsic size; passing 0 for a side leaves that
     * side empty, because getDrawable returns null for it.
     */
    public static void setDrawableForView(Context context, AppFontTextView view, int start, int top, int end, int bottom) {
        if (view != null && context != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, start), getDrawable(context, top),
                    getDrawable(context, end), getDrawable(context, bottom));
        }
    }

    public static void resetDrawableForView(AppFontTextView view) {
        if (view == null) return;
        // Clears all four compound drawables.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public static void setDrawableForView(Context context, AppFontAutoCompleteTextView view, int start, int top, int end, int bottom) {
        if (view != null && context != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, start), getDrawable(context, top),
                    getDrawable(context, end), getDrawable(context, bottom));
        }
    }

    public static void resetDrawableForView(AppFontEditText view) {
        if (view == null) return;
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public static void setDrawableForView(Context context, AppFontEditText view, int start, int top, int end, int bottom) {
        if (view != null && context != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, start), getDrawable(context, top),
                    getDrawable(context, end), getDrawable(context, bottom));
        }
    }

    /**
     * Each check runs in turn: a path starting with /media/ gets the stored PREF_LMS_URL prefixed,
     * then any value starting with two slashes gets the https: scheme, so a stored base that
     * itself begins with two slashes is completed too.
     */
    public static String getPhotoUrl(String photoUrl) {
        if (!TextUtils.isEmpty(photoUrl) && photoUrl.startsWith("/media/")) {
            photoUrl = SMAAppPreference.getFromPref("PREF_LMS_URL", "") + photoUrl;
        }
        if (!TextUtils.isEmpty(photoUrl) && photoUrl.startsWith("//")) {
            photoUrl = "https:" + photoUrl;
        }
        // Null, empty and absolute URLs are returned unchanged.
        return photoUrl;
    }

    public static boolean isStudent() {
        String type = SMAPreference.getFromPref("PREF_USER_TYPE", "");
        // Compares case-insensitively with the stored user type; if no type is stored, both
        // isStudent and isTeacher return false.
        return UserType.STUDENT.getType().equalsIgnoreCase(type);
    }

    public static boolean isTeacher() {
        String type = SMAPreference.getFromPref("PREF_USER_TYPE", "");
        return UserType.TEACHER.getType().equalsIgnoreCase(type);
    }

    /**
     * A duplicate id is ignored, and so is a type that is not OMBOOK, CHAPTER, PAGE or TEACHKIT;
     * an OMBOOK id goes into the course set.
     */
    public static void addCurrentDownload(long id, int type) {
        try {
            if (isContainsInCurrentDownloadList(id, type)) return;
            if (type == OfflineContentType.OMBOOK.getType()) {
                if (currentCourseDownloadList != null) {
                    currentCourseDownloadList.add(id);
                }
            } else if (type == OfflineContentType.CHAPTER.getType()) {
                if (currentChapterDownloadList != null) {
                    currentChapterDownloadList.add(id);
                }
            } else if (type == OfflineContentType.PAGE.getType()) {
                if (currentPageDownloadList != null) {
                    currentPageDownloadList.add(id);
                }
            } else if (type == OfflineContentType.TEACHKIT.getType()) {
                if (currentTeachkitDownloadList != null) {
                    currentTeachkitDownloadList.add(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeCurrentDownload(long id, int type) {
        try {
            // Removes only an id that is present in the set for its type; any other call does
            // nothing.
            if (isContainsInCurrentDownloadList(id, type)) {
                if (type == OfflineContentType.OMBOOK.getType()) {
                    currentCourseDownloadList.remove(id);
                } else if (type == OfflineContentType.CHAPTER.getType()) {
                    currentChapterDownloadList.remove(id);
                } else if (type == OfflineContentType.PAGE.getType()) {
                    currentPageDownloadList.remove(id);
                } else if (type == OfflineContentType.TEACHKIT.getType()) {
                    currentTeachkitDownloadList.remove(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for an unknown type and for an id that is not tracked; any exception is
     * printed and also gives false.
     */
    public static boolean isContainsInCurrentDownloadList(Long id, int type) {
        try {
            if (type == OfflineContentType.OMBOOK.getType()) {
                if (currentCourseDownloadList != null && currentCourseDownloadList.contains(id)) {
                    return true;
                }
            } else if (type == OfflineContentType.CHAPTER.getType()) {
                if (currentChapterDownloadList != null && currentChapterDownloadList.contains(id)) {
                    return true;
                }
            } else if (type == OfflineContentType.PAGE.getType()) {
                if (currentPageDownloadList != null && currentPageDownloadList.contains(id)) {
                    return true;
                }
            } else if (type == OfflineContentType.TEACHKIT.getType()) {
                if (currentTeachkitDownloadList != null && currentTeachkitDownloadList.contains(id)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the shared live set, not a copy, so changes made by callers affect every fragment;
     * it is recreated empty if it is null.
     */
    public static Set<Long> getCurrentPageDownloadList() {
        if (currentPageDownloadList == null) currentPageDownloadList = new HashSet<>();
        return currentPageDownloadList;
    }

    public static Set<Long> getCurrentTeachkitDownloadList() {
        // Also returns the shared live set, without the null recreation done for the page set.
        return currentTeachkitDownloadList;
    }

    protected void showZeroSate() {
        if (zeroStateView != null) {
            zeroStateView.showZeroStateVisible();
        }
    }

    protected void hideZeroSate() {
        if (zeroStateView != null) {
            zeroStateView.hideZeroStateVisible();
        }
    }

    /**
     * Builds a Yes/No dialog with the given callbacks; isOptionalCancelable decides whether it can
     * be dismissed without choosing, and the title is set only when it is non-empty.
     */
    public static void showConfirmDialog(Context context, String msg, String title, boolean isOptionalCancelable,
                                         MaterialDialog.SingleButtonCallback posCallBack, MaterialDialog.SingleButtonCallback negCallBack) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(msg);
        builder.positiveText(R.string.yes);
        builder.cancelable(isOptionalCancelable);
        builder.negativeText(R.string.no);
        builder.negativeColorRes(R.color.accent_color);
        builder.positiveColorRes(R.color.theme_blue);
        builder.onPositive(posCallBack);
        builder.onNegative(negCallBack);
        MaterialDialog md = builder.build();
        if (!TextUtils.isEmpty(title)) {
            md.setTitle(title);
        }
        md.show();
    }


    /**
     * Shows the teacher access-denied message; OK dismisses it and, when isFinished is true, also
     * finishes the given activity.
     */
    public static void showTeacherDailog(final BaseActivity context, final boolean isFinished) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(context.getString(R.string.teacher_access_denied));
        builder.positiveText(R.string.ok);
        builder.cancelable(true);
        builder.positiveColorRes(R.color.theme_blue);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                try {
                    dialog.dismiss();
                    if (isFinished) context.finish();
                } catch (Exception e) {
                    SMALog.e(e);
                }
            }
        });
        MaterialDialog md = builder.build();
        md.show();
    }

    public AppFontButton getActionButton() {
        // Returns null by default; subclasses that have an action button override this.
        return null;
    }

    protected void customizeEditTexts(AppFontEditText... editetxts) {
        // Applies the normal UIUtils style to each field in turn; passing no arguments does
        // nothing.
        for (int i = 0; i < editetxts.length; i++) {
            UIUtils.setEditTextNormal(getActivity(), editetxts[i]);
        }
    }

    public void setEditTextMaxLength(AppFontAutoCompleteTextView editText, int length) {
        // Replaces every existing input filter on the field with this single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public String getTrimString(EditText view) {
        // A null view gives an empty string, so callers can always call string methods on the
        // result.
        if (view == null) return "";
        return view.getText().toString().trim();
    }

    /**
     * Empty hook that subclasses override to react to connectivity changes.
     */
    public void onNetworkChanged(final int status) {
    }

    @Override
    public void onNextShowcaseView() {

    }

    @Override
    public void onFinishShowcaseView() {

    }

    protected void customizeAutoCompleteTextView(AppFontAutoCompleteTextView... editetxts) {
        for (int i = 0; i < editetxts.length; i++) {
            UIUtils.setAutoCompleteEditTextNormal(getActivity(), editetxts[i]);
        }
    }

    public void setSwipeTORefreshColor(SwipeRefreshLayout mSwipeRefreshLayout) {
        if (mSwipeRefreshLayout != null) {
            // The refresh spinner cycles through these three colours in order.
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.on, R.color.clood);
        }
    }

    protected void registerAnalyticsEvent(String screenName, String itemId, String contentType) {
        try {
            Bundle bundle = new Bundle();
            // ITEM_ID is derived from the screen name, so a screen named Home gives id-Home; the
            // event is logged as SELECT_ITEM, and any failure is only logged.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id-" + screenName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle);
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    protected void registerOfflineService() {
        // LocalBroadcastManager keeps the receiver until unRegisterOfflineService is called, so
        // each registration should have a matching unregister.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("ACTION_OFFLINE_DOWNLOAD_TEACHKIT"));
    }

    protected void unRegisterOfflineService() {
        try {
            // Skipped when detached or when the receiver is null; other errors are printed and
            // swallowed.
            if (getActivity() != null && mMessageReceiver != null)
                LocalBroadcastManager.getInstance(getActivity())
                        .unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the local teachkit download broadcast and passes its extras to onDownload; a
     * broadcast that arrives while the fragment is detached is dropped.
     */
    protected BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null) return;
            if ("ACTION_OFFLINE_DOWNLOAD_TEACHKIT".equals(intent.getAction())) {

                Bundle bundle = intent.getExtras();
                // A broadcast without extras is only logged, because onDownload needs the bundle
                // for its status and ids.
                if (bundle != null) {
                    SMALog.d(" mMessageReceiver status bundle is not null " + -2);
                    onDownload(bundle);

                } else {
                    SMALog.d(" mMessageReceiver status bundle is null " + -2);
                }
                SMALog.d(" mMessageReceiver status " + -2 + "");
            }
        }
    };

}
