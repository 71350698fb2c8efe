/*
 * Removes a file or directory tree at the given path on a background thread. The progress
 * indicator appears only when the supplied context is a BaseActivity. The boolean result is not
 * passed on to any caller.
 */
package com.galdavia.lms.offline.tasks

import android.content.Context
import android.os.AsyncTask

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.utils.DeviceStorage

import java.io.File

class OfflineOMBookDeleteFilesTask(val activity: Context,
                                   val fileStr: String) : AsyncTask<Void, Void, Boolean>() {

    override fun onPreExecute() {
        super.onPreExecute()
        if(activity!=null && activity is BaseActivity)   (activity as BaseActivity).showSDProgrss()
    }

    override fun doInBackground(vararg voids: Void): Boolean? {
        try {
           // Recursive so that a directory path removes its whole contents.
           DeviceStorage.recursiveRemove(File(fileStr))
            return true
        } catch (e: Exception) {
            // Any exception during removal is swallowed and becomes false.
            return false
        }

    }

    override fun onPostExecute(aBoolean: Boolean) {
        super.onPostExecute(aBoolean)

        if (activity == null)
            return

        if(activity is BaseActivity)   (activity as BaseActivity).hideSDProgress()
    }
}
