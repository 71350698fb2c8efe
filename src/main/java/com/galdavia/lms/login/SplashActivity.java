/*
 * Shows the splash screen, then sends the user on to the right screen. It styles the status bar
 * and logo, then either waits and picks a screen or hands off to school setup. When it is launched
 * from a notification, it also reports that notification as opened. onPostCreate drives
 * everything: openNextScreen either posts selectNextScreen after two seconds or starts
 * SchoolManager at once. The isClosed flag, set in onDestroy, stops the delayed launch once the
 * activity is gone. The notification report runs alongside the navigation and does not hold it up.
 */
package com.galdavia.lms.login;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.StatusBarColor;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.login.manager.SchoolManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.UpdateNotificationAPI;
import com.galdavia.network.model.request.UpdateNotificationRequest;
import com.galdavia.network.model.response.UpdateResponse;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity implements IPreferenceConstants {
    private View rlZeroStateContainer, rlPowredByContainer, rlBGContainer;
    private AppFontTextView tvError;
    private GlideImageView appLogo;
    /**
     * Notification ids sent in the opened update; the list is rebuilt with a single id on each
     * mark_notifications call.
     */
    ArrayList<Integer> ids;
    /**
     * Receives the result of the opened update. Only the status is read and errors do nothing, so
     * the splash flow never depends on this call.
     */
    private final SMAVolleyListener<UpdateResponse> updateResponseListener = new SMAVolleyListener<UpdateResponse>() {
        @Override
        public void onResponse(UpdateResponse response) {
            response.getStatus();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };
    /**
     * Set in onDestroy and checked by the delayed runnable, so no next screen is launched from a
     * splash that has already been destroyed.
     */
    private boolean isClosed = false;

    @Override
    protected void initViews() {

    }

    private void initSchoool() {
        // Runs only from openNextScreen's else branch, that is, a customer build with no logged-in
        // user. It passes a fixed id string and the zero-state container to SchoolManager.
        SchoolManager mSchoolManager = new SchoolManager(this, String.valueOf(3050), true, rlZeroStateContainer);
        mSchoolManager.init();
    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    protected void updateData() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy, so a runnable still queued on the Handler sees
        // it when it fires.
        isClosed = true;
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the
        // theme's default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, StatusBarColor.splash_COLOR_PRIMARY_DARK_STATSUBAR.getType()));
        }
        tvError = findViewById(R.id.tvError);
        rlZeroStateContainer = findViewById(R.id.rlZeroStateContainer);
        rlPowredByContainer = findViewById(R.id.rlPowredByContainer);
        rlBGContainer = findViewById(R.id.rlBGContainer);
        tvError.setVisibility(View.GONE);
        appLogo = findViewById(R.id.appLogo);
        rlBGContainer.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.splash_bg));
        // Customer builds hide the background container. Other builds show it, filled with
        // splash_bg. The powered-by container is hidden in both cases.
        if (Utils.isCustomerApp()) {

            rlPowredByContainer.setVisibility(View.GONE);
            rlBGContainer.setVisibility(View.GONE);
        } else {
            rlPowredByContainer.setVisibility(View.GONE);
            rlBGContainer.setVisibility(View.VISIBLE);
        }

        SMALog.d(Build.VERSION.SDK_INT + " SDK_INT " + System.currentTimeMillis());
        // Lifting the max width lets CENTER_CROP fill the container. The default, error and
        // current image are all the same splash drawable, so the logo looks the same whatever the
        // load state.
        appLogo.setMaxWidth(Integer.MAX_VALUE);
        appLogo.setDefaultImageResId(R.drawable.splashscreen);
        appLogo.setErrorImageResId(R.drawable.splashscreen);
        appLogo.setImageResource(R.drawable.splashscreen);
        appLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setMargins(appLogo, 0, 0, 0, 0);

        // Navigation is scheduled before the notification report, so a slow or failing report
        // never delays the next screen.
        openNextScreen();

        if (getIntent() != null) {
            // The "open" extra marks a launch from a notification. The notification_id extra is
            // expected to be a decimal string, because it is parsed with Integer.parseInt.
            if (getIntent().getBooleanExtra("open", false)) {
                Integer not_id = Integer.parseInt(getIntent().getStringExtra("notification_id"));
                mark_notifications(not_id);
            }
        }

    }

    /**
     * Sends an "opened" update for one notification id, tagged with this activity. The user id
     * comes from preferences, so with no stored id the default 0L is sent as "0".
     */
    private void mark_notifications(Integer not_id) {
        ids = new ArrayList<>();
        ids.add(not_id);
        UpdateNotificationRequest mRequest = new UpdateNotificationRequest();
        mRequest.setUpdate("opened");
        mRequest.setDevice_type("ANDROID");
        mRequest.setNotification_ids(ids);
        mRequest.setUser_id("" + SMAPreference.getFromPref("PREF_IS_USER_ID", 0L));
        new UpdateNotificationAPI.Builder()
                .setQuizRequest(mRequest)
                .setTag(this)
                .setListener(updateResponseListener)
                .build()
                .execute();
    }


    private void openNextScreen() {
        // Logged-in users and non-customer builds wait 2000 ms and then pick a screen. A customer
        // build with no login skips the delay and goes straight to school setup.
        if (SMAPreference.getFromPref("PREF_IS_LOGIN", false) || !Utils.isCustomerApp()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isClosed) {
                        selectNextScreen();
                    }
                }
            }, 2000);
        } else {
            initSchoool();
        }

    }

    /**
     * Customer builds go home only when an LMS URL is stored and the user is logged in; any other
     * combination goes to login.
     */
    private void selectNextScreen() {
        if (Utils.isCustomerApp()) {
            if (!TextUtils.isEmpty(SMAAppPreference.getFromPref("PREF_LMS_URL", "")) &&
                    SMAPreference.getFromPref("PREF_IS_LOGIN", false)) {
                ScreenLauncher.launchHomeActivity(this, false);
            } else {
                ScreenLauncher.launchLoginActivity(this);
            }
        } else {
            // For other builds the nested tests reduce to three cases: no stored URL opens the
            // domain screen; URL plus login opens home; URL without login opens login. For
            // example, URL set and login false fails the outer test and reaches
            // launchLoginActivity.
            if (TextUtils.isEmpty(SMAAppPreference.getFromPref("PREF_LMS_URL", "")) ||
                    SMAPreference.getFromPref("PREF_IS_LOGIN", false)
                    ) {
                if (TextUtils.isEmpty(SMAAppPreference.getFromPref("PREF_LMS_URL", "")) ||
                        !SMAPreference.getFromPref("PREF_IS_LOGIN", false)) {
                    ScreenLauncher.launchDomainActivity(this, false);
                } else {
                    ScreenLauncher.launchHomeActivity(this, false);
                }
            } else {
                ScreenLauncher.launchLoginActivity(this);
            }

        }
    }

    @Override
    protected void onPermissionGranted() {

    }

}
