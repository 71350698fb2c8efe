/*
 * Shows a single blog post. It reads an id and a title from the fragment arguments, asks
 * BlogListViewModel to load the post's details, and fills the header views, a WebView body and two
 * horizontal lists when a BlogDetailResponse arrives. initViews binds the views, wires the app bar
 * listener and then calls refreshList. refreshList hides the content sections, shows progress,
 * starts the load and registers the LiveData observers. updateData reveals each section only when
 * the response has data for it, while the app bar listener switches the toolbar setup and title
 * between the expanded and collapsed states.
 */
package com.galdavia.lms.blogs.framents

import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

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
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.base.utils.WebUtils
import com.galdavia.lms.blogs.adapter.RecentBlogListAdapter
import com.galdavia.lms.blogs.adapter.TagsBlogListAdapter
import com.galdavia.lms.blogs.viewmodel.BlogListViewModel
import com.galdavia.network.model.response.BlogDetailResponse
import com.galdavia.uimodule.util.HorizantolRecyclerDivider
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class BlogDetailFragment : BaseFragment() {
    /**
     * Becomes null when the fragment has no arguments, because arguments?.getLong yields null.
     * refreshList then skips the load.
     */
    private var blogId: Long? = 0
    private lateinit var viewModel: BlogListViewModel
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var courseName: String? = null
    /**
     * Both colors are six-digit "#RRGGBB" strings set in onCreate; being lateinit, reading them
     * earlier throws.
     */
    private lateinit var hexColor: String
    private lateinit var hexBGColor: String

    //UI elements
    private var relContainer: View? = null
    private var tvRelatedBlogs: AppFontTextView? = null
    private var tvKeyword: AppFontTextView? = null
    private var wvDescription: WebView? = null
    private var recyclerViewRelatedBlog: RecyclerView? = null
    private var recyclerViewTags: RecyclerView? = null
    var tvTitle: AppFontTextView? = null
    var tvCategoryTitle: AppFontTextView? = null
    var tvDate: AppFontTextView? = null
    var tvStatus: AppFontTextView? = null
    var tvAuthor: AppFontTextView? = null
    var icon: GlideImageView? = null
    private var appbarLayoutActivity: View? = null


    companion object {
        /**
         * Sets no arguments, so blogId and courseName are null unless the caller attaches a Bundle
         * with KEY_ID and KEY_TITLE before onCreate runs.
         */
        fun newInstance(): BlogDetailFragment {
            return BlogDetailFragment()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(BlogListViewModel::class.java)
        // The default 0 applies only when a Bundle exists but lacks the key.
        blogId = arguments?.getLong("KEY_ID", 0)
        courseName = arguments?.getString("KEY_TITLE", "")
        val colorAccent = ContextCompat.getColor(activity!!, R.color.colorAccent)
        // Masking with 0xFFFFFF drops the alpha byte so %06X prints exactly six digits, for
        // example a color int 0xFF1A2B3C becomes "#1A2B3C".
        hexColor = String.format("#%06X", 0xFFFFFF and colorAccent);
        val white = ContextCompat.getColor(activity!!, R.color.white)
        hexBGColor = String.format("#%06X", 0xFFFFFF and white);
    }


    override fun getLayoutView(): Int {
        return R.layout.fragment_blog_details
    }

    override fun initViews(view: View?) {
        setTitle(courseName)
        wvDescription = view?.findViewById(R.id.webview)
        relContainer = view?.findViewById(R.id.relContainer)
        tvRelatedBlogs = view?.findViewById(R.id.tvRelatedBlogs)
        tvKeyword = view?.findViewById(R.id.tvKeyword)
        appbarLayoutActivity = view?.findViewById(R.id.appbar_layout_activity)
        // These casts are not safe casts: if view is null or the id is missing, the null result
        // makes the cast throw instead of leaving the field null.
        tvTitle = view?.findViewById<View>(R.id.tvTitle) as AppFontTextView
        tvCategoryTitle = view?.findViewById<View>(R.id.tvCategoryTitle) as AppFontTextView
        tvDate = view?.findViewById<View>(R.id.tvDate) as AppFontTextView
        tvStatus = view?.findViewById<View>(R.id.tvStatus) as AppFontTextView
        tvAuthor = view?.findViewById<View>(R.id.tvAuthor) as AppFontTextView
        icon = view?.findViewById<View>(R.id.icon) as GlideImageView
        recyclerViewRelatedBlog = view?.findViewById(R.id.recyclerViewRelatedBlog)
        recyclerViewTags = view?.findViewById(R.id.recyclerViewTags)

        recyclerViewRelatedBlog?.addItemDecoration(
            HorizantolRecyclerDivider(
                AppUtil.convertDpToPixel(AppUtil.dividerDp, activity)
            )
        )
        // Nested scrolling is turned off so this list does not dispatch nested scrolls to its
        // parent.
        recyclerViewRelatedBlog?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerViewRelatedBlog?.setNestedScrollingEnabled(false)

        recyclerViewTags?.addItemDecoration(
            HorizantolRecyclerDivider(
                AppUtil.convertDpToPixel(AppUtil.dividerDp, activity)
            )
        )
        recyclerViewTags?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerViewTags?.setNestedScrollingEnabled(false)

        //collapsing toolbar title
        collapsingToolbar = view?.findViewById<View>(R.id.collapsingToolbar) as CollapsingToolbarLayout
        collapsingToolbar?.title = courseName
        collapsingToolbar?.setCollapsedTitleTextAppearance(R.style.coll_toolbar_title)
        collapsingToolbar?.setExpandedTitleTextAppearance(R.style.exp_toolbar_title)

        // Starts in the expanded style; the listener below re-applies it or swaps to setupToolBar
        // as the app bar moves.
        setupToolBarAsApp(view)
        val appBarLayout = view?.findViewById<AppBarLayout>(R.id.appbar)

        appBarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Begins as null, so the first callback always runs the setup for whichever state it
            // lands in.
            private var state: State? = null

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // An offset of 0 means fully expanded; the title is set to a blank space so
                // courseName shows only when collapsed.
                if (verticalOffset == 0) {
                    if (state !== State.EXPANDED) {
                        SMALog.d("Expanded")
                        setupToolBarAsApp(view)
                        collapsingToolbar?.title = " "
                    }
                    state = State.EXPANDED
                } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    collapsingToolbar?.visibility = View.VISIBLE
                    // The toolbar swap runs only on entering a state, not on every offset callback
                    // within it.
                    if (state !== State.COLLAPSED) {
                        SMALog.d("Collapsed")
                        setupToolBar(view)
                        collapsingToolbar?.title = courseName
                    }
                    state = State.COLLAPSED
                } else {
                    // The in-between state changes no views; it only logs on entry.
                    if (state !== State.IDLE) {
                        SMALog.d("Idle")
                    }
                    state = State.IDLE
                }
            }
        })

        // Called on each view creation, so every call registers a further pair of observers.
        refreshList()
    }

    /**
     * Left empty; loading is started from refreshList instead.
     */
    override fun requestAPICall() {
    }

    override fun refreshList() {
        // All content sections start hidden; updateData reveals them once data is present.
        appbarLayoutActivity?.visibility = View.GONE
        relContainer?.visibility = View.GONE
        tvKeyword?.visibility = View.GONE
        tvRelatedBlogs?.visibility = View.GONE
        showActivityProgress()
        // A null blogId sends no request, so progress stays visible until some value or error is
        // delivered.
        blogId?.toLong()?.let { viewModel.initBlogDetails(it) }

        // The fragment itself is the lifecycle owner. If updateData throws, the error is logged
        // and hideActivityProgress is skipped.
        viewModel.blogDetails.observe(this, Observer<BlogDetailResponse> {
            try {
                updateData(it)
                hideActivityProgress()
            } catch (e: Exception) {
                SMALog.e(e)
            }
        })

        // Any delivered error, including null, hides progress and passes the error to
        // showShortToast.
        viewModel.errorMessage.observe(this, Observer<VolleyError?> { error ->
            hideActivityProgress()
            showShortToast(error)

        })
    }

    override fun updateData(response: Any?) {
        // Ignores results that arrive after the fragment is detached or that are not a
        // BlogDetailResponse. A response with a null blog_detail changes nothing, so the sections
        // stay hidden.
        if (isAdded && activity != null && response is BlogDetailResponse) {
            response.blog_detail?.let { blogDetail ->
                appbarLayoutActivity?.visibility = View.VISIBLE
                tvTitle?.text = blogDetail.title
                tvDate?.text = blogDetail.date
                tvAuthor?.text = blogDetail.author
                tvCategoryTitle?.text = blogDetail.slug
                tvStatus?.text = blogDetail.publish
                val courseLogo = getPhotoUrl(blogDetail.blog_cover_photo)
                icon?.setImageUrl(context, courseLogo, Utils.getCDNConfig())

                // The category line is shown only when slug has at least one character.
                if (blogDetail.slug == null || blogDetail.slug.length == 0) {
                    tvCategoryTitle?.visibility = View.GONE
                } else {
                    tvCategoryTitle?.visibility = View.VISIBLE
                }

                relContainer?.visibility = View.VISIBLE

                // Shared settings are applied first; the lines after it then set layout, viewport,
                // storage and image loading on top.
                WebUtils.setWebSettings(wvDescription, activity as BaseActivity)
                wvDescription?.getSettings()?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
                wvDescription?.getSettings()?.setUseWideViewPort(true)
                wvDescription?.getSettings()?.setLoadWithOverviewMode(true)
                wvDescription?.getSettings()?.setDomStorageEnabled(true)
                wvDescription?.getSettings()?.setAppCacheEnabled(true)
                wvDescription?.getSettings()?.setLoadsImagesAutomatically(true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The call is static, so debugging is enabled for every WebView in the
                    // process, and only when the app is built debuggable.
                    WebView.setWebContentsDebuggingEnabled((activity!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                }
                // Wraps the body HTML unchanged in a paragraph, scales images to at most the page
                // width, and paints the page with hexBGColor.
                val html = "<html><head>" + "<meta name='viewport' content='width=device-width, user-scalable=yes' />" +
                        "<style>img{display: inline; height: auto; max-width: 100%;}" +
                        ".card {\n" + "    margin-top: 10px;\n" + "    padding: 10px;\n" + "    background: #fff;"+
                        "}" + "</style></head>" + "<body style='margin:10px; background:" + hexBGColor + ";'>" + "<p> " + blogDetail.body + "</p>" + "</body></html>"
                // Loads the string as a UTF-8 text/html page with empty base and history URLs.
                wvDescription?.loadDataWithBaseURL("", html, "text/html", "UTF-8", "")

                // The tag list gets an adapter only when keywords exist, and tvKeyword stays
                // hidden either way.
                if(blogDetail.keywordsList != null && blogDetail.keywordsList.isNotEmpty()){
                    tvKeyword?.visibility = View.GONE
                    recyclerViewTags?.let {
                        it.adapter = TagsBlogListAdapter(getActivity() as BaseActivity?,blogDetail.keywordsList)
                    }
                }

                // The related-blogs heading and list adapter are set only when there is at least
                // one related blog.
                if(blogDetail.related_blogs != null && blogDetail.related_blogs.isNotEmpty()){
                    tvRelatedBlogs?.visibility = View.VISIBLE
                    recyclerViewRelatedBlog?.let {
                        it.adapter = RecentBlogListAdapter(getActivity() as BaseActivity?,blogDetail.related_blogs)
                    }
                }

            }


        }
    }

}
