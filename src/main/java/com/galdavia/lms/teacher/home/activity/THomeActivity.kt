/*
 * Teacher home screen that picks the course list or the search landing fragment from the intent's
 * SCREEN_TYPE and passes the extras on as arguments. The chosen type and search string are kept in
 * fields, so a double tap is needed to exit only from the plain course list. On creation it
 * requests a Firebase instance ID token, which is saved to preferences when the request succeeds,
 * and it starts the app status manager.
 */
package com.galdavia.lms.teacher.home.activity

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.SinglePaneActivity
import com.galdavia.lms.base.enums.ScreenType
import com.galdavia.lms.home.manager.AppStatusManager
import com.galdavia.lms.teacher.home.fragments.TCourseListFragment
import com.galdavia.lms.teacher.home.fragments.TSearchLandingListFragment
import com.galdavia.util.SMAPreference
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId

class THomeActivity : SinglePaneActivity() {
    private var bundle: Bundle? = null
    private var type: Int = ScreenType.T_COURSE_LIST.type
    private var searchString: String? = null

    override fun createFragment(): Fragment {
        return getScreenFragment()

    }

    fun getScreenFragment(): Fragment {
        var fragment = Fragment()
        bundle = intent.extras
        // Throws if launched without extras. A missing key reads as 0, which matches neither
        // branch.
        type = bundle!!.getInt("SCREEN_TYPE")
        // A missing search string becomes empty, and onBackPressed treats that as no search.
        searchString = bundle!!.getString("KEY_SEARCH_STRING", "")

        if (type == ScreenType.T_COURSE_LIST.type) {
            fragment = TCourseListFragment()
            fragment.arguments = bundle
            return fragment
        } else if (type == ScreenType.T_COURSE_SEARCH.type) {
            fragment = TSearchLandingListFragment()
            fragment.arguments = bundle
        }
        return fragment
    }

    fun gettoken():String {
         val token: String="TOKEN"
        // Get token
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener( OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@OnCompleteListener
                    }
                    // Get new Instance ID token
                    SMAPreference.setInPref("TOKEN",task.result?.token)

                })
        // Returns the literal string at once, before the request completes. The token itself only
        // reaches preferences from the listener.
        return token
    }

    override fun onBackPressed() {
        if (type == ScreenType.T_COURSE_LIST.type && TextUtils.isEmpty(searchString)) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }
            this.doubleBackToExitPressedOnce = true
            showShortToast(getString(R.string.doble_tap_toexit))

            // Clears the flag after 2000 ms, so a second back press exits only if it comes within
            // two seconds of the first.
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        } else {
            super.onBackPressed()
        }
    }

    private var doubleBackToExitPressedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gettoken()
        AppStatusManager(this).init()

    }

}
