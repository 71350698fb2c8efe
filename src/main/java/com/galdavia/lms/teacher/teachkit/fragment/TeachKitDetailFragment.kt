/*
 * Shows the pages of one teachkit in a swipeable pager and keeps the title, subtitle, page counter
 * and menu in step with the visible page. onCreate reads the teachkit id and builds a detail
 * manager that loads the pages. The manager answers through the success or error callbacks, and
 * the success path rebuilds the pager adapter in updateData. A refresh flag shared between
 * refreshOMBook and updateData decides whether a reload keeps the current page or returns to the
 * first page. Time spent reading is measured from startTime and logged on pause, except while a
 * media page is showing.
 */
package com.galdavia.lms.teacher.teachkit.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.OMBookPageType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.db.Ombookchapter
import com.galdavia.lms.db.Ombookpage
import com.galdavia.lms.db.teacher.TTeachkit
import com.galdavia.lms.db.teacher.TTeachkitpage
import com.galdavia.lms.teacher.batches.manager.TTeachKitDetailManager
import com.galdavia.lms.teacher.student.cache.TLogManager
import com.galdavia.lms.teacher.teachkit.adaptor.TeachkitPagerAdapter
import com.galdavia.lms.teacher.teachkit.listener.TeachkitDetailListener
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.DateTimeUtil
import com.galdavia.util.IPreferenceConstants
import com.galdavia.util.SMALog
import androidx.viewpager.widget.ViewPager

class TeachKitDetailFragment : BaseFragment(), TeachkitDetailListener, ViewPager.OnPageChangeListener {


    /**
     * Read from the fragment arguments in onCreate; -2 is also the default when the key is
     * missing.
     */
    private var teachkitId: Int = -2
    private var pages: ArrayList<TTeachkitpage>? = null

    /**
     * True means instruction blocks stay hidden; its value is passed to every load request, so
     * changing it requires a reload.
     */
    private var hideInstruction: Boolean = true
    private var pageHasAnnotation: Boolean = false

    private var handler: Handler? = null

    private var currentPageNumber: Int = 0

    private var adaptor: TeachkitPagerAdapter? = null
    private var logManger: TLogManager? = null
    /**
     * Start of the current timing span in milliseconds; 0 means no pages have loaded yet, and
     * onResume checks for that before restarting the span.
     */
    private var startTime: Long = 0

    private lateinit var teachkit: TTeachkit
    private var manger: TTeachKitDetailManager? = null

    /**
     * Called only from onSuccessTeachKits with the loaded list. A new adapter replaces the old one
     * because the page list object itself is replaced. While a refresh is in flight the stored
     * page index is kept, so a reload stays on the same page. Otherwise the view goes back to page
     * 0. The timing span restarts once the pages are in place.
     */
    override fun updateData(data: Any?) {
        pages = data as ArrayList<TTeachkitpage>
        adaptor = TeachkitPagerAdapter(activity as BaseActivity, childFragmentManager, pages!!, teachkitId, null)
        pager!!.adapter = adaptor
        if (!teachkitRfresh) {
            currentPageNumber = 0
        }
        pager!!.currentItem = currentPageNumber
        updatePageUI(currentPageNumber)
        hideActivityProgress()
        teachkitRfresh = false
        startTime = DateTimeUtil.getCurrentLocalTimeInMilliSecond()
    }

    /**
     * True from the start of refreshOMBook until updateData or an error callback clears it; it
     * blocks overlapping refreshes.
     */
    private var teachkitRfresh: Boolean = false
    /**
     * When offline, a forced refresh returns without any message, but an unforced one still goes
     * to the manager. A second call while one is running only shows a toast.
     */
    private fun refreshOMBook(friceRefresh: Boolean) {
        if (!isNetworkConnectionAvailable) {
            if (friceRefresh) {
                return;
            }
        }
        if (teachkitRfresh) {
            showShortToast(getString(R.string.refresh_ombook_inprogress))
            return
        }

        teachkitRfresh = true
        showShortToast(getString(R.string.refreshing_ombook))
        showActivityProgress()
        manger!!.init(friceRefresh, hideInstruction, false);
    }


    /**
     * First load, made from initViews; it is never forced and does not touch the refresh flag, so
     * its result resets to page 0.
     */
    override fun requestAPICall() {
        showActivityProgress()
        manger!!.init(false, hideInstruction, false);
    }


    override fun onPageScrollStateChanged(position: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * The bounds guard tests the index stored before this selection, not the incoming position.
     */
    override fun onPageSelected(position: Int) {

        if (pages!!.size <= currentPageNumber) {
            SMALog.d("IndexOutOfBoundsException  onPageSelected size ${pages!!.size} currentPageNumber $currentPageNumber")
            return
        }
        currentPageNumber = position
        updatePageUI(position)
    }

    private var txtvPageNumber: AppFontTextView? = null

    private var imgFullscreen: ImageView? = null
    private var imgshowInstruction: ImageView? = null

    private var showInstructionContainer: View? = null
    /**
     * The pager widget showing the teachkit pages.
     */
    private var pager: ViewPager? = null

    /**
     * Layout must contain the pager, page counter, instruction container, fullscreen container and
     * both image views looked up in initViews.
     */
    override fun getLayoutView(): Int {
        return R.layout.fragment_teachkit_detail
    }

    /**
     * The pager first gets an empty adapter so it is valid before any data arrives. The teachkit
     * row is read from the local database only to supply the title while the page request runs.
     */
    override fun initViews(view: View) {
        setHasOptionsMenu(true)
        pager = view.findViewById<View>(R.id.viewpager) as ViewPager
        pager!!.offscreenPageLimit = 1
        txtvPageNumber = view.findViewById<View>(R.id.txtvPageNumber) as AppFontTextView
        showInstructionContainer = view.findViewById<View>(R.id.showInstructionContainer)
        imgFullscreen = view.findViewById<View>(R.id.imgFullscreen) as ImageView
        imgshowInstruction = view.findViewById<View>(R.id.imgshowInstruction) as ImageView
        pages = ArrayList()
        adaptor = TeachkitPagerAdapter(activity as BaseActivity, childFragmentManager, pages!!, teachkitId, null)

        pager!!.addOnPageChangeListener(this)
        pager!!.setAdapter(adaptor)

        teachkit = TTeachkit.getTeachKit(teachkitId)


        setTitle(teachkit.title)
        setSubTitle("")
        txtvPageNumber!!.text = ""
        teachkitRfresh = false
        requestAPICall()
        showInstructionContainer!!.visibility = View.GONE

        // Toggles the action bar for a fullscreen view; the icon shows the action to leave
        // fullscreen while the bar is hidden.
        view.findViewById<View>(R.id.fullscreenContainer)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (actionBar.isShowing) {
                    actionBar.hide()
                    imgFullscreen!!.setImageResource(R.drawable.ic_fullscreen_exit)
                } else {
                    actionBar.show()
                    imgFullscreen!!.setImageResource(R.drawable.ic_fullscreen)
                }
            }

        });
        updateInstrction()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Handles the page picked in the contents screen. The chosen page comes back serialized under
     * "KEY_TEACHKIT_PAGE" and is matched to its index in the current list. Any other result, or a
     * missing page, goes to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!isAdded) {
            return
        }
        if (resultCode == Activity.RESULT_OK && requestCode == IPreferenceConstants.REQUEST_CODE_TEACHKIT_PAGE) {
            SMALog.d("data ${data!!.extras!!}")
            val bundle = data.extras
            if (bundle != null) {
                val pageSelected = bundle.getSerializable("KEY_TEACHKIT_PAGE") as TTeachkitpage?
                if (pageSelected != null) {
                    val currentPageNumber = getPageNumber(pageSelected)
                    SMALog.d("ombookpage page ${pageSelected.ptitle} ${pageSelected.pno} currentPageNumber $currentPageNumber")
                    setPagerCurrentItem(currentPageNumber)
                    return
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Also calls onPageSelected directly, so the title, counter and menu refresh even when the
     * chosen page is already current. In that case the pager does not report a selection.
     */
    private fun setPagerCurrentItem(currentPageNumber: Int) {
        pager!!.setCurrentItem(currentPageNumber, true)
        onPageSelected(currentPageNumber)
    }

    /**
     * The log manager records an entry for this teachkit as soon as the fragment is created,
     * before any page loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        if (arguments == null) {
            showShortToast(getString(R.string.errorin_ombook))
            activity?.finish()
        }
        teachkitId = arguments!!.getInt("KEY_TEACHKIT_ID", -2)
        handler = Handler()
        pages = ArrayList()
        logManger = TLogManager(-2, -2, teachkitId, activity!!)
        logManger!!.saveTeachkitLog(System.currentTimeMillis(), true)
        manger = TTeachKitDetailManager(activity as BaseActivity, teachkitId, handler!!, this);
    }

    /**
     * Linear search for the first page whose cid matches, ignoring case. Both a miss and an
     * exception give 0, so an unknown chapter opens the first page.
     */
    private fun getPageNumber(page: Ombookchapter): Int {
        try {
            var selectedNumber = 0
            var i = 0
            while (i < pages!!.size) {
                val ombookpage = pages!!.get(i)
                if (ombookpage.cid.equals(page.cid, true)) {
                    selectedNumber = i;
                    break
                }
                i++
            }
            return selectedNumber;
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Same search by pid: with pids "a", "B", "c" and a selected pid "b", the loop stops at i = 1
     * and returns 1.
     */
    private fun getPageNumber(page: Ombookpage): Int {
        try {
            var selectedNumber = 0
            var i = 0
            while (i < pages!!.size) {
                val ombookpage = pages!!.get(i)
                SMALog.d("ombookpage db page ${ombookpage.pid} selected ${page.pid} i $i")
                if (ombookpage.pid.equals(page.pid, true)) {
                    selectedNumber = i;
                    break
                }
                i++
            }
            return selectedNumber;
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_t_teachkit_detail, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Returns false only for a page whose ttype is "3" or whose ptype is audio or video. For those
     * pages onPause does not log and onResume does not restart the span, so their time keeps
     * running across a pause. A missing or out-of-range page counts as stoppable.
     */
    private fun isStopTimer(): Boolean {
        if (currentPageNumber == -1) {
            return true
        }
        if (pages!!.isNotEmpty() && pages!!.size > currentPageNumber) {
            SMALog.d("isfinishing ${isRemoving()}")

            val pageSelected = pages!![currentPageNumber]

            if ("3".equals(pageSelected.ttype, true)
                    || pageSelected!!.ptype == OMBookPageType.AUDIO.type
                    || pageSelected!!.ptype == OMBookPageType.VIDEO.type) {
                return false
            }
        }
        return true
    }

    private val showInstructionList: ArrayList<String> = ArrayList()

    /**
     * Runs after updatePageUI calls invalidateOptionsMenu. The instruction icon is dimmed to alpha
     * 180 while instructions are hidden. The annotation item appears only when the current page
     * has annotation text.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {

        if (!isAdded) {
            return
        }

        var menuItem = menu!!.findItem(R.id.menu_annotation)
        var showInstruction = menu!!.findItem(R.id.menu_show_instruction);

        val icon = showInstruction?.icon;
        if (icon != null) {
            if (hideInstruction) {
                icon.alpha = 180
            } else {
                icon.alpha = 255
            }
        }


        menuItem!!.setVisible(pageHasAnnotation)

        super.onPrepareOptionsMenu(menu)
    }

    /**
     * pageSelected stays null when the list is empty or the index is past its end; the contents
     * screen then gets no current page.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        var pageSelected: TTeachkitpage? = null;
        if (pages!!.size > 0 && pages!!.size > currentPageNumber) {
            pageSelected = pages!!.get(currentPageNumber);
        }

        // The menu refresh is forced, and because the refresh flag is set, the reload keeps the
        // current page.
        if (menuItem.itemId == R.id.menu_refresh) {
            refreshOMBook(true)
            return true
        } else if (menuItem.itemId == R.id.menu_chapters) {
            ScreenLauncher.launchTeachKitTOC(this, teachkitId, pageSelected, hideInstruction)
            return true
        } else if (menuItem.itemId == R.id.menu_annotation) {
            ScreenLauncher.launchStringDailog(activity as BaseActivity, pages!!.get(currentPageNumber).atn, true)
            return true
        } else if (menuItem.itemId == R.id.menu_show_instruction) {
            // Index 0 is "show" and index 1 is "hide", so the preselection mirrors
            // hideInstruction. Choosing the other entry flips the flag and reloads. The refresh
            // flag is cleared right away, so the pages from this reload start again at page 0, and
            // the next refresh is not blocked.
            showInstructionList.clear()
            var select: Int = 0
            if (hideInstruction) {
                select = 1
            }
            showInstructionList.add(getString(R.string.show_idea))
            showInstructionList.add(getString(R.string.hide_idea))
            val dialog = MaterialDialog.Builder(context!!)
            dialog.items(showInstructionList)
            dialog.itemsCallbackSingleChoice(select, object : MaterialDialog.ListCallbackSingleChoice {
                override fun onSelection(dialog: MaterialDialog, itemView: View?, which: Int, text: CharSequence?): Boolean {
                    if (select != which) {
                        hideInstruction = !hideInstruction
                        refreshOMBook(false)
                        teachkitRfresh = false
                    }
                    dialog.dismiss()

                    return true
                }

            });
            dialog.build()
                    .show()

            return true
        }
        return false
    }

    private fun updateInstrction() {
        try {
            if (hideInstruction) {
                imgshowInstruction!!.setImageResource(R.drawable.ic_check_box_outline_blank)
            } else {
                imgshowInstruction!!.setImageResource(R.drawable.ic_check_box_blue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }

    }

    private fun updatePageUI(currentPageNumber: Int) {

        if (pages!!.size <= currentPageNumber) {
            return
        }
        var page = pages!![currentPageNumber]

        setTitle(page!!.ptitle)

        // The instruction container appears only when instructions are enabled and the page has
        // hide == 1.
        if (!hideInstruction) {
            if (page!!.hide == 1) {
                showInstructionContainer!!.visibility = View.VISIBLE
            } else {
                showInstructionContainer!!.visibility = View.GONE
            }
        } else {
            showInstructionContainer!!.visibility = View.GONE
        }

        try {
            var title = teachkit.title;
            if (page.copyright_status != null && page.copyright_status!!.length > 0 && !page.copyright_status.equals("Public domain", true) && page.author != null && page.author!!.length > 0 && page.license_year != null && page.license_year!!.length > 0) {
                title = getString(R.string.copyright, teachkit.title, page.license_year, page.author)
            }
            setSubTitle(title)
        } catch (e: Exception) {
            e.printStackTrace()
            setSubTitle(teachkit.title)
            SMALog.e(e)
        }
        // The counter is 1-based: index 2 of five pages reads "3 /5".
        txtvPageNumber!!.text = "${currentPageNumber + 1} /${pages!!.size}"


        pageHasAnnotation = !TextUtils.isEmpty(page.atn)

        activity?.invalidateOptionsMenu()

    }


    /**
     * Logs whole seconds for the teachkit, then starts a new span. For example, start 10000 and
     * end 73500 give 63500 ms and, after integer division, 63 seconds. Position -1, an empty list
     * or an out-of-range index skip both the logging and the restart.
     */
    private fun updateTimeSpend(position: Int) {
        if (position == -1) {
            return
        }

        if (pages!!.isNotEmpty() && pages!!.size > currentPageNumber) {
            SMALog.d("   ispause  apiCallImidiate  position $position skip page ${pages!!.get(currentPageNumber).isSkipPage}")
            val endTime = DateTimeUtil.getCurrentLocalTimeInMilliSecond()
            if (startTime > 0 && endTime - startTime > 0) {
                var spendTime = (endTime - startTime) / 1000
                try {
                    if (position <= pages!!.size - 1) {
                        SMALog.d("updateTimeSpend   endTime $endTime startTime $startTime spendTime $spendTime cid ${pages!!.get(position).cid}")
                        logManger!!.saveTeachkitTimeSpendLog(spendTime, true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    SMALog.e(e)
                }
            }
            startTime = DateTimeUtil.getCurrentLocalTimeInMilliSecond()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            if (isStopTimer()) {
                updateTimeSpend(currentPageNumber)
            }
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }

    /**
     * Starts a fresh span after a pause, but only for non-media pages once data has loaded; this
     * keeps time spent away out of the next log.
     */
    override fun onResume() {
        super.onResume()
        if (isStopTimer() && startTime > 0) {
            startTime = DateTimeUtil.getCurrentLocalTimeInMilliSecond()
        }
    }

    /**
     * Delegates to the string handler, which clears the refresh flag again and hides the progress
     * indicator.
     */
    override fun onErrorTeachKits() {
        teachkitRfresh = false
        if (!isAdded) {
            return
        }
        onError("");
        hideActivityProgress()
    }

    /**
     * The refresh flag is cleared before the isAdded check, so a detached fragment cannot keep
     * blocking later refreshes.
     */
    override fun onError(error: VolleyError) {
        teachkitRfresh = false
        if (!isAdded) {
            return
        }
        showShortToast(error)
        hideActivityProgress()
    }

    override fun onError(error: String) {
        teachkitRfresh = false
        if (!isAdded) {
            return
        }
        showShortToast(error)
        hideActivityProgress()
    }

    /**
     * An empty list is ignored, so the refresh flag and the progress indicator stay as they were.
     */
    override fun onSuccessTeachKits(list: List<Ombookpage>) {
        if (!isAdded) {
            return
        }
        if (isAdded && list.isNotEmpty()) {
            updateData(list)
            hideActivityProgress();
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if (isAdded) {

                        if (activity == null) {
                            return;
                        }
                    }

                }

            }, 500)
        }
    }
}
