package com.galdavia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Generic helpers (network, parsing, keypad, storage); the app-level ones are in
 * com.galdavia.lms.base.utils.Utils.
 */
public class Utils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isInternetAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // False with no context, no connectivity service or no active network; only isConnected is
        // checked.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static long getLongFromString(String text) {
        // Returns -2 for null, empty or unparsable text, so a text of "-2" can't be told apart
        // from a failure.
        long value = -2;
        if (TextUtils.isEmpty(text)) {
            return value;
        }
        try {
            // Trimmed first, so " 42 " parses as 42; overflow past Long.MAX_VALUE is a
            // NumberFormatException and gives -2.
            value = Long.parseLong(text.trim());
        } catch (Exception e) {
            SMALog.e(e);
        }
        return value;
    }

    public static float getFloatFromString(String text) {
        // Same rule as for longs: "abc" or empty text gives -2.0f.
        float value = -2;
        if (TextUtils.isEmpty(text)) {
            return value;
        }
        try {
            value = Float.parseFloat(text.trim());
        } catch (Exception e) {
            SMALog.e(e);
        }
        return value;
    }

    public static void hideKeypad(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeypad(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first because showSoftInput works on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Free bytes on the storage that holds the app's downloads.
     */
    public static long getAvailableMemorySize() {
        // Measures the partition of Environment.getDataDirectory(), not external storage.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBytes();
    }
}
