/*
 * Logs the user out behind a progress indicator and then opens the login screen. The background
 * step runs the local logout, then the remote logout call when isACD is false, then clears
 * application data, in that order. The first exception stops the sequence and yields false.
 */
package com.galdavia.lms.offline.tasks

import android.os.AsyncTask

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.application.SMAApplication
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.UserUtils
import com.galdavia.network.api.LogoutAPI

class LogoutTask(activity: BaseActivity,
                 private var isACD: Boolean
) : AsyncTask<Void, Void, Boolean>() {

    private var activity: BaseActivity? = activity

    override fun onPreExecute() {
        super.onPreExecute()
        activity?.showSDProgrss()
    }

    override fun doInBackground(vararg objects: Void): Boolean? {
        try {
            UserUtils.logoutUser(isACD, activity)

            // When isACD is true, only local logout and data clearing run; no remote logout call
            // is made.
            if (!isACD)
                LogoutAPI.Builder().build().execute()

            SMAApplication.clearData()
            return true

        } catch (e: Exception) {
            return false
        }

    }

    /**
     * The result is not checked here, so the login screen opens after a failed logout as well.
     */
    override fun onPostExecute(aBoolean: Boolean) {
        super.onPostExecute(aBoolean)

        if (activity == null) return

        activity!!.hideSDProgress()
        ScreenLauncher.launchLoginActivity(activity!!)
    }
}
