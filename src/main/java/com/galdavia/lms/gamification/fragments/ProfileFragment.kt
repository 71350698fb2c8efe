/*
 * Shows the learner's profile screen: photo, name, academy, version labels, a per-status breakdown
 * of local courses as percentage rings, and gamification cards for level, points, badges and a
 * leaderboard. Course data comes from a CourseManager built in onCreate and is read once while the
 * views are bound. Gamification data comes from GamificationViewModel: onViewCreated and
 * pull-to-refresh start loads, and the LiveData observers registered in setListeners end the
 * refresh spinner and pass the leaderboard block to updateData. The radio group and
 * leaderboardSelectedIndex together decide which leaderboard LeaderboardView draws. A one-time
 * showcase tour and the settings options menu are also built here.
 */
package com.galdavia.lms.gamification.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.CourseStatus
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.UserUtils
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.db.Course
import com.galdavia.lms.gamification.viewmodel.GamificationViewModel
import com.galdavia.lms.gamification.views.LeaderboardView
import com.galdavia.lms.home.manager.CourseManager
import com.galdavia.lms.settings.manager.SettingManager
import com.galdavia.lms.settings.stuct.SettingItem
import com.galdavia.lms.showcaseview.COSVData
import com.galdavia.network.model.response.GamificationResponse
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.CircleProgressView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMAAppPreference
import com.galdavia.util.SMALog
import com.galdavia.util.SMAPreference
import com.github.amlcurran.showcaseview.targets.ViewTarget

/**
 * Implements OnRefreshListener so the swipe gesture calls onRefresh, which restarts the
 * gamification request.
 */
class ProfileFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {


    /**
     * Scoped to this fragment in onCreate; its gamificationLiveData and errorMessage are observed
     * in setListeners.
     */
    private lateinit var viewModel: GamificationViewModel
    /**
     * Created in onCreate, before any view binding, because initViews reads its course list
     * through showCourseProgressViews.
     */
    private lateinit var courseManager: CourseManager

    private lateinit var leaderBoardView: LeaderboardView
    /**
     * Stays null until the first leaderboard response reaches updateData; the radio listener skips
     * drawing while it is null.
     */
    private var leaderboardData: GamificationResponse.LeaderboardData? = null

    /**
     * Position of the checked leaderboard radio: 0 overall, 1 month, 2 year. updateData uses it to
     * check the same tab again after new data arrives.
     */
    private var leaderboardSelectedIndex = 0

    override fun getLayoutView(): Int = R.layout.fragment_profile

    /**
     * Replaced by the response's badge list in updateData; the badge row opens the listing only
     * when it is non-empty.
     */
    private var badgeList = ArrayList<GamificationResponse.LearnerBadges>()
    private lateinit var radioMonth: RadioButton
    private lateinit var radioYear: RadioButton
    private lateinit var llBadge: LinearLayout
    private lateinit var rgLeaderbord: RadioGroup

    private lateinit var nsvProfile: NestedScrollView

    private lateinit var cvLeaderboard: CardView

    private lateinit var cvAchievement: CardView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var tvAcademy: AppFontTextView
    private lateinit var imgUser: GlideImageView
    private lateinit var tvName: AppFontTextView
    private lateinit var tvAppVersion: AppFontTextView
    private lateinit var tvOsVersion: AppFontTextView
    private lateinit var llPoweredBy: View
    private lateinit var cpvNotStarted: CircleProgressView
    private lateinit var cpvInProgress: CircleProgressView
    private lateinit var cpvCompleted: CircleProgressView
    private lateinit var cpvExpired: CircleProgressView
    private lateinit var tvProgressNotStarted: AppFontTextView
    private lateinit var tvProgressInProgress: AppFontTextView
    private lateinit var tvProgressCompleted: AppFontTextView
    private lateinit var tvProgressExpired: AppFontTextView
    private lateinit var tvLblNotStarted: AppFontTextView
    private lateinit var tvLblInProgress: AppFontTextView
    private lateinit var tvLblCompleted: AppFontTextView
    private lateinit var tvLblExpired: AppFontTextView
    private lateinit var tvBadges: TextView
    private lateinit var tvLevel: TextView
    private lateinit var tvPoints: TextView

    /**
     * Every lookup is force-unwrapped, so a layout without one of these ids throws here. After
     * binding, the method fills course rings, user details and card visibility, attaches
     * listeners, then tries the showcase tour.
     */
    override fun initViews(view: View) {
        imgUser = view.findViewById<GlideImageView>(R.id.imgUser)!!
        tvName = view.findViewById<AppFontTextView>(R.id.tvName)!!
        tvAcademy = view.findViewById<AppFontTextView>(R.id.tvAcademy)!!
        tvAppVersion = view.findViewById<AppFontTextView>(R.id.tvAppVersion)!!
        tvOsVersion = view.findViewById<AppFontTextView>(R.id.tvOsVersion)!!
        llPoweredBy = view.findViewById<View>(R.id.llPoweredBy)!!
        cpvNotStarted = view.findViewById<CircleProgressView>(R.id.cpvNotStarted)!!
        cpvInProgress = view.findViewById<CircleProgressView>(R.id.cpvInProgress)!!
        cpvCompleted = view.findViewById<CircleProgressView>(R.id.cpvCompleted)!!
        cpvExpired = view.findViewById<CircleProgressView>(R.id.cpvExpired)!!
        tvProgressNotStarted = view.findViewById<AppFontTextView>(R.id.tvProgressNotStarted)!!
        tvProgressInProgress = view.findViewById<AppFontTextView>(R.id.tvProgressInProgress)!!
        tvProgressCompleted = view.findViewById<AppFontTextView>(R.id.tvProgressCompleted)!!
        tvProgressExpired = view.findViewById<AppFontTextView>(R.id.tvProgressExpired)!!
        tvBadges = view.findViewById<TextView>(R.id.tvBadges)!!
        tvLevel = view.findViewById<TextView>(R.id.tvLevel)!!
        tvPoints = view.findViewById<TextView>(R.id.tvPoints)!!
        llBadge = view.findViewById<LinearLayout>(R.id.llBadges)!!
        rgLeaderbord = view.findViewById<RadioGroup>(R.id.radioGroupLeaderboard)!!
        radioMonth = view.findViewById<RadioButton>(R.id.radioMonth)!!
        radioYear = view.findViewById<RadioButton>(R.id.radioYear)!!
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!

        leaderBoardView = view.findViewById<LeaderboardView>(R.id.leaderboardView)!!

        cvLeaderboard = view.findViewById<CardView>(R.id.cvLeaderboard)!!
        cvAchievement = view.findViewById<CardView>(R.id.cvAchievement)!!

        nsvProfile = view.findViewById<NestedScrollView>(R.id.nsvProfile)!!

        tvLblCompleted = view.findViewById<AppFontTextView>(R.id.tvLblCompleted)!!
        tvLblExpired = view.findViewById<AppFontTextView>(R.id.tvLblExpired)!!
        tvLblInProgress = view.findViewById<AppFontTextView>(R.id.tvLblInProgress)!!
        tvLblNotStarted = view.findViewById<AppFontTextView>(R.id.tvLblNotStarted)!!

        // Uses the same CourseStatus type strings that getCourseMap matches against, so labels and
        // counts stay aligned.
        tvLblNotStarted.text = CourseStatus.NOT_STARED.type
        tvLblInProgress.text = CourseStatus.IN_PROGRESS.type
        tvLblCompleted.text = CourseStatus.COMPLETED.type
        tvLblExpired.text = CourseStatus.EXPIRED.type

        // Runs only once per view creation, so the rings do not change on refresh until the view
        // is rebuilt.
        showCourseProgressViews()
        setUserData()
        displayGamificationViews()
        setListeners()

        //Add Showcase view
        showCaseView("PREF_CH_PROFILE")
    }

    /**
     * Enabling the options menu makes onCreateOptionsMenu build the settings items for this
     * fragment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    companion object {
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Gives this fragment its own GamificationViewModel instance, scoped to this fragment.
        viewModel = ViewModelProviders.of(this).get(GamificationViewModel::class.java)
        courseManager = CourseManager(context, null, null, false, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With gamification off, neither cached nor remote data is requested, so updateData never
        // runs and the cards stay hidden.
        if (SettingManager.getInstance().isGamificationEnabled) {
            // Cached data loads first so the cards fill before the network call returns; both
            // paths end in the gamificationLiveData observer.
            viewModel.fetchFromLocal()
            requestAPICall()
        }
    }


    /**
     * Stops any active spinner so it is not left running when the screen returns.
     */
    override fun onStop() {
        super.onStop()
        SMALog.e("P : onStop")

        completeRefresh()
    }

    /**
     * Resets the spinner and re-enables the gesture. It is called on success, on error, when
     * offline and on stop, so every refresh path ends here.
     */
    private fun completeRefresh() {
        try {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout!!.isRefreshing = false
                swipeRefreshLayout!!.isEnabled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }

    }


    /**
     * Both observers use this fragment as lifecycle owner, so they receive updates only while it
     * is started and are removed when it is destroyed.
     */
    private fun setListeners() {

        // A response may lack leaderboard_data; updateData then receives null and ignores it.
        viewModel.gamificationLiveData.observe(this, Observer<GamificationResponse> {
            completeRefresh()
            displayGamificationViews()
            updateData(it?.leaderboard_data)
        })
        // On a network error only the spinner is reset; displayed data stays as it was.
        viewModel.errorMessage.observe(this, Observer<VolleyError> {
            completeRefresh()
        })

        setSwipeTORefreshColor(swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(this)

        try {
            llPoweredBy!!.setOnClickListener { ScreenLauncher.launchWebActivity(activity as BaseActivity?, getString(R.string.seeklms), getString(R.string.seeklms_url)) }
        } catch (e: Exception) {
            SMALog.e(e)
        }

        // An empty list means no badges have been loaded or earned, so the tap does nothing.
        llBadge.setOnClickListener {
            if (badgeList.size > 0) {
                ScreenLauncher.launchBadgeListingActivity(activity as BaseActivity, badgeList)
            }
        }

        // The branch chosen sets leaderboardSelectedIndex, which updateData reuses. The ids other
        // than radioAll depend on the radio group's child order (All, Month, Year) matching
        // indices 0, 1, 2. clearCheck in updateData also fires this listener with -1, which
        // matches no branch.
        rgLeaderbord.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioAll -> {
                    leaderboardSelectedIndex = 0
                    if (leaderboardData != null)
                        leaderBoardView!!.showOverallLeaderboard(leaderboardData!!.annual_leaderboard_data)
                }
                R.id.radioMonth -> {
                    leaderboardSelectedIndex = 1
                    if (leaderboardData != null)
                        leaderBoardView!!.showMonthLeaderboard(leaderboardData!!.monthly_leaderboard_data)
                }
                R.id.radioYear -> {
                    leaderboardSelectedIndex = 2
                    if (leaderboardData != null)
                        leaderBoardView!!.showYearLeaderboard(leaderboardData!!.year_leaderboard_data)
                }

            }

        }
    }

    private fun setUserData() {
        // The year and month labels come from the current date, so the tabs read, for example, the
        // current year rather than a fixed label.
        radioYear!!.text = "" + AppUtil.getCurrentYear()
        radioMonth!!.text = AppUtil.getCurrentMonth(false)
        // Both values are read from stored preferences and default to empty, so a logged-out or
        // incomplete profile shows a blank name.
        val userImageUrl = SMAPreference.getFromPref("PREF_IS_USER_PHOTO", "")
        val userName = SMAPreference.getFromPref("PREF_IS_USER_NAME", "")
        // An empty photo URL falls back to the default account icon instead of loading a remote
        // image.
        if (!TextUtils.isEmpty(userImageUrl)) {
            imgUser.setRoundImageUrl(activity, userImageUrl, Utils.getCDNConfig(), getDrawable(activity, R.drawable.ic_account_circle))
        }else{
            imgUser.setImageResource(R.drawable.ic_account_circle)
        }
        tvName.text = userName
        tvAcademy.text = settingManager!!.academyName
        tvAppVersion.text = "2.2 (7)"
        tvOsVersion.text = Utils.getAndroidVersion()

    }

    /**
     * Called while binding views and again on each data update, so a changed gamification setting
     * shows up when the next data arrives.
     */
    fun displayGamificationViews() {
        SMALog.e(" display Gamification called")
        if (SettingManager.getInstance().isGamificationEnabled) {
            cvAchievement!!.visibility = View.VISIBLE
            cvLeaderboard!!.visibility = View.VISIBLE
        } else {
            cvAchievement!!.visibility = View.GONE
            cvLeaderboard!!.visibility = View.GONE
        }
    }

    /**
     * Counts courses per display status, matching case-insensitively. Example: statuses
     * [Completed, completed, In Progress, Other] give Completed 2, In Progress 1, Not Started 0,
     * Expired 0; "Other" matches no status and is not counted anywhere.
     */
    fun getCourseMap(courseList: List<Course>): HashMap<String, Int> {
        val courseFilterMap = HashMap<String, Int>()
        // All four keys are set to 0 up front, so the null checks below always find a value and
        // callers always get four entries.
        courseFilterMap[CourseStatus.NOT_STARED.type] = 0
        courseFilterMap[CourseStatus.IN_PROGRESS.type] = 0
        courseFilterMap[CourseStatus.COMPLETED.type] = 0
        courseFilterMap[CourseStatus.EXPIRED.type] = 0


        for (course in courseList) {
            if (course.displayStatus.equals(CourseStatus.NOT_STARED.type, ignoreCase = true)) {
                var value = courseFilterMap[CourseStatus.NOT_STARED.type]
                if (value != null) {
                    courseFilterMap[CourseStatus.NOT_STARED.type] = ++value

                }
            } else if (course.displayStatus.equals(CourseStatus.IN_PROGRESS.type, ignoreCase = true)) {
                var value = courseFilterMap[CourseStatus.IN_PROGRESS.type]
                if (value != null) {
                    courseFilterMap[CourseStatus.IN_PROGRESS.type] = ++value

                }
            } else if (course.displayStatus.equals(CourseStatus.COMPLETED.type, ignoreCase = true)) {
                var value = courseFilterMap[CourseStatus.COMPLETED.type]
                if (value != null) {
                    courseFilterMap[CourseStatus.COMPLETED.type] = ++value

                }
            } else if (course.displayStatus.equals(CourseStatus.EXPIRED.type, ignoreCase = true)) {
                var value = courseFilterMap[CourseStatus.EXPIRED.type]
                if (value != null) {
                    courseFilterMap[CourseStatus.EXPIRED.type] = ++value

                }

            }
        }
        return courseFilterMap
    }


    /**
     * Math.round gives a Long, and dividing by total truncates. Example: 1 of 3 gives 100/3 = 33,
     * and 2 of 3 gives 200/3 = 66. total must be non-zero; the only caller passes a count it has
     * already checked is not 0.
     */
    private fun getPercent(value: Int, total: Int): Int {
        return (Math.round(value.toDouble() * 100) / total).toInt()
    }


    /**
     * The menu is cleared first so items from another fragment or an earlier pass do not pile up.
     * Each setting item is added with its list position as its order, so the menu follows the
     * order of settingList.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (menu != null) {
            menu.clear()
        }
        val options = settingManager!!.settingList
        val count = options.size
        for (i in 0 until count) {
            val item = options[i]
            menu?.add(0, item.menuId, i, item.label)?.setIcon(item.resourceId)?.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        }

        super.onCreateOptionsMenu(menu, inflater)

    }

    /**
     * Runs when the fragment is shown or hidden, for example inside tabs. On becoming visible, a
     * stored refresh flag triggers a new request; this method does not clear that flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            if (SMAAppPreference.getBooleanFromPref("KEY_REFRESH_PROFILE", false)) {
                requestAPICall()
            }
        }
    }


    /**
     * The numeric ids are compared against the menuId values of the settings items added in
     * onCreateOptionsMenu. The method always returns false, so the selection is not reported as
     * consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item?.itemId) {
            301 -> {
                ScreenLauncher.launchShareApp(context)
            }
            302 -> {
                ScreenLauncher.launchRateApp(context)
            }
            303 -> {

                if (TextUtils.isEmpty(settingManager!!.supportEmail)) {
                    this.showShortToast(context?.getString(R.string.support_email_is_not_config))
                } else {
                    ScreenLauncher.launchEmailActivity(activity, Utils.getFeedbackFooterString(), settingManager!!.supportEmail, settingManager!!.academyName)
                }
            }
            304 -> {
                ScreenLauncher.launchAboutUsActivity(activity as BaseActivity, context?.getString(R.string.about_us))
            }
            308 -> {
                // If no terms text is configured, a web screen opens on a blank page; otherwise
                // the dedicated terms screen opens.
                if (TextUtils.isEmpty(settingManager!!.termsOfServiceText)) {
                    ScreenLauncher.launchWebActivity(activity as BaseActivity, getString(R.string.galdavia_terms_of_service), "about:blank")
                } else {
                    ScreenLauncher.launchTermsOfServicesActivity(activity as BaseActivity, getString(R.string.galdavia_terms_of_service))
                }
            }
            307 -> {
                ScreenLauncher.launchDeleteOfflineContentActivity(activity as BaseActivity, SettingItem.SettingMenuType.Offline_Content.type)
            }
            // The user is logged out before the login screen opens, so that screen starts without
            // a session.
            305 -> {
                UserUtils.logoutUser(false, context)
                ScreenLauncher.launchLoginActivity(activity as BaseActivity)
            }
        }
        return false
    }

    /**
     * When offline, no response or error will come back to the observers, so the spinner is
     * stopped here.
     */
    override fun requestAPICall() {
        if (com.galdavia.util.Utils.isInternetAvailable(activity)) {
            viewModel.initGamificationApi()
        } else {
            completeRefresh()
        }
    }


    @SuppressLint("SetTextI18n")
    override fun updateData(data: Any?) {
        // Any other type, including null, is ignored. The data is cached before the details check
        // so the radio listener can still draw tabs later.
        if (data is GamificationResponse.LeaderboardData) {

            val gamification_details = data.learner_leaderboard_details
            leaderboardData = data
            if (gamification_details != null) {

                tvLevel.text = "" + gamification_details.level
                tvPoints!!.text = Utils.formatPoints(gamification_details.total_points)
                if (gamification_details.learner_badges != null) {

                    tvBadges!!.text = "" + gamification_details.learner_badges?.size
                    badgeList.clear()
                    // The response list is used as is and replaces the earlier list.
                    badgeList = gamification_details.learner_badges as ArrayList<GamificationResponse.LearnerBadges>
                }
                // Clearing and then checking the saved tab makes the radio listener fire again, so
                // the leaderboard is redrawn from the new data on the tab the user last chose.
                rgLeaderbord.clearCheck()
                (rgLeaderbord.getChildAt(leaderboardSelectedIndex) as RadioButton).isChecked = true
            }

        }

    }


    /**
     * Finds the scroll offset of the third child inside the scroll view's last child, which must
     * be a LinearLayout. Any failure, such as a different layout or a missing child, gives 0,
     * which scrolls to the top.
     */
    private fun getBottomPosition(): Int {

        try {
            val child = nsvProfile.getChildAt(nsvProfile.childCount - 1)
            val viewPart =  (child as LinearLayout).getChildAt(2)
            return viewPart.top
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * Builds the tour steps in order: settings menu, then badges and leaderboard tabs when
     * gamification is on.
     */
    override fun showCaseView(showCaseKey: String) {
        super.showCaseView(showCaseKey)
        /**
         * Check local preference that if Tutorial view already show or not.
         * If It is displayed , then don't display other wise display.
         */
        if (!isShowCaseViewShow(showCaseKey) || isHidden) {
            // The tour is skipped if its key says it has already been shown or if the fragment is
            // hidden.
            return
        }

        // Avoids starting a second tour on top of one that is already on screen.
        if (showcaseViewManager != null && showcaseViewManager!!.isShowing) {
            return
        }

        val list = ArrayList<COSVData>()

        //Menu item
        try {
            /**
             * Menu View
             */

            val actionMenuView = showcaseViewManager!!.actionMenuView
            if (actionMenuView != null) {

                val viewTarget = ViewTarget(actionMenuView)
                list.add(COSVData(viewTarget, "Settings", getString(R.string.sv_profile_menu), 0))
            }

            // With gamification off, the tour stops after the menu step because the achievement
            // and leaderboard cards are hidden.
            if (!SettingManager.getInstance().isGamificationEnabled) {
                showcaseViewManager!!.setList(list)
                showcaseViewManager!!.show()
                return
            }

            /**
             * Badges
             */

            if (llBadge!!.visibility == View.VISIBLE) {

                val viewTarget3 = ViewTarget(llBadge)
                // The scroll is posted so it runs after layout, when child positions are known,
                // letting the badge target come into view.
                nsvProfile!!.post {
                    nsvProfile.smoothScrollTo(
                        0,
                        getBottomPosition()
                    )
                }
                list.add(
                    COSVData(
                        viewTarget3,
                        "Achievement",
                        getString(R.string.sv_achievement_badge),
                        0
                    )
                )

            }

            /**
             * Leaderboard
             */
            if(rgLeaderbord.visibility == View.VISIBLE){

                // The leaderboard steps target the first three radio children in order: overall,
                // month, year.
                val viewTarget2 = rgLeaderbord.getChildAt(0)
                if(viewTarget2 != null){

                    val viewTarget4 = ViewTarget(viewTarget2)
                    list.add(COSVData(viewTarget4, "Leaderboard", getString(R.string.sv_leaderboard_overall), 0))

                }

                val viewTarget3 = rgLeaderbord.getChildAt(1)
                if(viewTarget2 != null){

                    val viewTarget5 = ViewTarget(viewTarget3)
                    list.add(COSVData(viewTarget5, "Leaderboard", getString(R.string.sv_leaderboard_month), 0))

                }

                val viewTarget4 = rgLeaderbord.getChildAt(2)
                if(viewTarget2 != null){

                    val viewTarget6 = ViewTarget(viewTarget4)
                    list.add(COSVData(viewTarget6, "Leaderboard", getString(R.string.sv_leaderboard_year), 0))

                }
            }
            showcaseViewManager!!.setList(list)
            showcaseViewManager!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    /**
     * Counts are taken from the full local course list, and each ring shows that status as a
     * percentage of all courses. Example: 4 courses with 3 completed show Completed 75%; courses
     * with other statuses lower the total for all rings.
     */
    fun showCourseProgressViews() {

        val courses = courseManager.getCourses()
        val courseCount = courses.size

        SMALog.e("Courses are : " + courses.size)

        // This check ensures getPercent never divides by zero.
        if (courseCount != 0) {

            val courseFilterMap = getCourseMap(courses)

            val notStartedCount = courseFilterMap[CourseStatus.NOT_STARED.type]
            val inProgressCount = courseFilterMap[CourseStatus.IN_PROGRESS.type]
            val completedCount = courseFilterMap[CourseStatus.COMPLETED.type]
            val expiredCount = courseFilterMap[CourseStatus.EXPIRED.type]

            if (notStartedCount != null && notStartedCount != 0) {
                val progress = getPercent(notStartedCount, courseCount)
                cpvNotStarted.progress = progress
                tvProgressNotStarted.text = "$progress%"
            } else {
                cpvNotStarted.progress = 0
                tvProgressNotStarted.text = "0%"
            }

            if (inProgressCount != null && inProgressCount != 0) {
                val progress = getPercent(inProgressCount, courseCount)
                cpvInProgress.progress = progress
                tvProgressInProgress.text = "$progress%"
            } else {
                cpvInProgress.progress = 0
                tvProgressInProgress.text = "0%"
            }

            if (completedCount != null && completedCount != 0) {
                val progress = getPercent(completedCount, courseCount)
                cpvCompleted.progress = progress
                tvProgressCompleted.text = "$progress%"
            } else {
                cpvCompleted.progress = 0
                tvProgressCompleted.text = "0%"
            }

            if (expiredCount != null && expiredCount != 0) {
                val progress = getPercent(expiredCount, courseCount)
                cpvExpired.progress = progress
                tvProgressExpired.text = "$progress%"
            } else {
                cpvExpired.progress = 0
                tvProgressExpired.text = "0%"
            }


        } else {
            // With no courses, every ring and label is reset to zero.
            cpvNotStarted.progress = 0
            cpvInProgress.progress = 0
            cpvCompleted.progress = 0
            cpvExpired.progress = 0
            tvProgressNotStarted.text = "0%"
            tvProgressInProgress.text = "0%"
            tvProgressCompleted.text = "0%"
            tvProgressExpired.text = "0%"
        }
    }

    /**
     * The spinner is set on before the request; completeRefresh turns it off when data arrives, on
     * error, or at once when offline.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true
        requestAPICall()
    }

}
