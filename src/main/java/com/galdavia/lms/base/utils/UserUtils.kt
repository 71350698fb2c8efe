/*
 * Clears a signed-in user's stored data on logout, and saves or reads that user's record in the
 * local User table. logoutUser deletes the course and quiz tables on a background thread and the
 * teacher tables on the caller's thread. It then optionally notifies the server, clears
 * application data and preferences, and starts cleanup of the WebView, Glide and SMAVolley caches.
 * saveUserResponse writes the User row keyed by userid. getCurrentUser reads the row whose userid
 * is stored under the "PREF_IS_USER_ID" preference.
 */
package com.galdavia.lms.base.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView

import com.bumptech.glide.Glide
import com.galdavia.lms.base.application.SMAApplication
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.db.Cofile
import com.galdavia.lms.db.Course
import com.galdavia.lms.db.Option
import com.galdavia.lms.db.Question
import com.galdavia.lms.db.Quiz
import com.galdavia.lms.db.User
import com.galdavia.lms.db.VimeoVideo
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TBatchStudent
import com.galdavia.lms.db.teacher.TBatchTeachkit
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.db.teacher.TSubtopic
import com.galdavia.lms.db.teacher.TTopic
import com.galdavia.network.SMAVolley
import com.galdavia.network.api.LogoutAPI
import com.galdavia.network.model.response.LoginResponse
import com.galdavia.util.SMALog
import com.galdavia.util.SMAPreference
import com.orm.SugarRecord

object UserUtils {
    @JvmStatic
    fun logoutUser(localOnly: Boolean, activity: Context?) {
        try {
            // This thread is started but never joined, so its deletions may still be running after
            // the method returns and after the preferences are cleared below.
            Thread(Runnable {
                Course.deleteCourse(activity, true)
                SMALog.d("Deleting  Option ")
                SugarRecord.deleteAll(Option::class.java)
                SMALog.d("Deleted  Option ")
                SMALog.d("Deleting  Question ")
                SugarRecord.deleteAll(Question::class.java)
                SMALog.d("Deleted  Question ")
                SMALog.d("Deleting  Quiz ")
                SugarRecord.deleteAll(Quiz::class.java)
                SMALog.d("Deleted  Quiz ")
                SMALog.d("Deleting  VimeoVideo ")
                SugarRecord.deleteAll(VimeoVideo::class.java)
                SMALog.d("Deleted  VimeoVideo ")
                SMALog.d("Deleting  Cofile ")
                SugarRecord.deleteAll(Cofile::class.java)
                SMALog.d("Deleted  Cofile ")
            }).start()
            // These teacher-table deletions run on the calling thread, so a caller on the main
            // thread waits for all of them.
            SMALog.d("Deleting  TBatch ")
            SugarRecord.deleteAll(TBatch::class.java)
            SMALog.d("Deleted  TBatch ")
            SMALog.d("Deleting  TBatchStudent ")
            SugarRecord.deleteAll(TBatchStudent::class.java)
            SMALog.d("Deleted  TBatchStudent ")
            SMALog.d("Deleting  TBatchTeachkit ")
            SugarRecord.deleteAll(TBatchTeachkit::class.java)
            SMALog.d("Deleted  TBatchTeachkit ")
            SMALog.d("Deleting  TCourse ")
            SugarRecord.deleteAll(TCourse::class.java)
            SMALog.d("Deleted  TCourse ")
            SMALog.d("Deleting  TSubtopic ")
            SugarRecord.deleteAll(TSubtopic::class.java)
            SMALog.d("Deleted  TSubtopic ")
            SMALog.d("Deleting  TTopic ")
            SugarRecord.deleteAll(TTopic::class.java)
            SMALog.d("Deleted  TTopic ")
            if (!localOnly) {
                // notify the server unless this is a local-only logout
                LogoutAPI.Builder().build().execute()
            }

            // If any deletion or the logout call throws, clearData is skipped. clearUserData below
            // sits outside this try, so preferences are cleared either way.
            SMAApplication.clearData()
        } catch (e: Exception) {
            SMALog.e("Logout error ", e)
        }

        SMAPreference.clearUserData()

        try {
            // The WebView is created and cleared on the main looper because WebView must be used
            // on the UI thread. With a null context this step does nothing.
            Handler(Looper.getMainLooper()).post(Runnable {
                if (activity == null) {
                    return@Runnable
                }
                // The temporary WebView exists only so clearCache(true) can run, which also
                // removes cached files on disk.
                val w = WebView(activity)
                w.clearCache(true)
                activity.deleteDatabase("webview.db")
                activity.deleteDatabase("webviewCache.db")
            })
        } catch (e: Exception) {
            SMALog.e(e)
        }

        try {
            Thread(Runnable {
                if (activity != null) {
                    // Glide's clearDiskCache must not run on the main thread, hence the separate
                    // thread.
                    Glide.get(activity).clearDiskCache()
                }
            }).start()
        } catch (e: Exception) {
            SMALog.e(e)
        }

        try {
            Thread(Runnable {
                SMAVolley.invalidateCache()
            }).start()
        } catch (e: Exception) {
            SMALog.e(e)
        }

    }

    @JvmStatic
    fun saveUserResponse(response: LoginResponse, password: String?): Boolean {
        var status = false
        // Only status 1 counts as success. Any other status returns false without touching the
        // table.
        if (response.status == 1) {
            // Locking on the User class serializes calls of this method in the process. Two saves
            // for the same id then cannot both find zero rows and insert twice.
            synchronized(User::class.java) {
                var user: User? = null
                val users = SugarRecord.find(
                    User::class.java,
                    "userid = ?",
                    response.user_id.toString()
                )
                // When several rows share the userid, the loop leaves the last one found in user,
                // and only that row is updated.
                if (users!!.size == 0) {
                    user = User()
                } else {
                    for (foundUser in users) {
                        user = foundUser as User
                    }
                }
                if (user != null) {
                    run {
                        user!!.active = response.active
                        user!!.gender = response.gender
                        user!!.username = response.username
                        user!!.firstname = response.first_name
                        user!!.lastname = response.last_name
                        user!!.phone = response.phone
                        // The stored password is always cleared, whatever password argument is
                        // passed.
                        user!!.password = null
                        user!!.dateofbirth = response.date_of_birth
                        user!!.usertype = response.usertype
                        user!!.city = response.city
                        user!!.state = response.state
                        user!!.country = response.country
                        // The photo value is run through BaseFragment.getPhotoUrl before storing,
                        // not stored as received.
                        user!!.photo = BaseFragment.getPhotoUrl(response.photo)
                        user!!.emailid = response.email_id
                        user!!.timezone = response.timezone
                        user!!.userid = response.user_id
                        user!!.pincode = response.pincode
                        user!!.sessionid = response.session_id
                    }.also { user!!.save() }
                    status = true
                }

            }
        }

        return status
    }

    fun getCurrentUser(): User? {
        // With no stored id the default 0 is used, so the query looks for userid 0.
        val userId = SMAPreference.getFromPref("PREF_IS_USER_ID", 0L)
        var user: User? = null

        val users = SugarRecord.find(
            User::class.java,
            "userid =" + userId
        )

        // When no row matches, a new unsaved User is returned. Callers therefore get a non-null
        // object even with no signed-in user, and must check its fields.
        if (users!!.size == 0) {
            user = User()
        } else {
            // As in saveUserResponse, duplicate rows resolve to the last one returned by the
            // query.
            for (foundUser in users) {
                user = foundUser as User
            }
        }
        return user
    }
}
