/*
 * Static helpers shared across the app: human-readable sizes and counts, number parsing that
 * returns -2 on failure, device and OS description strings, recording file paths, the
 * upgrade-reminder timing check, and prebuilt MaterialDialog prompts. Almost every method stands
 * alone. The only state read is outside this class, in SettingManager and SMAAppPreference. The
 * device strings feed the feedback footer, and getRecordingFile builds on getRecordingDir, which
 * creates the folder on first use.
 */
package com.galdavia.lms.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.RecordingType;
import com.galdavia.lms.home.listener.AppUpgradeReminderDelegate;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.uimodule.util.UIUtils;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Utils {

    private static String homeDir = "GaldaVia";

    /**
     * Picks the largest unit whose value is strictly greater than 1. It prints two decimals only
     * when that value has a fractional part, otherwise a whole number. Worked examples: 1536 gives
     * KB = 1.5, so "1.50 KB". 2048 gives KB = 2.0, so "2 KB". 1024 gives KB = 1.0, which is not
     * greater than 1, so it falls through to "1024 B".
     */
    public static String formatFileSize(long size) {

        double KB = size / 1024.0d;
        double MB = KB / 1024.0d;
        double GB = MB / 1024.0d;
        double TB = GB / 1024.0d;

        DecimalFormat dd = new DecimalFormat("0.00");
        DecimalFormat d = new DecimalFormat("0");

        String result;

        // The comparisons are strict, so an exact power of 1024 is shown in the next smaller unit.
        // For example, 1073741824 bytes is "1024 MB", not "1 GB".
        if (TB > 1) {
            if (isDouble(TB)) {
                result = dd.format(TB);
            } else {
                result = d.format(TB);
            }
            result = result.concat(" TB");
        } else if (GB > 1) {
            if (isDouble(GB)) {
                result = dd.format(GB);
            } else {
                result = d.format(GB);
            }
            result = result.concat(" GB");
        } else if (MB > 1) {
            if (isDouble(MB)) {
                result = dd.format(MB);
            } else {
                result = d.format(MB);
            }
            result = result.concat(" MB");
        } else if (KB > 1) {
            if (isDouble(KB)) {
                result = dd.format(KB);
            } else {
                result = d.format(KB);
            }
            result = result.concat(" KB");
        } else {
            if (isDouble(size)) {
                result = dd.format(size);
            } else {
                result = d.format(size);
            }
            result = result.concat(" B");
        }
        return result;
    }

    /**
     * Reports whether the value has a non-zero fractional part. Each check writes a debug log
     * line, so every formatFileSize call logs once.
     */
    private static boolean isDouble(double value) {
        if (value % 1 == 0) {
            SMALog.d("value is "+value+" and is not double");
            return false;
        } else {
            SMALog.d("value is "+value+" and is double");
            return true;
        }
    }

    /**
     * Values below 1000, including negatives and zero, come back as the plain integer. Larger
     * values are scaled to K, M or B. The int range tops out near 2.1 billion, so the exponent
     * never exceeds 3 and the "KMB" index stays in range.
     */
    public static String formatPoints(int noofpoints) {
        double count = noofpoints;
        if (count < 1000) {
            return "" + noofpoints;
        }
        try {

            // The exponent is the base-1000 logarithm truncated to an integer. For example, 1500
            // gives log1000 ≈ 1.06, so exp = 1, unit 'K' and n = 1.5.
            int exp = (int) (Math.log(count) / Math.log(1000));
            char unit = "KMB".charAt(exp - 1);
            double n = count / Math.pow(1000, exp);
            DecimalFormat df = new DecimalFormat("#.##");
            df.setRoundingMode(RoundingMode.HALF_UP);
            // A fractional n is forced to two decimals, so 1500 becomes "1.50K". A whole n such as
            // 2000 / 1000 = 2 keeps the "#.##" pattern and prints "2K".
            if (n != (long) n) {
                df.setMinimumFractionDigits(2);
            }
            return df.format(n) + unit + "";
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
            return "" + noofpoints;
        }
    }

    /**
     * Builds a line such as "Android <release>,  SDK(<level>) <name>". The name is the public
     * field of Build.VERSION_CODES found by reflection at index SDK_INT + 1. It is empty when that
     * index is past the end of the field array.
     */
    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        String codeName = "";
        Field[] fields = Build.VERSION_CODES.class.getFields();
        // This guard keeps the array index in bounds. Without it, a runtime whose field list is
        // shorter than SDK_INT + 2 would throw.
        if (fields.length > (Build.VERSION.SDK_INT+1)) {
            codeName = fields[Build.VERSION.SDK_INT + 1].getName();
        }

        return "Android " + release + ",  SDK(" + sdkVersion + ") " + codeName;
    }

    /**
     * Produces a cookie-style string, "cdnConf=1; AuthUser=1;" when the CDN setting is on and
     * "cdnConf=0; AuthUser=1;" otherwise. The course list adapter passes it with each thumbnail
     * URL.
     */
    public static String getCDNConfig() {
        String cdnConfig = "cdnConf="+(SettingManager.getInstance().isCDN()?"1":"0")+"; AuthUser=1;";

        return cdnConfig;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // If the model string already begins with the manufacturer (case-sensitive), only the
        // model is capitalised, so the brand is not repeated. Otherwise the result is the
        // capitalised manufacturer, a space, and the model.
        if (model.startsWith(manufacturer)) {
            return UIUtils.capitalize(model);
        } else {
            return UIUtils.capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Starts with a greeting and blank lines for the user's message, then a dashed divider, then
     * fixed app version lines and the OS, device, brand and product details.
     */
    public static String getFeedbackFooterString() {
        String strFooterString = "Hi Team, \n\n\n\n\n\n-----------------------------";
        strFooterString += "\nApp Version Name : 2.2";
        strFooterString += "\nApp Version Code : 7";
        strFooterString += "\nOS : " + getAndroidVersion();
        strFooterString += "\nDEVICE : " + getDeviceName();
        strFooterString += "\nBRAND : " + Build.BRAND;
        strFooterString += "\nPRODUCT : " + Build.PRODUCT;

        return strFooterString;
    }

    /**
     * Returns -2 for null, empty or unparsable text. A real input of "-2" gives the same value, so
     * callers cannot tell it apart from a failure.
     */
    public static float getFloatFromString(String text) {
        float defaultValue = -2;
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            defaultValue = Float.parseFloat(text);
        } catch (Exception e) {
            SMALog.e(e);
        }
        return defaultValue;
    }

    /**
     * Same -2 convention as getFloatFromString. Text such as "3.5" or a number outside the int
     * range fails to parse and is logged, not thrown.
     */
    public static int getIntFromString(String text) {
        int defaultValue = -2;
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            defaultValue = Integer.parseInt(text);
        } catch (Exception e) {
            SMALog.e(e);
        }
        return defaultValue;
    }

    /**
     * The "page not downloaded" message is returned only when offline support is enabled and no
     * internet connection is available. Every other case gets the generic no-network string.
     */
    public static String getNetworkErrorMessage(Context context){
        if (SettingManager.getInstance().isOfflineSupport()) {
            if (!com.galdavia.util.Utils.isInternetAvailable(context)) {
                return context.getString(R.string.page_not_downloaded);
            }

        }

        return context.getString(R.string.no_network);

    }

    /**
     * Zero and negative sizes return the bare string "0" with no unit. The unit index is
     * floor(log10(bytes) / log10(1024)). For example, 1536 gives 3.186 / 3.010 ≈ 1.06, so index 1,
     * and 1536 / 1024 = 1.5 prints as "1.5 KB".
     */
    public static String getReadableSize(long bytes) {
        if (bytes <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Resolves a "recordings" folder inside the app's private files directory, creating it and any
     * missing parents if absent. The returned path ends with "/", so callers can append a file
     * name directly.
     */
    public static String getRecordingDir(Context context) {

        File dirs = new File(DeviceStorage.getFileDirPrivate(context), "/recordings/");
        SMALog.d(" getRecordingDir setupDirs " + dirs.getAbsolutePath());
        if (!dirs.exists()) {
            dirs.mkdirs();
            SMALog.d(" getRecordingDir setupDirs   Creating directories " + dirs.getAbsolutePath());
        }

        return dirs.getAbsolutePath() + "/";
    }

    /**
     * The name is a prefix chosen by recording type plus the three parts joined by underscores.
     * For example, OMBOOK_PRACTICE with "a", "b", "c" gives "omb_file_a_b_c.mp4", and any other
     * type gives "assignment_file_a_b_c.mp4". An empty file is created if none exists, and the
     * absolute path is returned.
     */
    public static String getRecordingFile(Context context,String file1, String file2, String file3, RecordingType recordingType) {
        String fileName = "";
        if(recordingType == RecordingType.OMBOOK_PRACTICE){
            fileName = "omb_file_" + file1 + "_" + file2 + "_" + file3 + ".mp4";
        }else{
            fileName = "assignment_file_" + file1 + "_" + file2 + "_" + file3 + ".mp4";
        }

        File dirs = new File(getRecordingDir(context), fileName);
        SMALog.d(" getRecordingFile setupDirs " + dirs.getAbsolutePath());
        if (!dirs.exists()) {
            // If creation fails, the IOException is only printed and the path is still returned.
            // Callers may therefore receive a path with no file behind it.
            try {
                dirs.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            SMALog.d(" getRecordingFile setupDirs   Creating directories " + dirs.getAbsolutePath());
        }

        return dirs.getAbsolutePath();
    }

    /**
     * Recursively sums the lengths of every regular file under a directory. For a plain file it
     * returns that file's own length.
     */
    public static long getSize(File dir) {
        if (dir.isDirectory()) {
            long result = 0;
            // listFiles returns null when the directory cannot be read. That case counts as 0
            // instead of failing the loop.
            if (dir.listFiles() == null) {
                return 0;
            }
            //If we call getSize on a directory without files it will return 0
            for (File Files : dir.listFiles()) {
                result += getSize(Files);
            }
            return result;
        }

        return dir.length();
    }

    public static boolean isCustomerApp() {
        return  true;
    }

    public static boolean isFileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Returns true once more than two days (172800000 ms) have passed since the stored date. With
     * no stored value the default 0 puts the threshold two days after the epoch, so the reminder
     * is due immediately.
     */
    public static boolean isUpgradeReminder() {
        long current = System.currentTimeMillis();
        long lastreminderdate = SMAAppPreference.getLongFromPref("PREF_APP_FORCE_UPDATE_DATE", 0);

        // remind again two days after the stored date
        lastreminderdate += 172800000L;


        if (lastreminderdate == 0) {
            return true;
        }

        // A positive difference means the current time is past the stored date plus two days.
        // Exactly at the threshold, or before it, the method returns false.
        long diff = current - lastreminderdate;

        if (diff > 0) {
            return true;
        }
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the system settings screen from a non-Activity
     * context, such as an application context.
     */
    public static void openSetting(Context mContext) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Chooses the suffix from the last one and last two decimal digits. 1 gives "1st", 22 gives
     * "22nd", 113 gives "113th", and 112 gives "112th". Java's remainder keeps the sign, so a
     * negative input such as -1 always gets "th".
     */
    public static String ordinal(int i) {
        int lastTwo = i % 100;
        int lastOne = i % 10;
        if (lastOne == 1 && lastTwo != 11) {
            return i + "st";
        }
        if (lastOne == 2 && lastTwo != 12) {
            return i + "nd";
        }
        if (lastOne == 3 && lastTwo != 13) {
            return i + "rd";
        }
        return i + "th";
    }


    /**
     * With non-empty content, the content argument is shown as the dialog heading and the title
     * argument as its body. Otherwise only the title argument is shown, as the body. Both variants
     * have a single OK button that dismisses the dialog.
     */
    public static void showDialogWithOK(final Context context, String title, String content) {
        MaterialDialog dialog = null;
        if (!TextUtils.isEmpty(content)) {
            dialog = new MaterialDialog.Builder(context)
                    .content(title)
                    .title(content)
                    .positiveText(R.string.ok)
                    .negativeColorRes(R.color.accent_color)
                    .positiveColorRes(R.color.theme_blue)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick (@androidx.annotation.NonNull MaterialDialog dialog, @androidx.annotation.NonNull DialogAction which){
                            dialog.dismiss();
                        }
                    }).build();
        } else {
            dialog = new MaterialDialog.Builder(context).content(title).positiveText(R.string.ok).negativeColorRes(R.color.accent_color).positiveColorRes(R.color.theme_blue).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick (@androidx.annotation.NonNull MaterialDialog dialog, @androidx.annotation.NonNull DialogAction which){
                    dialog.dismiss();
                }
            }).build();
        }

        if (dialog != null) dialog.show();
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap. Its only button opens the Play
     * listing for this app's own package, so the user has no way to close it and continue.
     */
    public static void showForceUpgrade(final Activity context, String forceMsg) {
        new MaterialDialog.Builder(context).content(forceMsg).cancelable(false).positiveText(context.getString(R.string.ok)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick (@androidx.annotation.NonNull MaterialDialog dialog, @androidx.annotation.NonNull DialogAction which){
                AppUtil.startGooglePlay(context, context.getPackageName());
            }
        }).show();
    }

    /**
     * The install button first tries the market: scheme. The flags open the listing as a separate
     * document task that leaves no history entry. Cancel only dismisses the dialog.
     */
    public static void showInstallDailog(final Context context, String forceMsg) {
        new MaterialDialog.Builder(context).content(forceMsg).positiveText(R.string.install).cancelable(false).negativeText(R.string.cancel).negativeColorRes(R.color.accent_color).positiveColorRes(R.color.theme_blue)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(@androidx.annotation.NonNull MaterialDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(@androidx.annotation.NonNull MaterialDialog dialog) {
                        Uri uri = Uri.parse("market://details?id=" + "com.google.android.youtube");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            context.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + "com.google.android.youtube")));
                        }
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * A non-cancellable choice between Now and Later, each forwarded to the delegate. A null
     * delegate is allowed, in which case both buttons do nothing beyond the dialog's own handling.
     */
    public static void showRemindUpgrade(final Activity activity, String remindmsg, final AppUpgradeReminderDelegate appUpgradeReminderDelegate) {
        new MaterialDialog.Builder(activity)
                .content(remindmsg)
                .cancelable(false)
                .positiveText(activity.getString(R.string.now))
                .negativeText(activity.getResources().getString(R.string.later))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick (@androidx.annotation.NonNull MaterialDialog dialog,
                        @androidx.annotation.NonNull DialogAction which){
                        if (appUpgradeReminderDelegate != null)
                            appUpgradeReminderDelegate.onNow();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick (@androidx.annotation.NonNull MaterialDialog dialog,
                    @androidx.annotation.NonNull DialogAction which){
                if (appUpgradeReminderDelegate != null)
                    appUpgradeReminderDelegate.onLater();
            }
        })
                .show();
    }

}
