/*
 * Initializes app-wide services once in onCreate (Sugar ORM, both preference stores, SMALog,
 * Crashlytics, SMAVolley) and keeps itself as a static Context for the rest of the app. It
 * registers itself for activity lifecycle callbacks and acts as SMALog's error handler, forwarding
 * API error messages to Crashlytics. Two static counters track visibility: activityVisible moves
 * through the static activityCreated/activityDestroyed pair, and isAppvisibleCount moves through
 * resume and pause callbacks. Media code gets ExoPlayer data source factories here; these need the
 * userAgent set in onCreate and send a Cookie header on HTTP requests.
 */
package com.galdavia.lms.base.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.multidex.MultiDex;

import com.galdavia.lms.BuildConfig;
import com.galdavia.lms.base.receiver.NetworkAvailability;
import com.galdavia.lms.base.receiver.OnInternetReceiver;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.UserUtils;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.exo.VHttpDataSourceFactory;
import com.galdavia.network.ILoginCallback;
import com.galdavia.network.SMAVolley;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orm.SugarContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * main application class for all the application.
 */
public class SMAApplication extends MultiDexApplication implements
        IPreferenceConstants, Application.ActivityLifecycleCallbacks, SMALog.ErrorLogHandler {
    /**
     * Null until onCreate reaches its assignment, so getAppContext returns null before then, or if
     * an earlier init step threw.
     */
    private static Context sAppContext = null;
    /**
     * clearApplicationData deletes only when the parsed version name is at most this value; for
     * example, "1" or "0.9" proceed and "1.1" returns at once.
     */
    private static final double LAST_BUILD_NUMBER = 1;
    /**
     * Net count of activityCreated calls minus activityDestroyed calls. Each create must be
     * matched by one destroy for the count to return to 0.
     */
    public static int activityVisible = 0;
    /**
     * Set in onCreate and passed to every HTTP data source factory, so a factory built before
     * onCreate gets null.
     */
    protected String userAgent;
    /**
     * A resume adds one and a pause subtracts one, so with a single activity it goes 0 → 1 on
     * resume and back to 0 on pause.
     */
    private static int isAppvisibleCount = 0;
    private NetworkAvailability networkAvailability;
    private OnInternetReceiver mReceiver;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static void activityCreated() {
        ++activityVisible;
        SMALog.d("activityVisible in activityCreated = " + activityVisible);
    }

    public static void activityDestroyed() {
        --activityVisible;
        SMALog.d("activityVisible in stop= " + activityVisible);
    }

    /**
     * Method to delete user data stored on the device.
     */
    public static void clearData() {
        // Both steps share one try, so if clearing preferences throws, the Volley cache is left as
        // it is and the error is only logged.
        try {
            SMAPreference.clearUserData();
            SMAVolley.invalidateCache();
        } catch (Exception ex) {
            SMALog.e("clearData :" + ex.getMessage(), ex);
        }
    }

    /**
     * Method to recursively delete a directory.
     *
     * @param dir The directory to be deleted.
     * @return Operation status for deleting directory.
     */
    public static boolean deleteDir(File dir) {
        // Works depth first, because File.delete fails on a non-empty directory; a plain file
        // skips the loop and goes straight to delete(). For a/ holding b.txt, the call on a/ first
        // deletes a/b.txt and then a/. The first child that fails stops the walk and returns
        // false, leaving the rest in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                if (children[i].equalsIgnoreCase("galdaviaPref") || children[i].equalsIgnoreCase("galdaviaDb")) {
                    File f = new File(children[i]);
                    f.delete();
                }
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Called initially to get context of the application.
     *
     * @return context of current application.
     */
    public static Context getAppContext() {
        return sAppContext;
    }

    public static Boolean isActivityVisible() {
        SMALog.d("activityVisible in check activityVisible = " + activityVisible);
        return activityVisible > 0;
    }

    public static boolean isAppInForeground() {
        return isAppvisibleCount > 0;
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory handles local file, asset and content URIs itself and passes
        // http(s) URIs to the cookie-carrying factory built below.
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        Map<String, String> header = new HashMap<>();
        // The cookie value is read from Utils.getCDNConfig on each call, so each new factory picks
        // up the current value.
        header.put("Cookie", Utils.getCDNConfig());
        VHttpDataSourceFactory dataSourceFactory = new VHttpDataSourceFactory(userAgent, bandwidthMeter, 2000 * 4, 2000 * 4, true);
        dataSourceFactory.setHeader(header);
        dataSourceFactory.createDataSource();
        return dataSourceFactory;
    }

    /**
     * Method to clear data of the application.
     */
    @SuppressWarnings("unused")
    public void clearApplicationData() {
        // VERSION_NAME must parse as a double; for example, "1" gives 1.0, which is not above
        // LAST_BUILD_NUMBER, so deletion goes ahead.
        double currentNumber = Double.parseDouble(BuildConfig.VERSION_NAME);
        if (currentNumber > LAST_BUILD_NUMBER)
            return;
        File cacheDirectory = getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                // Matching uses contains, so every top-level entry whose name includes either word
                // is removed with everything under it.
                if (fileName.contains("databases") || fileName.contains("shared_prefs")) {
                    deleteDir(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    @Override
    public void onAPIErrorLogged(String message) {
        // Null and empty messages are dropped; the others become Crashlytics log lines attached to
        // the next report.
        if (!TextUtils.isEmpty(message)) {
            FirebaseCrashlytics.getInstance().log(message);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // These two callbacks are the only writers of isAppvisibleCount, and they take effect only
        // after the registration at the end of onCreate.
        --isAppvisibleCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++isAppvisibleCount;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
            SugarContext.init(this);
            SMAPreference.init(this);
            SMAAppPreference.init(this);
            // All steps share one try, so an exception in any earlier call skips this assignment
            // and everything after it, and the catch only reports it.
            sAppContext = this;
            SMALog.enableDebugLog(false);
            SMALog.setErrorLogHandler(this);
            // Collection is on only in non-debug builds, and the custom key tags each report with
            // that same flag.
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!BuildConfig.DEBUG);
            FirebaseCrashlytics.getInstance().setCustomKey("production", !BuildConfig.DEBUG);
            MultiDex.install(this);
            SMAVolley.init(this, loginInterface);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
        // This sits outside the try, so lifecycle tracking is registered even when initialization
        // fails part way.
        this.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onErrorLogged(String errorMessage, Throwable t) {
        if (TextUtils.isEmpty(errorMessage)) {
        }
    }

    /**
     * Both callbacks do the same thing: log the user out through UserUtils, then open the ACD
     * login screen from the application context.
     */
    private ILoginCallback loginInterface = new ILoginCallback() {
        @Override
        public void displayACDActivity() {
            UserUtils.logoutUser(true, SMAApplication.this);
            ScreenLauncher.launchACDLoginActivity(SMAApplication.this);
        }

        @Override
        public void displayLoginActivity() {
            UserUtils.logoutUser(true, SMAApplication.this);
            ScreenLauncher.launchACDLoginActivity(SMAApplication.this);
        }
    };

    protected void registerInternetService() {
        try {
            // When getInstance returns null, nothing is registered and mReceiver keeps its
            // previous value.
            networkAvailability = NetworkAvailability.getInstance();
            if (networkAvailability != null) {
                mReceiver = new OnInternetReceiver();
                networkAvailability.registerNetworkAvailability(this, mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void unRegisterInternetService() {
        try {
            // Without a prior registration both fields are null, and this does nothing.
            if (networkAvailability != null && mReceiver != null) {
                networkAvailability.unregisterNetworkAvailability(this, mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean useExtensionRenderers() {
        return false;
    }
}
