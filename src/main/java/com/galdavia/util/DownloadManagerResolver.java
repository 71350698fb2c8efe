/*
 * Checks whether the system download provider package is enabled. If it is not, shows a dialog
 * whose OK button opens system settings so the user can turn it back on. resolve is the entry
 * point: it asks resolveEnable for the package's state and builds the dialog only when that state
 * counts as disabled.
 */
package com.galdavia.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DownloadManagerResolver {

    private final static String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";

    private static void enableDownloadManager(Context context) {

        try {

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            // The "package:" scheme opens the details screen for that one app rather than a list.
            intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME));
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {

            e.printStackTrace();

            // Fallback when no activity handles the per-app details action; this second start is
            // not guarded, so a missing handler here propagates to the caller.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }

    }

    /**
     * This method returns whether the downloadManager app is disabled or not.
     * if it is disabled, this method shows a dialog box.
     *
     * @param context
     * @return true If downloadManager is not disabled, else false
     */
    public static boolean resolve(final Context context, String title) {

        if (context == null) {
            return false;
        }

        boolean enable = resolveEnable(context);

        if (!enable) {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
            dialogBuilder.content(title);
            dialogBuilder.positiveText(context.getString(android.R.string.ok));
            // Back presses and outside taps cannot dismiss it, so OK is the only way out and it
            // always opens settings.
            dialogBuilder.cancelable(false);
            dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    enableDownloadManager(context);
                }
            });
            // show returns at once, so resolve returns false before the user has acted.
            dialogBuilder.show();
            SMALog.d("Download Failed");

        }

        return enable;

    }

    private static boolean resolveEnable(Context context) {

        int apsetting = context.getPackageManager().getApplicationEnabledSetting(
                DOWNLOAD_MANAGER_PACKAGE_NAME);

        // Above JELLY_BEAN_MR2 the DISABLED_UNTIL_USED state also counts as disabled; DEFAULT and
        // ENABLED return true on every version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {

            return !(apsetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || apsetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || apsetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);

        } else {

            return !(apsetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || apsetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER);

        }

    }

}
