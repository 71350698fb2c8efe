package com.galdavia.lms.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.util.AppUtil;

/**
 * When the device gets back online, uploads what was recorded offline.
 */
public class OnInternetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtil.isNetworkAvailable(context)) {
            ScreenLauncher.launchUploadOfflineCourseDataService(context);
        }
    }
}
