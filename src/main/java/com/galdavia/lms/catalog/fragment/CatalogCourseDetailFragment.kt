/*
 * Shows the catalog page of one course before enrolment and lets the user enrol in it or start it.
 * onCreate reads the course id, the name and the notification flags from the arguments. initViews
 * binds the views and ends with refreshList, which hides every section and asks
 * CourseDetailViewModel to load the course; the LiveData result then reaches updateData, which
 * reveals the sections that have data, prices the cheapest batch and renders the long text
 * sections as one HTML page in a WebView. Enrolment either opens a batch dialog through the button
 * tags or, when the cheapest batch has a one-click URL, goes through startOneClickEnroll,
 * EnrollApi and CourseManager to the course screen. An app-bar offset listener swaps the top and
 * bottom enrol bars as the header collapses or expands.
 */
package com.galdavia.lms.catalog.fragment

import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.State
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.HTMLUtils
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.catalog.adaptor.CatalogTopicAdaptor
import com.galdavia.lms.catalog.viewmodel.CourseDetailViewModel
import com.galdavia.lms.db.Course
import com.galdavia.lms.db.Overviewtopic
import com.galdavia.lms.home.listener.EnrollListener
import com.galdavia.lms.home.manager.CourseManager
import com.galdavia.lms.ombook.manager.VideoUrlPlayManger
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.EnrollApi
import com.galdavia.network.api.UpdateNotificationAPI
import com.galdavia.network.model.request.UpdateNotificationRequest
import com.galdavia.network.model.response.CatalogCourseDetailResponse
import com.galdavia.network.model.response.EnrollCourseResponse
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.util.UIUtils
import com.galdavia.uimodule.views.AppFontButton
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.uimodule.views.ReadMoreTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.DateTimeUtil
import com.galdavia.util.SMALog
import com.galdavia.util.SMAPreference
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import kotlin.Pair

/*
 * This is the Category Detail Fragment
 */
class CatalogCourseDetailFragment : BaseFragment() {

    /**
     * Created in onCreate, so initViews and refreshList, which both use it, must run after
     * onCreate.
     */
    private lateinit var viewModel: CourseDetailViewModel
    private var llCourseDetails: View? = null
    private var wvDescription: WebView? = null
    private var container: View? = null
    private var llPreview: View? = null
    private var btnPreview: AppFontButton? = null
    private var btnEnroll: AppFontButton? = null
    private var llEnroll: View? = null
    private var llBottomEnroll: View? = null
    private var btnBottomEnroll: AppFontButton? = null
    private var btnBottomPrice: AppFontTextView? = null
    private var btnPrice: AppFontTextView? = null
    private var btnStart: AppFontButton? = null
    /**
     * Becomes true in updateData once the course has at least one enrol batch. The app-bar
     * listener swaps the two enrol bars only while this is true and there is no one-click URL.
     */
    var enableEnroll: Boolean = false
    /**
     * Comes from the cheapest batch in updateData. When it is non-empty, the page shows the single
     * start button instead of either enrol bar.
     */
    private var oneClickEnrollUrl: String? = null
    private var llOverview: View? = null
    private var llPackCourseTopic: View? = null
    private var llObjectives: View? = null
    private var llCourseFormat: View? = null
    private var llCourseTopic: View? = null
    private lateinit var courseManager: CourseManager
    private var llPreRequest: View? = null
    private var llCourseDuration: View? = null
    private var llStudyHoursPer: View? = null
    private var llClassSize: View? = null
    private lateinit var imgPlay: ImageView
    private var llSessionstarts: View? = null
    private var llOutcomes: View? = null
    private var recyclerView: RecyclerView? = null
    private var recyclerViewPackCourseTopic: RecyclerView? = null
    private var tvCourseName: ReadMoreTextView? = null
    private var tvSupCategory: ReadMoreTextView? = null
    private var tvOverview: ReadMoreTextView? = null
    private var tvCourseFormat: ReadMoreTextView? = null
    private var tvObjectives: ReadMoreTextView? = null
    private var tvPreRequest: ReadMoreTextView? = null
    private var tvDuration: ReadMoreTextView? = null
    private var tvStudyHoursPer: ReadMoreTextView? = null
    private var tvClassSize: ReadMoreTextView? = null
    private var tvSessionstarts: ReadMoreTextView? = null
    private var tvOutcomes: ReadMoreTextView? = null
    /**
     * Comes from the KEY_CATEGORY_NAME argument. It is used as the collapsed toolbar title and
     * passed on to the enrol dialog and the preview screen.
     */
    private var courseName: String? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    /**
     * Accent colour as "#RRGGBB"; onCreate masks off the alpha byte before formatting it.
     */
    private var hexColor: String? = null
    /**
     * App background colour as "#RRGGBB". It is written into the body style of the description
     * page so the WebView matches the screen around it.
     */
    private var hexBGColor: String? = null
    private lateinit var courseImage: GlideImageView
    private var tvErrorVideo: AppFontTextView? = null
    /**
     * Scrolling behaviour of the content container, taken from its CoordinatorLayout params in
     * initViews. refreshList resets its overlay top to zero.
     */
    private var behavior: AppBarLayout.ScrollingViewBehavior? = null
    /**
     * This is null when the fragment has no arguments, and 0 when the arguments lack
     * KEY_COURSE_ID.
     */
    private var courseId: Long? = 0
    /**
     * Collects every notification id marked from this fragment. Each request sends the whole list
     * gathered so far, not only the newest id.
     */
    val ids: ArrayList<Int> = ArrayList()

    /**
     * Shared by both enrol buttons. updateData stores the enrol list in each button's tag; a
     * button with no tag yields null, and showEnrol then does nothing.
     */
    private val clickListener = View.OnClickListener { v ->
        if (v != null)
            showEnrol(v.tag as List<CatalogCourseDetailResponse.Data.Enroll>?);
    }

    /**
     * Reports a notification as opened for this user on the ANDROID device type. The id is first
     * appended to ids, so repeated calls resend the earlier ids as well.
     */
    private fun mark_notifications(notificationId: Int) {
        ids.add(notificationId)
        val updateNotificationRequest = UpdateNotificationRequest()
        updateNotificationRequest.update = "opened"
        updateNotificationRequest.device_type = "ANDROID"
        updateNotificationRequest.notification_ids = ids
        // The stored user id defaults to 0L, so a missing preference sends "0".
        updateNotificationRequest.user_id = "" + SMAPreference.getFromPref(
                "PREF_IS_USER_ID",
                0L
            ).toString()
        UpdateNotificationAPI.Builder()
            .setQuizRequest(updateNotificationRequest)
            .setTag(this)
            .build()
            .execute()
    }

    /**
     * Opens the batch-choice dialog with the course name and the given batches. A null list opens
     * nothing.
     */
    private fun showEnrol(list: List<CatalogCourseDetailResponse.Data.Enroll>?) {
        list?.let {
            ScreenLauncher.launchEnrollDailog(activity as BaseActivity?, courseName, list);
        }
    }

    companion object {

        fun newInstance(): CatalogCourseDetailFragment {
            return CatalogCourseDetailFragment()
        }
    }

    /**
     * Runs only when the cheapest batch supplied a one-click URL. If CourseManager already holds
     * the course as enrolled, it skips the network and goes straight to the course screen through
     * onEnrollListener; otherwise it calls EnrollApi with that URL, and the reply comes back
     * through onEnrollApiListener.
     */
    private fun startOneClickEnroll() {
        if (!TextUtils.isEmpty(oneClickEnrollUrl)) {

            var result: Course? = null
            // The !! throws when the fragment was created without arguments, because courseId is
            // then null.
            val courseId = courseId!!
            result = courseManager.isCourseEnrolled(courseId)
            if (result != null) {
                onEnrollListener.onSuccess(result)
            } else {
                // The progress shown here is hidden in both callbacks of onEnrollApiListener.
                showActivityProgress()
                EnrollApi.Builder().setMethodUrl(oneClickEnrollUrl).setTag(context).setListener(
                    onEnrollApiListener
                ).build().execute()
            }
        }
    }

    /**
     * Receives the one-click enrol reply. A reply without course_dict only hides the progress.
     * Otherwise CourseManager stores the course and reports to onEnrollListener, which opens the
     * course.
     */
    val onEnrollApiListener = object : SMAVolleyListener<EnrollCourseResponse> {
        override fun onResponse(response: EnrollCourseResponse?) {
            hideActivityProgress()
            if (response?.course_dict != null) {
                courseManager.insertEnrollCourse(response.course_dict, onEnrollListener);
            }
        }

        // The VolleyError is passed as it stands to showShortToast.
        override fun onErrorResponse(error: VolleyError) {
            hideActivityProgress()
            showShortToast(error)
        }
    }

    /**
     * Final step of both enrol paths: success opens the enrolled course, and failure shows the
     * message as a toast.
     */
    val onEnrollListener = object : EnrollListener {
        override fun onError(error: String?) {
            showShortToast(error)
        }

        override fun onSuccess(course: Course) {
            gotoCourseDetailScreen(course)
        }
    }


    /**
     * Stamps the stored course record with the current time as its last access and saves it. It
     * then finishes the host activity and launches the course detail screen, so the catalog page
     * does not stay behind the course.
     */
    private fun gotoCourseDetailScreen(dCourse: Course?) {
        val cd = CourseManager.getCourse(dCourse)
        cd.lastAccessedTimestamp = System.currentTimeMillis()
        cd.save()
        // finish() only requests the close, so the activity reference is still used for the launch
        // on the next line.
        activity?.finish()
        ScreenLauncher.launchCourseDetail(activity as BaseActivity?, dCourse)
    }

    /**
     * Binds every view of fragment_course_detail, sets up both topic lists and the app-bar
     * listener, then calls refreshList to start loading. The view must not be null: the casts and
     * the !! below throw if it is.
     */
    override fun initViews(view: View?) {

        setupToolBarAsApp(view)

        val appbar: AppBarLayout? = view?.findViewById(R.id.appbar)
        llOverview = view?.findViewById(R.id.llOverview)
        llCourseFormat = view?.findViewById(R.id.llCourseFormat)
        llPackCourseTopic = view?.findViewById(R.id.llPackCourseTopic)
        llCourseTopic = view?.findViewById(R.id.llCourseTopic)
        llObjectives = view?.findViewById(R.id.llObjectives)
        llPreRequest = view?.findViewById(R.id.llPreRequest)
        llPreRequest = view?.findViewById(R.id.llPreRequest)
        llEnroll = view?.findViewById(R.id.llEnroll)
        llBottomEnroll = view?.findViewById(R.id.llBottomEnroll)
        llCourseDuration = view?.findViewById(R.id.llCourseDuration)
        llStudyHoursPer = view?.findViewById(R.id.llStudyHoursPer)
        llClassSize = view?.findViewById(R.id.llClassSize)
        llSessionstarts = view?.findViewById(R.id.llSessionstarts)
        llOutcomes = view?.findViewById(R.id.llOutcomes)
        llPreview = view?.findViewById(R.id.llPreview)
        llCourseDetails = view?.findViewById(R.id.llCourseDetails)
        container = view?.findViewById(R.id.container)

        wvDescription = view?.findViewById(R.id.wvDescription)
        tvCourseName = view?.findViewById(R.id.tvCourseName)
        tvSupCategory = view?.findViewById(R.id.tvSupCategory)
        tvOverview = view?.findViewById(R.id.tvOverview)
        tvCourseFormat = view?.findViewById(R.id.tvCourseFormat)
        tvObjectives = view?.findViewById(R.id.tvObjectives)
        tvPreRequest = view?.findViewById(R.id.tvPreRequest)
        tvDuration = view?.findViewById(R.id.tvDuration)
        tvClassSize = view?.findViewById(R.id.tvClassSize)
        tvStudyHoursPer = view?.findViewById(R.id.tvStudyHoursPer)
        tvSessionstarts = view?.findViewById(R.id.tvSessionstarts)
        tvOutcomes = view?.findViewById(R.id.tvOutcomes)
        tvErrorVideo = view?.findViewById(R.id.tvErrorVideo)
        recyclerViewPackCourseTopic = view?.findViewById(R.id.recyclerViewPackCourseTopic)
        recyclerView = view?.findViewById(R.id.recyclerViewCourseTopic)
        btnPreview = view?.findViewById(R.id.btnPreview)
        btnBottomEnroll = view?.findViewById(R.id.btnBottomEnroll)
        btnEnroll = view?.findViewById(R.id.btnEnroll)
        btnPrice = view?.findViewById(R.id.btnPrice)
        btnBottomPrice = view?.findViewById(R.id.btnBottomPrice)
        btnStart = view?.findViewById(R.id.btnStart)

        // The divider is one dp converted to pixels. Nested scrolling is turned off so the list
        // scrolls with the outer page rather than on its own.
        recyclerViewPackCourseTopic?.addItemDecoration(
            RecyclerDivider(
                AppUtil.convertDpToPixel(
                    AppUtil.dividerDpONE,
                    activity
                )
            )
        )
        recyclerViewPackCourseTopic?.setLayoutManager(LinearLayoutManager(activity))
        recyclerViewPackCourseTopic?.setNestedScrollingEnabled(false)

        recyclerView?.addItemDecoration(
            RecyclerDivider(
                AppUtil.convertDpToPixel(
                    AppUtil.dividerDpONE,
                    activity
                )
            )
        )
        recyclerView?.setLayoutManager(LinearLayoutManager(activity))
        recyclerView?.setNestedScrollingEnabled(false)


        // Tracks the app bar as EXPANDED, COLLAPSED or IDLE. The toolbar and the enrol bars change
        // only when the state changes, not on every offset event.
        appbar?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Starts as null, so the first expanded or collapsed event always applies its toolbar
            // setup.
            private var state: State? = null

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // An offset of 0 means the header is fully expanded.
                if (verticalOffset == 0) {
                    if (state != State.EXPANDED) {
                        SMALog.d("Expanded")
                        setupToolBarAsApp(view)
                        // A single space is set as the title, so no course name appears over the
                        // expanded image.
                        collapsingToolbar?.setTitle(" ")
                        // With the header expanded, the inline enrol bar is shown and the bottom
                        // bar hidden. This applies only when enrolment is on and no one-click
                        // start button replaces both bars.
                        if (TextUtils.isEmpty(oneClickEnrollUrl) && enableEnroll) {
                            llBottomEnroll?.visibility = View.GONE
                            llEnroll?.visibility = View.VISIBLE
                        }
                    }
                    state = State.EXPANDED
                } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    collapsingToolbar?.visibility = View.VISIBLE

                    if (state != State.COLLAPSED) {
                        SMALog.d("Collapsed")
                        setupToolBar(view)
                        collapsingToolbar?.setTitle(courseName)
                        // With the header collapsed, the bottom enrol bar takes over from the
                        // inline one, under the same conditions as in the expanded case.
                        if (TextUtils.isEmpty(oneClickEnrollUrl) && enableEnroll) {
                            llBottomEnroll?.visibility = View.VISIBLE
                            llEnroll?.visibility = View.GONE
                        }
                    }

                    state = State.COLLAPSED
                } else {
                    if (state != State.IDLE)
                        SMALog.d("Idle")
                    state = State.IDLE
                }
            }
        })

        // These casts throw if the layout lacks these ids or gives them other types.
        this.collapsingToolbar =
            view?.findViewById<View>(R.id.collapsingToolbar) as CollapsingToolbarLayout
        this.courseImage = view?.findViewById<View>(R.id.imgCourse) as GlideImageView
        this.imgPlay = view!!.findViewById<ImageView>(R.id.imgPlay)!!

        collapsingToolbar?.setTitle(courseName)
        collapsingToolbar?.setCollapsedTitleTextAppearance(R.style.coll_toolbar_title)
        collapsingToolbar?.setExpandedTitleTextAppearance(R.style.exp_toolbar_title)

        // The container must sit in a CoordinatorLayout with an
        // AppBarLayout.ScrollingViewBehavior; otherwise these casts throw.
        val params = (container?.getLayoutParams()) as CoordinatorLayout.LayoutParams

        behavior = params.behavior as AppBarLayout.ScrollingViewBehavior

        btnStart?.setOnClickListener({ startOneClickEnroll() })

        // Called last because refreshList changes the visibility of the views bound above.
        refreshList()
    }

    /**
     * Reads the fragment arguments and fixes the colours before any view exists. The caller must
     * set arguments: without them, the elvis below throws a NullPointerException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val vi = ViewModelProviders.of(this).get(CourseDetailViewModel::class.java)

        viewModel = vi

        // getLong falls back to 0 for a missing key. The result is null only when there are no
        // arguments at all.
        courseId = arguments?.getLong("KEY_COURSE_ID", 0)

        courseManager = CourseManager(context, null, null, false, null)


        courseName = arguments?.getString("KEY_CATEGORY_NAME", "");

        val color = ContextCompat.getColor(activity!!, R.color.colorAccent)
        // The mask keeps the RGB part only; for example, an ARGB value of 0xFF3366CC is formatted
        // as "#3366CC".
        hexColor = String.format("#%06X", 0xFFFFFF and color)

        val bgcolor = ContextCompat.getColor(activity!!, R.color.app_bg)
        hexBGColor = String.format("#%06X", 0xFFFFFF and bgcolor)

        // opened is true when the screen is reached from a notification. Its id then arrives as a
        // string and must parse as an Int, or toInt throws.
        var opened = arguments?.getBoolean("opened", false) ?: throw NullPointerException()

        if (opened) {
            var notificationId =
                arguments?.getString("notification_id") ?: throw NullPointerException()
            mark_notifications(notificationId.toInt())
        }
    }

    /**
     * Resets the page to its loading state by hiding every section, both enrol bars and the play
     * overlay, then asks the view model for the course. Sections reappear only in updateData, so a
     * failed load leaves them hidden.
     */
    override fun refreshList() {

        llCourseDetails?.visibility = View.GONE
        container?.visibility = View.GONE

        llOverview?.visibility = View.GONE
        llObjectives?.visibility = View.GONE
        llCourseFormat?.visibility = View.GONE
        llCourseTopic?.visibility = View.GONE
        llPackCourseTopic?.visibility = View.GONE
        llPreRequest?.visibility = View.GONE
        llCourseDuration?.visibility = View.GONE
        llStudyHoursPer?.visibility = View.GONE
        llClassSize?.visibility = View.GONE
        tvSupCategory?.visibility = View.GONE
        llSessionstarts?.visibility = View.GONE
        llOutcomes?.visibility = View.GONE
        llPreview?.visibility = View.GONE
        tvErrorVideo?.visibility = View.GONE
        this.view?.findViewById<RelativeLayout>(R.id.rlPlay)?.visibility = View.GONE
        imgPlay.visibility = View.GONE

        llEnroll?.visibility = View.GONE
        llBottomEnroll?.visibility = View.GONE
        var appbarParams = behavior
        // An overlay of zero means the content does not slide under the header.
        appbarParams?.setOverlayTop(
            UIUtils.dpToPx(0)
        )

        showActivityProgress()

        // Loading starts only when courseId is not null.
        courseId?.let { viewModel.initCategoryDetail(it) }
        // The observer is bound to this fragment's lifecycle. Each pair carries either a response
        // or an error, and both branches hide the progress.
        viewModel.catalogList.observe(this, object :
            Observer<Pair<CatalogCourseDetailResponse?, VolleyError?>?> {
            override fun onChanged(pair: Pair<CatalogCourseDetailResponse?, VolleyError?>?) {
                try {
                    val response = pair?.first
                    val error = pair?.second
                    if (response != null) {
                        updateData(response)
                        hideActivityProgress()
                    }
                    if (error != null) {
                        // updateData only handles CatalogCourseDetailResponse, so an error passed
                        // here changes no view; the toast is the only visible result.
                        updateData(error)
                        hideActivityProgress()
                        showShortToast(error)
                    }
                } catch (e: Exception) {
                    SMALog.e(e)
                }
            }
        })
    }

    /**
     * Loading is driven by refreshList through the view model instead.
     */
    override fun requestAPICall() {

    }

    /**
     * Layout holding every id that initViews looks up.
     */
    override fun getLayoutView(): Int {
        return R.layout.fragment_course_detail
    }

    /**
     * Fills the page from a loaded course and ignores any other object. The guard drops replies
     * that arrive after the fragment has left its activity, since the code below needs activity
     * and string resources.
     */
    override fun updateData(obj: Any?) {
        if (!isAdded() || activity == null) {
            return
        }
        if (obj is CatalogCourseDetailResponse) {
            val data = obj.data

            if (data != null) {

                container?.visibility = View.VISIBLE

                // The sub-category line is shown only when it has text; refreshList hid it.
                if (!TextUtils.isEmpty(data.sub_category_title)) {
                    tvSupCategory?.visibility = View.VISIBLE
                }

                tvCourseName?.text = data.title
                tvSupCategory?.text = data.sub_category_title

                val photoUrl = getPhotoUrl(data.image)
                view?.findViewById<GlideImageView>(R.id.imgCourse)
                    ?.setImageUrl(this, photoUrl, Utils.getCDNConfig())

                // The image area is shown with the play icon hidden. The icon appears below only
                // when the course has a video.
                this.view?.findViewById<RelativeLayout>(R.id.rlPlay)?.visibility = View.VISIBLE
                imgPlay.visibility = View.GONE

                tvOverview?.setTrimMode(0)
                tvOverview?.setTrimLines(2)

                // Only a non-empty enrol list turns on enrolment and pricing.
                var enrollList = data.getEnroll()
                if (enrollList != null && !enrollList.isEmpty()) {
                    enableEnroll = true
                    llEnroll?.visibility = View.VISIBLE
                    // Pick the batch with the lowest price
                    val enrollIterator = enrollList.iterator()
                    // Safe because the list is non-empty. With a single batch, that batch is used
                    // as it is.
                    var maxPricefrom = enrollIterator.next()

                    // For example, batch prices 500, 200 and 300 leave the 200 batch selected. On
                    // equal prices the earliest batch stays, because the comparison is strict.
                    if (enrollIterator.hasNext()) {
                        var maxPrice = maxPricefrom.getBatch_price()

                        while (enrollIterator.hasNext()) {
                            val enroll = enrollIterator.next()
                            if (maxPrice > enroll.getBatch_price()) {
                                maxPricefrom = enroll
                                maxPrice = maxPricefrom.getBatch_price()
                            }
                        }
                    }

                    var cost: String?
                    if (data.display_as_free === 1) {
                        cost = getString(R.string.free)
                    } else {
                        // A price of 1 or more is shown as the currency, a space, then the number;
                        // a price of 200 gives the currency followed by " 200". A zero or negative
                        // price gives an empty cost, which hides both price labels.
                        if (maxPricefrom != null && maxPricefrom.getBatch_price() == 1L) {
                            cost = maxPricefrom.getBatch_currency() + " " + maxPricefrom.getBatch_price()
                        } else if (maxPricefrom != null && maxPricefrom.getBatch_price() > 1) {
                            cost = maxPricefrom.getBatch_currency() + " " + maxPricefrom.getBatch_price()
                        } else {
                            cost = ""
                        }
                    }

                    if (TextUtils.isEmpty(cost)) {
                        btnBottomPrice?.visibility = View.GONE
                        btnPrice?.visibility = View.GONE
                    } else {
                        btnBottomPrice?.visibility = View.VISIBLE
                        btnPrice?.visibility = View.VISIBLE
                    }

                    btnBottomPrice?.text = cost
                    btnPrice?.text = cost

                    // The one-click URL is taken from the cheapest batch only.
                    oneClickEnrollUrl = maxPricefrom.getOne_click_enrollment()

                    // A one-click URL replaces both enrol bars with the start button, whose click
                    // runs startOneClickEnroll.
                    if (!TextUtils.isEmpty(oneClickEnrollUrl)) {
                        btnStart?.visibility = View.VISIBLE
                        llEnroll?.visibility = View.GONE
                        llBottomEnroll?.visibility = View.GONE
                    }
                }
                // The preview button opens the table of contents when the course has one.
                // Otherwise it opens the pack course list when there is one; with neither, preview
                // stays hidden.
                var updatedList = data.toc
                if (updatedList != null && !updatedList.isEmpty()) {
                    llPreview?.visibility = View.VISIBLE
                    btnPreview?.setOnClickListener {
                        activity?.let { ctx ->
                            courseId?.let { id -> ScreenLauncher.launchPreviewTOC(ctx, id, courseName) }
                        }
                    }
                } else {
                    if (data.pack_course_list!=null && data.pack_course_list.isNotEmpty())
                    {
                        llPreview?.visibility = View.VISIBLE
                        btnPreview?.setOnClickListener {
                            PreviewPackCourseClickListener(data, this, obj).onClick(it)
                        }
                    }
                    else
                        llPreview?.visibility = View.GONE

                }
                // The enrol list is stored in the tags so that clickListener can pass it to the
                // dialog.
                btnBottomEnroll?.setTag(data.enroll)
                btnBottomEnroll?.setOnClickListener(clickListener)

                btnBottomPrice?.setTag(data.enroll)
                btnPrice?.setTag(data.enroll)

                btnEnroll?.setTag(data.enroll)
                btnEnroll?.setOnClickListener(clickListener)

                llCourseDetails?.visibility = View.VISIBLE

                //Workload

                var workload = data.workload
                // The workload row appears only when there is non-empty text.
                if (workload != null && !TextUtils.isEmpty(workload)) {
                    llStudyHoursPer?.visibility = View.VISIBLE
                    tvStudyHoursPer?.text = data.workload.toString()
                }

                //Class Size

                var classSize = data.getBatch_size()
                // The class size and duration rows appear only for values above zero.
                if (classSize > 0) {
                    llClassSize?.visibility = View.VISIBLE
                    tvClassSize?.text = data.getBatch_size().toString()
                }

                 var duration = data.getDuration()
                 if (duration > 0) {
                     llCourseDuration?.visibility = View.VISIBLE
                     if (tvDuration != null) {
                         // The duration is shown as the week text that DateTimeUtil.findDayInTerm
                         // returns for it.
                         val daysInTerm = DateTimeUtil.findDayInTerm(data.getDuration().toLong())
                         tvDuration?.text = daysInTerm.week
                     }
                 }

                 var uti = HTMLUtils(activity!!)
                 // Single-column layout with a wide viewport and overview mode fits the HTML page
                 // to the screen width.
                 wvDescription?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

                 wvDescription?.settings?.setUseWideViewPort(true);
                 wvDescription?.settings?.setLoadWithOverviewMode(true);

                 // Remote WebView debugging is turned on only when the app is built debuggable.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                     (activity!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                     WebView.setWebContentsDebuggingEnabled(true);
                 }
                 var pageObject = ""

                 pageObject += ""

                 // Each non-empty text section becomes one card holding a header, a divider and
                 // the content, in this order: overview, objectives, outcomes, course format,
                 // prerequisites. Only the overview card also shows llOverview.
                 var description: String? = data.getDescription()
                 if (description != null && !description.isEmpty()) {
                     llOverview?.visibility = View.VISIBLE
                     pageObject += "<div class='card'>"
                     pageObject += uti.getHdtmlHedear(getString(R.string.overview));
                     pageObject += uti.getHdtmlDivider()
                     pageObject += uti.getHdtmlContent(description)
                     pageObject += "</div>"
                 }

                 var objectives: String? = data.getObjectives()
                 if (objectives != null && !objectives.isEmpty()) {
                     pageObject += "<div class='card'>"
                     pageObject += uti.getHdtmlHedear(getString(R.string.learning_objective));
                     pageObject += uti.getHdtmlDivider();
                     pageObject += uti.getHdtmlContent(objectives)
                     pageObject += "</div>"
                 }

                 var outcomes: String? = data.getOutcomes()
                 if (outcomes != null && !outcomes.isEmpty()) {
                     pageObject += "<div class='card'>"
                     pageObject += uti.getHdtmlHedear(getString(R.string.learning_outcomes));
                     pageObject += uti.getHdtmlDivider();
                     pageObject += uti.getHdtmlContent(outcomes)
                     pageObject += "</div>"
                 }

                 var course_format: String? = data.getCourse_format()
                 if (course_format != null && !course_format.isEmpty()) {
                     pageObject += "<div class='card'>"
                     pageObject += uti.getHdtmlHedear(getString(R.string.course_format));
                     pageObject += uti.getHdtmlDivider();
                     pageObject += uti.getHdtmlContent(course_format)
                     pageObject += "</div>"
                 }

                 var prerequisites: String? = data.getPrerequisites()
                 if (prerequisites != null && !prerequisites.isEmpty()) {
                     pageObject += "<div class='card'>"
                     pageObject += uti.getHdtmlHedear(getString(R.string.prerequisites));
                     pageObject += uti.getHdtmlDivider();
                     pageObject += uti.getHdtmlContent(prerequisites)
                     pageObject += "</div>"
                 }

                 // Wraps the cards in a full page. The viewport tag and the max-width rule keep
                 // content images within the screen width, and the body uses the app background so
                 // the white cards stand out.
                 var header = "<html><head>" +
                         "<meta name='viewport' content='width=device-width, user-scalable=yes' />" +
                         "<style>img{display: inline; height: auto; max-width: 100%;}" +
                         ".card {\n" +
                         "    margin-top: 10px;\n" +
                         "    padding: 10px;\n" +
                         "    background: #fff;" +
                         "}" +
                         "</style>" +
                         "</head>" +
                         "<body style='margin:0px; background:" + hexBGColor + ";'>" + "<p> " + pageObject + "</p>" +
                         "</body>" +
                         "</html>"


                 SMALog.e("  page object " + header)

                 // The whole page is loaded at once as UTF-8 HTML.
                 wvDescription?.loadDataWithBaseURL("", header, "text/html", "UTF-8", "")



                // The session-start row appears only when the text is non-empty.
                var sessionstarts = data.getSessionstarts()
                if (sessionstarts != null && !sessionstarts.isEmpty()) {
                    llSessionstarts?.visibility = View.VISIBLE
                    tvSessionstarts?.text = data.getSessionstarts()

                }


                 // With a video, the course image is reloaded with the video background as its
                 // placeholder and the play icon is shown. Tapping the image hands playback to a
                 // VideoUrlPlayManger built for this video and photo.
                 var video = data.getVideo()
                 if (video != null && !video.isEmpty()) {
                     courseImage.setImageUrl(this, photoUrl, Utils.getCDNConfig(), R.drawable.mobile_video_background)
                     val videoManager = VideoUrlPlayManger(activity as BaseActivity, video, photoUrl);

                     this.view?.findViewById<RelativeLayout>(R.id.rlPlay)?.visibility = View.VISIBLE
                     imgPlay.visibility = View.VISIBLE

                     courseImage.setOnClickListener(View.OnClickListener {
                         PlayVideoClickListener(videoManager).onClick(it)
                     })
                 }

                 // Each topic list shows its section only when the view model returns a non-empty
                 // list, and the list is then given a new adapter.
                 var topicsCovered: List<Overviewtopic>? = viewModel.getTopicsCovered(data)
                 if (topicsCovered != null && !topicsCovered.isEmpty()) {
                     llCourseTopic?.visibility = View.VISIBLE
                     val baseActivity = activity as BaseActivity
                     recyclerView?.adapter = CatalogTopicAdaptor(baseActivity, topicsCovered)
                 }

                 var packCourseTopicsCovered: List<Overviewtopic>? =
                     viewModel.getPackCourseTopicsCovered(data)
                 if (packCourseTopicsCovered != null && !packCourseTopicsCovered.isEmpty()) {
                     llPackCourseTopic?.visibility = View.VISIBLE
                     val baseActivity = activity as BaseActivity
                     recyclerViewPackCourseTopic?.adapter =
                         CatalogTopicAdaptor(baseActivity, packCourseTopicsCovered)
                 }
            }
        }
    }

}
