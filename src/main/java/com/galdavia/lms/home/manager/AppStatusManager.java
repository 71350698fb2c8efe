/*
 * Requests the app and school status from the server and acts on the reply. It can save school
 * settings, report the blog and catalog flags to an optional listener, log the user out when the
 * school status is not 1, or show a force-upgrade, unsupported-device or remind-upgrade prompt.
 * init builds an AppStatusAPI with this object as its Volley listener and passes a one-hour expiry
 * flag to execute. The reply arrives in onResponse or onErrorResponse. setmAppStatusListenner must
 * be called before init if the settings callback is wanted.
 */
package com.galdavia.lms.home.manager;

import android.os.Build;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.Platform;
import com.galdavia.lms.base.enums.UpgradeType;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.UserUtils;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.home.listener.AppStatusListener;
import com.galdavia.lms.home.listener.AppUpgradeReminderDelegate;
import com.galdavia.lms.login.manager.SchoolManager;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.AppStatusAPI;
import com.galdavia.network.model.response.AppStatusResponse;
import com.galdavia.util.AppUtil;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;

public class AppStatusManager implements SMAVolleyListener<AppStatusResponse> {

    /**
     * Used as the request tag and as the host for toasts, logout, dialogs and screen launches.
     */
    BaseActivity activity;
    private boolean mHardRefresh;
    private AppStatusListener mAppStatusListenner;

    /**
     * Private so that an instance always carries an activity.
     */
    private AppStatusManager(){
    }

    public AppStatusManager(BaseActivity activity) {
        this.activity = activity;
    }

    private void forceLogout() {
        UserUtils.logoutUser(false,activity);
    }

    /**
     * True once at least one hour has passed since LAST_APP_STATUS_REFRESHED, and also true when
     * nothing is stored (0). For example, with a stored time t, now = t+3,599,999 ms gives false
     * and now = t+3,600,000 gives true.
     */
    private boolean getAppStatusRefreshTimeExpired() {
        long hourInMillis = 1000 * 60 * 60;
        long lastRefreshTime = SMAAppPreference.getLongFromPref("LAST_APP_STATUS_REFRESHED", 0L) + hourInMillis;
        return DateTimeUtil.getCurrentLocalTimeInMilliSecond() >= lastRefreshTime;
    }

    public void init() {
        boolean apiCached = getAppStatusRefreshTimeExpired();
        SMALog.d(" getAppStatusRefresh TimeExpired  true " + apiCached);
        // Falls back to "0" when no access code is stored.
        String accessCode = SMAAppPreference.getFromPref("PREF_ACCESS_CODE", "0");
        AppStatusAPI appStatusAPI = new AppStatusAPI.Builder()
                .setAccess_code(accessCode + "")
                .setPackage_name(activity.getPackageName())
                .setPlatform(Platform.Android.getType() + "")
                .setVersion_code(AppUtil.getAppVersion(activity) + "")
                .setSdk_version(Build.VERSION.SDK_INT + "")
                .setListener(this)
                .setTag(activity)
                .build();
        appStatusAPI.execute(apiCached);
    }

    @Override
    public void onResponse(AppStatusResponse appStatusResponse) {

        if (activity == null) return;
        // A null reply, or any status other than 1, ends handling here, with a toast only when an
        // error description is present.
        if (appStatusResponse == null || appStatusResponse.getStatus() != 1) {
            if (appStatusResponse != null && appStatusResponse.getError_description() != null) {
                activity.showShortToast(appStatusResponse.getError_description());
            }

            return;
        }
        // Only fresh replies restart the one-hour window, so cached replies never push it forward.
        if (!appStatusResponse.isCachedResponse()) {
            SMAAppPreference.setInPref("LAST_APP_STATUS_REFRESHED", DateTimeUtil.getCurrentLocalTimeInMilliSecond());
        }
        if (appStatusResponse.getSchool_status() != null) {

            // A school status of 1 means the school is usable. Any other value shows the server
            // message, logs the user out and opens the login screen.
            if (appStatusResponse.getSchool_status().getStatus() == 1) {
                // Cached replies neither save the school settings nor fire the listener.
                if (!appStatusResponse.isCachedResponse()) {
                    SchoolManager.saveSchoolSetting(appStatusResponse.getSchool_status());
                    if (mAppStatusListenner != null) {

                        // Fall back to the stored settings when the response carries no site settings
                        boolean enabledBlog = SettingManager.getInstance().isAppBlogEnabled();
                        boolean enabledCourseCatalog = SettingManager.getInstance().isAppCourseCatalogEnabled();
                        if (appStatusResponse.getSchool_status().getSite_details() != null && appStatusResponse.getSchool_status().getSite_details().getSite_setting() != null) {
                            enabledBlog = appStatusResponse.getSchool_status().getSite_details().getSite_setting().getApp_blog() == 1;
                            enabledCourseCatalog = appStatusResponse.getSchool_status().getSite_details().getSite_setting().getApp_course_catalog() == 1;
                        }
                        // The argument order matches the listener signature: hard refresh, then
                        // course catalog, then blog.
                        mAppStatusListenner.onSettingSaved(mHardRefresh, enabledCourseCatalog, enabledBlog);
                    }
                }
            } else {
                activity.showShortToast(appStatusResponse.getSchool_status().getError_description());
                UserUtils.logoutUser(true, activity);
                ScreenLauncher.launchLoginActivity(activity);
            }
        }
        if (appStatusResponse.getApp_status() != null) {
            // Stored for every reply that has an app status, whether cached or fresh.
            SMAAppPreference.setInPref("PREF_CLEAR_CACHE", appStatusResponse.getApp_status().isClear_local_storage());
            // Checked in order: force upgrade first, then device support of 0, then the reminder.
            // The first two return at once, so only one prompt is shown.
            if (appStatusResponse.getApp_status().getUpgrade_type() == UpgradeType.FORCE_UPGRADE.getType()) {
                Utils.showForceUpgrade(activity, appStatusResponse.getApp_status().getUpgrade_msg());
                return;
            } else if (appStatusResponse.getApp_status().getDevice_support() == 0) {
                Utils.openSetting(activity);
                activity.showShortToast(appStatusResponse.getApp_status().getUpgrade_msg());
                return;
            } else if (appStatusResponse.getApp_status().getUpgrade_type() == UpgradeType.REMIND_UPGRADE.getType()) {

                // The reminder dialog appears only when Utils.isUpgradeReminder() allows it.
                if (Utils.isUpgradeReminder()) {
                    Utils.showRemindUpgrade(activity, appStatusResponse.getApp_status().getUpgrade_msg(), new AppUpgradeReminderDelegate() {
                        @Override
                        public void onNow() {
                            // If launching the store fails, the error is only printed and the app
                            // carries on.
                            try {
                                AppUtil.startGooglePlay(activity, activity.getPackageName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLater() {
                            // Stores the moment the user chose "later".
                            SMAAppPreference.setInPref("PREF_APP_FORCE_UPDATE_DATE", System.currentTimeMillis());
                        }
                    });
                }

            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are shown as a toast only, and the refresh time is not updated.
        if (activity == null) return;

        activity.showShortToast(error);
    }

    /**
     * Without this call the listener stays null and onResponse skips the settings callback.
     * mHardRefresh is passed back unchanged.
     */
    public void setmAppStatusListenner(boolean mHardRefresh, AppStatusListener mAppStatusListenner) {
        this.mHardRefresh = mHardRefresh;
        this.mAppStatusListenner = mAppStatusListenner;
    }
}
