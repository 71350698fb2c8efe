/*
 * Shows one Ombook to a teacher as swipeable pages in a ViewPager, with title, chapter subtitle,
 * page counter, options menu and voice over tracking the visible page. onCreate reads the ids from
 * the arguments and builds the TOMBookViewManger; initViews relies on that manager, so it must run
 * after onCreate. initViews then loads the book from the cache and asks the manager for pages. The
 * manager answers through onSuccessCacheOMBookChapterPages or the error callbacks, and updateData
 * swaps in the new page list and adapter. Page changes go through onPageSelected into
 * updatePageUI, and ombookRefresh is shared between refreshOMBook, updateData and the error paths
 * to block overlapping refreshes and keep the current page.
 */
package com.galdavia.lms.teacher.ombook.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.ScreenType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.db.Ombook
import com.galdavia.lms.db.Ombookchapter
import com.galdavia.lms.db.Ombookpage
import com.galdavia.lms.ombook.listener.ModuleCompletionListener
import com.galdavia.lms.ombook.manager.VoiceOverManger
import com.galdavia.lms.teacher.ombook.TOMBooViewListener
import com.galdavia.lms.teacher.ombook.adaptor.TOMBookPagerAdapter
import com.galdavia.lms.teacher.ombook.manager.TOMBookViewManger
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.IPreferenceConstants
import com.galdavia.util.SMALog

/**
 * Acts as the manager's result listener, the pager's page listener and the module completion
 * listener, whose click callbacks all open the same teacher dialog.
 */
class TOMbookViewFragment : BaseFragment(), TOMBooViewListener, ViewPager.OnPageChangeListener, ModuleCompletionListener {
    private lateinit var pager: ViewPager
    private lateinit var txtvPageNumber: AppFontTextView
    private lateinit var adaptor: TOMBookPagerAdapter
    private var handler: Handler? = null
    private lateinit var ombook: Ombook
    private var ombookRefresh: Boolean = false
    private var pageHasAnnotation: Boolean = false
    private lateinit var manger: TOMBookViewManger
    /**
     * The ids stay at -2 when the matching argument key is absent.
     */
    private var ombookId: Int = -2
    private var courseId: Int = -2
    private var batchId: Int = -2
    private lateinit var pages: ArrayList<Ombookpage>
    /**
     * Index into pages of the shown page; a refresh keeps it, while any other page load resets it
     * to 0.
     */
    private var currentPageNumber: Int = 0
    private var currentOMbookchapter: Ombookchapter? = null
    /**
     * Chapter cid whose title is the current subtitle; setting it to an empty string forces
     * updatePageUI to look the chapter up again.
     */
    private var chapterId: String = ""
    private var voiceOverButton: View? = null

    private var voiceOverManger: VoiceOverManger? = null

    override fun getLayoutView(): Int
        = R.layout.fragment_ombook

    override protected fun initViews(view: View?) {
        setHasOptionsMenu(true)
        pager = view?.findViewById<View>(R.id.viewpager) as ViewPager
        // Keeps one page on each side of the visible page alive.
        pager.offscreenPageLimit = 1
        txtvPageNumber = view!!.findViewById<View>(R.id.txtvPageNumber) as AppFontTextView
        voiceOverButton = view.findViewById(R.id.voiceOverContainer)

        pages = ArrayList()
        // The !! throws if the cache manager is null or has no book for ombookId.
        ombook = manger.cacheManger?.getOmBookFromDB( ombookId)!!
        // This adapter starts with an empty list and is replaced once updateData receives pages.
        adaptor = TOMBookPagerAdapter(activity as BaseActivity, childFragmentManager, pages, ombookId, this)
        pager.addOnPageChangeListener(this)
        pager.adapter = adaptor
        setTitle(ombook.title)
        setSubTitle("")
        txtvPageNumber.text = ""
        ombookRefresh = false
        requestAPICall()

        voiceOverManger = VoiceOverManger(activity as BaseActivity?, voiceOverButton)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!isAdded) {
            return
        }
        // Handles a page chosen on another screen: its pid is matched against the loaded pages,
        // and a handled result returns without calling super.
        if (resultCode == Activity.RESULT_OK && requestCode == IPreferenceConstants.REQUEST_CODE_OMBOOKPAGE) {
            SMALog.d("data " + data!!.extras!!)
            if (data.extras != null) {
                val ombookpage: Ombookpage? = data.extras!!.getSerializable("KEY_OMBOOKPAGE") as Ombookpage?
                if (ombookpage != null) {
                    // Cleared so updatePageUI reloads the subtitle for the chosen page's chapter.
                    chapterId = ""
                    // This local shadows the field; the field is updated later by onPageSelected.
                    val currentPageNumber: Int = getPageNumber(ombookpage)
                    SMALog.d("ombookpage page " + ombookpage.ptitle + " " + ombookpage.pno + " currentPageNumber " + currentPageNumber)
                    setPagerCurrentItem(currentPageNumber)
                    return
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override protected fun requestAPICall() {
        showActivityProgress()
        manger.init(false)
    }

    override fun onSuccessOMBookChapters(list: List<Ombookchapter>) {

    }

    /**
     * The isAdded check keeps a late callback from touching the views or activity after the
     * fragment is detached.
     */
    override fun onSuccessCacheOMBookChapterPages(list: List<Ombookpage>) {
        if (!isAdded) {
            return
        }
        if (!isAdded) {
            return
        }
        updateData(list)
        hideActivityProgress();
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (this@TOMbookViewFragment.isAdded && this@TOMbookViewFragment.activity == null) {
                }
            }
        }, 500)
    }

    override fun onErrorCacheOMbook(erro: String) {
        // The flag is reset before the isAdded check, so a failed refresh never blocks the next
        // one, even when detached.
        ombookRefresh = false
        if (!isAdded) {
            return
        }
        showShortToast(erro)
        hideActivityProgress()
    }

    override fun onOMBookNotFound() {
        ombookRefresh = false
        if (!isAdded) {
            return
        }
        // Reuses the error path with an empty message, so the toast shown carries no text.
        onErrorCacheOMbook("")
        hideActivityProgress()
    }

    override fun onSuccessOMBooks(list: List<Ombook>) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val bundle: Bundle? = this.arguments
        if (bundle == null) {
            showShortToast(getString(R.string.errorin_ombook))
            activity?.finish()
        }
        ombookId = bundle!!.getInt("KEY_OMBOOK_ID", -2)
        courseId = bundle.getInt("KEY_COURSE_ID", -2)
        batchId = bundle.getInt("KEY_GRADE_ID", -2)
        handler = Handler()
        pages = ArrayList()
        // The manager reports back to this fragment through the TOMBooViewListener callbacks.
        manger = TOMBookViewManger(activity as BaseActivity, courseId, batchId, ombookId, this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps entries inflated elsewhere from being duplicated.
        menu.clear()
        inflater.inflate(R.menu.menu_ombook, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val bundle = Bundle()
        bundle.putInt("KEY_OMBOOK_ID", ombookId)
        bundle.putInt("KEY_OMBOOK_VERSION", ombook.version)
        bundle.putString("KEY_TITLE", ombook.title)
        // The current page is attached only when the index is in range; with 5 pages, index 5 is
        // skipped.
        if (pages.size > 0 && pages.size > currentPageNumber) {
            bundle.putSerializable("KEY_OMBOOKPAGE", pages[currentPageNumber])
        }
        when (item.getItemId()) {
            R.id.menu_annotation -> {
                // The annotation item is only shown when pageHasAnnotation is true, which
                // updatePageUI sets from the page at currentPageNumber.
                ScreenLauncher.launchStringDailog(activity as BaseActivity?, pages[currentPageNumber].atn, true)
                return true
            }

            R.id.menu_chapters -> {
                bundle.putInt("SCREEN_TYPE", ScreenType.T_TOC.getType())
                ScreenLauncher.launchTTOC(this, courseId, batchId, ombookId, bundle)
                return true
            }
            R.id.menu_refresh -> {
                refreshOMBook(true)
                return true
            }
            R.id.menu_teacher_notes -> {
                ScreenLauncher.launchTeacherNotes(activity as BaseActivity?, courseId, batchId, ombook.title, "", true)
                return true
            }
        }
        return false
    }

    private fun refreshOMBook(userInitiated: Boolean) {
        // A user-started refresh does nothing when offline; a refresh started by code goes ahead
        // without a network check.
        if (!isNetworkConnectionAvailable && userInitiated) {
            return
        }
        if (ombookRefresh) {
            showShortToast(getString(R.string.refresh_ombook_inprogress))
            return
        }
        // Stays true until updateData or an error callback clears it; while true, updateData keeps
        // the current page index.
        ombookRefresh = true
        showShortToast(getString(R.string.refreshing_ombook))
        showActivityProgress()
        manger.init(userInitiated)
    }

    /**
     * Linear, case-insensitive search by pid; with pids a, b, c and a selected pid of B it returns
     * 1. If no page matches, or an exception is thrown, it returns 0.
     */
    private fun getPageNumber(ombookpage: Ombookpage): Int {
        try {
            for (i in 0..pages.size - 1) {
                val ombookpageDB: Ombookpage = pages[i]
                SMALog.d("ombookpage db page " + ombookpageDB.pid + " selected " + ombookpage.pid + " i " + i)
                if (ombookpageDB.pid.equals(ombookpage.pid, true)) {
                    return i
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        };
        return 0
    }

    /**
     * Returns the index of the first page whose cid matches the chapter, case-insensitive, or 0 if
     * none matches.
     */
    private fun getPageNumber(ombookchapter: Ombookchapter): Int {
        try {
            for (i in 0..pages.size - 1) {
                val ombookpage: Ombookpage = pages[i]
                if (ombookpage.cid.equals(ombookchapter.cid, true)) {
                    return i
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        };
        return 0
    }

    private fun setPagerCurrentItem(position: Int) {
        pager.setCurrentItem(position, true)
        // Called directly because ViewPager fires no onPageSelected when the position equals the
        // current item, and the UI would then not update.
        onPageSelected(position)
    }

    private fun updatePageUI(position: Int) {
        // Out-of-range positions are ignored, so an empty list leaves the UI unchanged.
        if (pages.size <= position) {
            return
        }
        val ombookpage: Ombookpage = pages[position]
        setTitle(ombookpage.ptitle)
        // The chapter lookup runs only when the page's chapter differs from the last one shown.
        if (!ombookpage.cid.toString().equals(chapterId, true)) {
            try {
                val omBookChapter: Ombookchapter? = manger.cacheManger?.getOmBookChapter(ombookpage.cid)
                if (omBookChapter != null) {
                    setSubTitle(omBookChapter.title)
                } else
                    setSubTitle("")
            } catch (e: Exception) {
                e.printStackTrace();
                SMALog.e(e);
            }

        }
        chapterId = ombookpage.cid
        val currentPageIndex: Int? = manger.cacheManger?.getPageNumber(ombookpage)?.displayPageIndex
        val totalPages: Int? = manger.cacheManger?.totalPages;
        // Shows the page's display index over the book total, for example 3/120.
        txtvPageNumber.text = "" + currentPageIndex + "/" + totalPages
        pageHasAnnotation = !TextUtils.isEmpty(ombookpage.atn)
        // Makes onPrepareOptionsMenu run again, so the annotation item follows the new page.
        activity!!.invalidateOptionsMenu();
    }

    override fun onJavaScriptClickCompleteModule(moduleId: String?) {
        showTeacherDailog(activity as BaseActivity?, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (!isAdded) {
            return;
        }
        val menuItemAnnotation: MenuItem = menu!!.findItem(R.id.menu_annotation)
        val menuItemTeacherNote: MenuItem = menu.findItem(R.id.menu_teacher_notes)
        // The annotation item is visible only for pages with annotation text; teacher notes are
        // always visible.
        menuItemAnnotation.isVisible = pageHasAnnotation
        menuItemTeacherNote.isVisible = true
        super.onPrepareOptionsMenu(menu)
    }

    override fun onPageSelected(position: Int) {
        // The guard checks the old index, not the new position, because currentOMbookchapter is
        // read from the page being left before the index changes.
        if (pages.size <= currentPageNumber) {
            SMALog.d("IndexOutOfBoundsException  onPageSelected size " + pages.size + " currentPageNumber " + currentPageNumber)
            return;
        }
        currentOMbookchapter = manger.cacheManger?.getOmBookChapter(pages[currentPageNumber].cid)

        // Audio from the previous page is stopped before the new page's voice starts.
        voiceOverManger?.stopVoiceOver()

        currentPageNumber = position;
        updatePageUI(position);

        // voice over
        voiceOverManger?.playVoiceOver(pages[position].voice)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override protected fun updateData(data: Any?) {
        chapterId = ""
        // A new adapter is built because the list reference changes.
        this.pages = data as ArrayList<Ombookpage>
        adaptor = TOMBookPagerAdapter(activity as BaseActivity, childFragmentManager, pages, ombookId, this)
        pager.adapter = adaptor
        // On a refresh the page index survives, so a refresh done on page 7 returns to page 7; any
        // other load starts at page 0.
        if (!ombookRefresh) {
            currentPageNumber = 0
        }
        // This jump is not smooth, and updatePageUI is called directly rather than waiting for
        // onPageSelected.
        pager.setCurrentItem(currentPageNumber)
        updatePageUI(currentPageNumber)
        hideActivityProgress()
        ombookRefresh = false
    }

    /**
     * The complete, incomplete and course-complete callbacks all open the teacher dialog with
     * false.
     */
    override fun onClickCompleteModule(ombookchapter: Ombookchapter?) {
        showTeacherDailog(activity as BaseActivity?, false)
    }

    override fun onClickIncompleteModule(ombookchapter: Ombookchapter?) {
        showTeacherDailog(activity as BaseActivity?, false)
    }

    override fun onClickCourseComplete() {
        showTeacherDailog(activity as BaseActivity?, false)
    }

}
