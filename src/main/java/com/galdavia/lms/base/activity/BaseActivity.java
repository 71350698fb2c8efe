/*
 * Base screen for the app's activities. onCreate inflates the subclass layout and looks up the
 * toolbar and progress bar, and onPostCreate then hands off to initViews. onStart sets the status
 * bar colour from connectivity and registers a network receiver that repeats that check on each
 * broadcast; onStop unregisters it. It also requests storage and audio permissions and turns
 * denials into rationale, settings or retry dialogs. Shared helpers cover Volley error toasts
 * through one reused Toast, progress display that can block touch, and toolbar and margin setup.
 */
package com.galdavia.lms.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.StatusBarColor;
import com.galdavia.lms.base.receiver.NetworkAvailability;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.uimodule.util.UIUtils;
import com.galdavia.uimodule.views.AppFontEditText;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.Utils;

public abstract class BaseActivity extends AppCompatActivity implements IPreferenceConstants {

    static {

        // Runs once when the class loads, before any subclass instance exists, so compat widgets
        // in every screen can use vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    /**
     * Passed to setContentView in onCreate; a layout without R.id.toolbar leaves toolbar null, and
     * one without R.id.materialLoader leaves progressBar null.
     */
    protected abstract int getLayoutResource();

    /**
     * Called from onPostCreate, so it runs after the subclass's own onCreate has finished.
     */
    protected abstract void initViews();

    protected abstract void updateData();

    protected abstract void requestAPICall();

    /**
     * Looked up in onCreate and again on each showSDProgrss call; stays null when the layout has
     * no materialLoader view.
     */
    private ProgressBar progressBar;

    /**
     * A single toast reused across showShortToast calls, so messages replace each other instead of
     * queueing.
     */
    private Toast mShortToast;

    private NetworkAvailability networkAvailability;
    private Toolbar toolbar;

    /**
     * Request code for the storage-only request; onRequestPermissionsResult and showConfirmDialog
     * tell the two flows apart by these two codes.
     */
    final int GENRIC_PER_REUEST_CODE = 300;

    final int AUDIO_PER_REUEST_CODE = 301;

    /**
     * Called from onStart and paired with unRegisterInternetService in onStop; it registers
     * receiver so connectivity broadcasts recolour the status bar.
     */
    protected void registerInternetService() {
        networkAvailability = NetworkAvailability.getInstance();
        if (networkAvailability != null) {
            networkAvailability.registerNetworkAvailability(
                    this,
                    receiver);
        }
    }

    /**
     * Invoked from onRequestPermissionsResult when the permission and result arrays have equal
     * length.
     */
    protected abstract void onPermissionGranted();

    /**
     * Each broadcast re-runs updateStatusBar, which may also start the offline upload service.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            updateStatusBar();

        }
    };

    /**
     * Shown when a permission was denied and the platform gives no rationale. "Not now" finishes
     * the whole activity; "go to settings" opens this app's details page, and a failure to start
     * that screen is only logged.
     */
    private void checkPermission() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        builder.content(getString(R.string.enable_permission));

        builder.negativeText(getString(R.string.not_now));

        builder.negativeColorRes(R.color.accent_color);

        builder.positiveColorRes(R.color.colorAccent);

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                finish();
            }
        });

        builder.positiveText(getString(R.string.go_to_settings));

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    // The package: scheme points the settings screen at this app rather than at a
                    // list of apps.
                    intent.setData(Uri.parse("package:" + getPackageName()));

                    startActivity(intent);

                } catch (Exception e) {

                    SMALog.e(e);

                }
            }
        });

        builder.show();

    }

    /**
     * Requests both storage permissions plus RECORD_AUDIO; the result comes back with code 301.
     */
    public void askAudioPermission() {
        androidx.core.app.ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.RECORD_AUDIO"},
                AUDIO_PER_REUEST_CODE);
    }

    /**
     * Requests the two storage permissions only; the result comes back with code 300.
     */
    public void askFilePermission() {
        androidx.core.app.ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",

                },
                GENRIC_PER_REUEST_CODE);
    }

    /**
     * Shows the offline colour only when there is no internet and offline support is on. In every
     * other case it shows the app bar colour and launches the offline upload service. For example,
     * no internet with offline support off still takes the else branch and tries to launch the
     * service. Launch failures are logged.
     */
    private void updateStatusBar() {
        if (!Utils.isInternetAvailable(this) && SettingManager.getInstance().isOfflineSupport()) {
            this.setStatusBarColor(StatusBarColor.OFFLINE);

        } else {
            this.setStatusBarColor(StatusBarColor.APP_BAR);

            try {
                ScreenLauncher.launchUploadOfflineCourseDataService(this);
            } catch (Exception e) {
                SMALog.e(e);
            }
        }

    }

    /**
     * Exceptions from unregistering are caught, so calling this without a prior registration does
     * not crash onStop.
     */
    protected void unRegisterInternetService() {
        try {

            if (networkAvailability != null) {
                if (networkAvailability != null) {
                    networkAvailability.unregisterNetworkAvailability(
                            this,
                            receiver);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created only by initmenu, so setActionIconState needs initmenu to have run first.
     */
    private MaterialMenuDrawable materialMenu;

    public void setActionIconState(MaterialMenuDrawable.IconState state) {
        materialMenu.setIconState(state);
    }

    /**
     * Takes a colour resource id, not a colour value, because it resolves it through
     * ContextCompat.getColor. Below API 21 nothing changes.
     */
    public void changeStatusBarColor(int color) {
        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, color));
        }
    }

    /**
     * Ignored when the layout has no toolbar; the window title is not set instead.
     */
    @Override
    public void setTitle(int resId) {
        if (toolbar != null) {
            toolbar.setTitle(resId);
        }

    }

    public void setTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Wraps the subtitle through UIUtils.getDinRegularText before setting it, so the toolbar gets
     * a styled CharSequence rather than the plain string.
     */
    public void setSubTitle(String subtile) {
        if (toolbar != null) {
            CharSequence charSequence = UIUtils.getDinRegularText(subtile, this);
            toolbar.setSubtitle(charSequence);
        }
    }

    /**
     * Order matters: the layout must be set before the toolbar and progress bar lookups, or both
     * would come back null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(getLayoutResource());

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        initProgressbar();

    }

    protected void initProgressbar() {
        progressBar = (ProgressBar) findViewById(R.id.materialLoader);

    }

    /**
     * Requires a toolbar in the layout; the drawable is white with a thin stroke and replaces any
     * navigation icon.
     */
    protected void initmenu() {
        materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        toolbar.setNavigationIcon(materialMenu);
    }

    /**
     * Deferring initViews to here means subclasses that do their own setup in onCreate after
     * super.onCreate see that setup finished before initViews runs.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        initViews();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * True only when RECORD_AUDIO and both storage permissions are granted, which matches the set
     * that askAudioPermission requests.
     */
    public boolean isAudioPermissionGiven() {
        return androidx.core.content.ContextCompat.checkSelfPermission(
                BaseActivity.this,
                "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
                && isFilePermissionGiven();
    }

    public boolean isFilePermissionGiven() {
        return androidx.core.content.ContextCompat.checkSelfPermission(
                BaseActivity.this,
                "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED

                && androidx.core.content.ContextCompat.checkSelfPermission(
                BaseActivity.this,
                "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the splash screen image by default and on load error, then loads the PREF_LOGO URL
     * through the CDN config only when that preference is non-empty. Screens without an appLogo
     * view are left untouched.
     */
    protected void updateApplogo() {

        GlideImageView logoView = (GlideImageView) findViewById(R.id.appLogo);

        if (logoView != null) {

            logoView.setErrorImageResId(R.drawable.splashscreen);
            logoView.setDefaultImageResId(R.drawable.splashscreen);

            String logo = SMAAppPreference
                    .getFromPref(
                            "PREF_LOGO",
                            "");

            if (!TextUtils.isEmpty(logo)) {

                logoView.setImageUrl(
                        BaseActivity.this,
                        logo,
                        com.galdavia.lms.base.utils.Utils.getCDNConfig());
            }

        }

    }

    /*
       * (non-Javadoc)
       *
       * @see android.app.Activity#onStop()
       */
    @Override
    protected void onStop() {

        // Unregisters in onStop to match the registration in onStart, so the receiver is only
        // active while the screen is visible.
        super.onStop();

        unRegisterInternetService();
    }

    protected void onStart() {
        super.onStart();
        // The status bar is set directly first because the receiver is not registered yet and
        // would miss the current state.
        updateStatusBar();
        registerInternetService();
    }

    /**
     * Routes toolbar Up through onBackPressed, so Up behaves exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Does nothing without a toolbar; when one exists it becomes the support action bar with a
     * custom back arrow, and home is enabled even when displayuUp is false.
     */
    public void setupToolBar(boolean displayuUp) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(displayuUp);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }
    }

    /**
     * Unlike the title helpers this has no null check, so it needs a layout with a toolbar.
     */
    protected void setTransperentToolbar() {
        toolbar.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.transparent));
    }

    /**
     * Both branches walk the results and stop at the first denied entry. If the platform offers a
     * rationale, a non-cancelable dialog lets the user re-request the same set; otherwise
     * checkPermission offers the settings page. After the loop, the choice between
     * onPermissionGranted and showConfirmDialog depends only on whether the two arrays have the
     * same length, not on the grant values.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            /**
             * Audio permission
             */
            case AUDIO_PER_REUEST_CODE:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    } else {
                        SMALog.d("onRequestPermissionsResult AUDIO_PER_REUEST_CODE permission denied ");
                        boolean showRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        if (showRationale) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                            builder.content(getString(R.string.permission_required));
                            builder.positiveText(getString(R.string.give_access));
                            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    askAudioPermission();
                                }
                            });
                            builder.cancelable(false);
                            builder.negativeColorRes(R.color.accent_color);
                            builder.positiveColorRes(R.color.colorAccent);
                            builder.negativeText(getString(R.string.not_now));
                            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                }
                            });
                            builder.build().show();
                        } else {
                            checkPermission();
                        }
                        break;
                    }
                }
                if (permissions.length == grantResults.length) {
                    onPermissionGranted();
                } else {
                    showConfirmDialog(AUDIO_PER_REUEST_CODE);
                }

                break;

            /**
             * Generic permission
             */
            case GENRIC_PER_REUEST_CODE:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    } else {
                        SMALog.d("onRequestPermissionsResult GENRIC_PER_REUEST_CODE permission denied ");
                        boolean showRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        if (showRationale) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                            builder.content(getString(R.string.permission_required));
                            builder.positiveText(getString(R.string.give_access));
                            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    askFilePermission();
                                }
                            });
                            builder.cancelable(false);
                            builder.negativeColorRes(R.color.accent_color);
                            builder.positiveColorRes(R.color.colorAccent);
                            builder.negativeText(getString(R.string.not_now));
                            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                }
                            });
                            builder.build().show();
                        } else {
                            checkPermission();
                        }
                        break;
                    }
                }
                if (permissions.length == grantResults.length) {
                    onPermissionGranted();
                } else {
                    showConfirmDialog(GENRIC_PER_REUEST_CODE);
                }
                break;
        }
    }


    /**
     * Applies the normal edit-text styling to each field; a null array would throw.
     */
    protected void customizeEditTexts(AppFontEditText[] editTexts) {
        for (AppFontEditText editText : editTexts) {
            UIUtils.setEditTextNormal(this, editText);
        }
    }

    /**
     * Checks are ordered. A NoConnectionError gets the offline-data or no-network text depending
     * on offline support. Any other error with a non-empty localized message shows that message.
     * Otherwise an AuthFailureError shows access denied and anything else, including null, shows
     * the generic oops text. An AuthFailureError that carries a message therefore shows the
     * message.
     */
    public void showShortToast(VolleyError volleyError) {
        try {

            if (volleyError instanceof NoConnectionError) {

                if (SettingManager.getInstance().isOfflineSupport()) {
                    showShortToast(getString(R.string.offline_data));
                } else {
                    showShortToast(getString(R.string.no_network));
                }


            } else if (volleyError != null && !TextUtils.isEmpty(volleyError
                    .getLocalizedMessage())) {
                showShortToast(volleyError.getLocalizedMessage());
            } else {
                if (volleyError instanceof AuthFailureError) {
                    showShortToast(getString(R.string.access_denied));
                } else {
                    showShortToast(getString(R.string.oops));
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

            SMALog.e(e);
        }

    }

    /**
     * When the toast's view is currently showing, it is cancelled and replaced by a fresh one, so
     * the new text is not dropped. An empty or null message falls back to the oops string. Text is
     * set and shown only when the view is null or not showing.
     */
    public void showShortToast(String msg) {
        if (mShortToast == null) {
            mShortToast = Toast.makeText(
                    BaseActivity.this,
                    "", Toast.LENGTH_SHORT);
        } else {
            if (mShortToast != null && mShortToast.getView() != null && mShortToast.getView().isShown()) {
                mShortToast.cancel();
                mShortToast = Toast.makeText(
                        BaseActivity.this,
                        "", Toast.LENGTH_SHORT);
            }

        }
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.oops);
        }

        if (!TextUtils.isEmpty(msg)) {
            if (mShortToast != null) {
                if (mShortToast.getView() == null || !mShortToast.getView().isShown()) {
                    mShortToast.setText(msg);
                    mShortToast.show();
                }
            }
        }
    }

    /**
     * Uses AppUtil.isNetworkAvailable, a different check from the Utils.isInternetAvailable call
     * in updateStatusBar. The toast appears only when showMessage is true and there is no network.
     */
    public boolean isNetworkConnectionAvailable(boolean showMessage) {
        boolean isitNetwork = AppUtil.isNetworkAvailable(this);

        if (!isitNetwork && showMessage) {
            if (SettingManager.getInstance().isOfflineSupport()) {
                showShortToast(getString(R.string.offline_data));
            } else {
                showShortToast(getString(R.string.no_network));
            }
        }
        return isitNetwork;
    }

    /**
     * Non-cancelable, so the user must choose. "Now" repeats the audio request for code 301 and
     * the storage request for any other code; "later" just dismisses.
     */
    public void showConfirmDialog(final int requestcode) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        builder.content(getResources().getString(R.string.permission_required));

        builder.positiveText(R.string.now);

        builder.cancelable(false);

        builder.negativeText(R.string.later);

        builder.negativeColorRes(R.color.accent_color);

        builder.positiveColorRes(R.color.colorAccent);

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {

                if (requestcode == AUDIO_PER_REUEST_CODE) {
                    askAudioPermission();
                } else {
                    askFilePermission();
                }
            }
        });

        builder.show();
    }

    /**
     * status.getType() is used as a colour resource id; below API 21 the call does nothing.
     */
    public void setStatusBarColor(StatusBarColor status) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, status.getType()));
        }
    }

    /**
     * A blocking call sets FLAG_NOT_TOUCHABLE so the window ignores touches until hideSDProgress
     * clears it; callers must pair the two, or the screen stays untouchable.
     */
    public void showSDProgress(boolean isBlocking) {
        showSDProgrss();
        if (isBlocking) {
            try {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
                SMALog.e(e);
            }

        }
    }

    /**
     * Looks the progress bar up again, so a materialLoader view added after onCreate is still
     * found.
     */
    public void showSDProgrss() {
        initProgressbar();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void showOfflineErrorMessage(String message, String contentUrl) {
        if (SettingManager.getInstance().isOfflineSupport()) {
            if (String.valueOf(contentUrl).startsWith("http")) {
                boolean isNotVideo = !contentUrl.contains("youtube")
                        && !contentUrl.contains("https://youtu.be/");
                showShortToast(!isNotVideo ? getString(R.string.page_not_supports)
                        : getString(R.string.page_not_downloaded));
            }
        } else {
            showShortToast(message);
        }
    }

    /**
     * Always clears FLAG_NOT_TOUCHABLE, even if showSDProgress was not blocking, so calling it
     * twice is harmless.
     */
    public void hideSDProgress() {

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        try {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        } catch (Exception e) {

            SMALog.e(e);
        }
    }


    public void hideToolBar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Values go straight into MarginLayoutParams, so they are pixels. Views whose params are not
     * margin params, and null views, are left unchanged.
     */
    public void setMargins(View v, int l, int t, int r, int b) {

        if (v == null) {
            return;
        }

        try {
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p =
                        (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                p.setMargins(l, t, r, b);
                v.setLayoutParams(p);
            }
        } catch (Exception e) {
            SMALog.e(e);
        }

    }
}
