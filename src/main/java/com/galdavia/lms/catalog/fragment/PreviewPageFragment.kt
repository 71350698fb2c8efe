/*
 * Previews a single course page outside the book viewer. It converts the Lpages from the arguments
 * into an Ombookpage and embeds a content fragment chosen by page type as a child. onCreate reads
 * the course name and hides the status bar. initViews builds the page, picks the fragment, wires
 * the close container to back navigation and puts the fragment into the container. updateData only
 * resets the title and, for a course detail response, hides the activity progress.
 */
package com.galdavia.lms.catalog.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.galdavia.lms.R
import com.galdavia.lms.base.enums.OMBookPageType
import com.galdavia.lms.base.enums.ScreenType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.db.Cofile
import com.galdavia.lms.db.Ombookpage
import com.galdavia.lms.ombook.fragment.CheckboxFragment
import com.galdavia.lms.ombook.fragment.DefaultFragment
import com.galdavia.lms.ombook.fragment.ImageFragment
import com.galdavia.lms.ombook.fragment.NoContentFragment
import com.galdavia.lms.ombook.fragment.NotSupportedContentFragment
import com.galdavia.lms.ombook.fragment.OMBookBlendedSessionFragment
import com.galdavia.lms.ombook.fragment.OMBookPracticePageFragment
import com.galdavia.lms.ombook.fragment.OMBookQuestionFragment
import com.galdavia.lms.ombook.fragment.OMBookQuizFragment
import com.galdavia.lms.ombook.fragment.TimeSpendFragment
import com.galdavia.lms.ombook.fragment.VideoFragment
import com.galdavia.network.model.response.CatalogCourseDetailResponse
import com.galdavia.network.model.response.Lpages
import com.galdavia.util.SMALog
import com.galdavia.util.Utils

class PreviewPageFragment : BaseFragment() {
    private var lpage: Lpages? = null
    private var courseName: String? = null

    override fun getLayoutView(): Int = R.layout.fragment_preview_page

    /**
     * Copies each listed field into a new Ombookpage, sets the title from ptitle and the id by
     * parsing pid; a null input yields an empty page and leaves the title unchanged.
     */
    private fun getOMbookpage(lpages: Lpages?): Ombookpage {
        val ombookPage = Ombookpage()

        lpages?.let {
            var pageType = it.ptype
            setTitle(it.ptitle)
            ombookPage.atn = it.atn
            ombookPage.cr = it.cr
            ombookPage.footer = it.footer
            ombookPage.html = it.html
            ombookPage.local = it.local
            ombookPage.pid = it.pid
            ombookPage.pno = it.pno
            ombookPage.prac_id = it.prac_id
            ombookPage.prac_ntn = it.prac_ntn
            ombookPage.prac_ntn_type = it.prac_ntn_type
            ombookPage.ptitle = it.ptitle
            ombookPage.refit = it.refit
            ombookPage.t = it.t
            ombookPage.ttype = it.ttype
            ombookPage.url = it.url
            ombookPage.voice = it.voice
            ombookPage.setId(Utils.getLongFromString(it.pid))
            // This is a substring test on the lowercased file name, not a suffix test, so
            // "scan.JPG" and "photo.jpeg" both become IMAGE pages, while any other document keeps
            // its type.
            if (pageType == OMBookPageType.DOCUMENTS.type) {
                val fileName = Cofile.getFileNameFromUrl(it.url)
                if (fileName.lowercase().contains(".png") || fileName.lowercase().contains(".jpg") || fileName.lowercase().contains("jpeg")) {
                    pageType = OMBookPageType.IMAGE.type
                }
            }
            ombookPage.ptype = pageType
        }

        return ombookPage
    }


    /**
     * Chooses the viewer fragment for the page and passes it the page, the course, grade, ombook
     * and subcourse ids, and a position fixed at 0.
     */
    fun getItem(page: Ombookpage): Fragment {
        val args = Bundle()

        // This placeholder is always replaced, because the when below ends in an else.
        var fragment: Fragment = Fragment()
        // Branches are tested in order, so a ttype of "3" (compared ignoring case) picks the
        // practice fragment before ptype is looked at; unmatched types fall back to
        // DefaultFragment.
        when {
            page.ttype.equals("3", true) -> {
                fragment = OMBookPracticePageFragment()
            }
            page.ptype == OMBookPageType.IMAGE.type -> fragment = ImageFragment()
            page.ptype == OMBookPageType.VIDEO.type -> fragment = VideoFragment()
            // Audio pages reuse the video fragment.
            page.ptype == OMBookPageType.AUDIO.type -> fragment = VideoFragment()
            page.ptype == OMBookPageType.MCC_CHECKBOX.type -> fragment = CheckboxFragment()
            page.ptype == OMBookPageType.MCC_TIME.type -> fragment = TimeSpendFragment()
            page.ptype == OMBookPageType.MCC_QUIZ.type -> fragment = OMBookQuizFragment()
            // Assignments use the quiz fragment and differ only by the extra
            // KEY_OMBOOK_ASSIGENMENT argument.
            page.ptype == OMBookPageType.MCC_ASSIGNMENT.type -> {
                fragment = OMBookQuizFragment()
                args.putInt("KEY_OMBOOK_ASSIGENMENT", ScreenType.OMBOOK_ASSIGENMENT.type)
            }
            page.ptype == OMBookPageType.NO_CONTENT.type -> {
                fragment = NoContentFragment()
            }
            // Animation, games and PDF pages all go to the not-supported fragment.
            page.ptype == OMBookPageType.ANIMATION.type -> fragment = NotSupportedContentFragment()
            page.ptype == OMBookPageType.GAMES.type -> fragment = NotSupportedContentFragment()
            page.ptype == OMBookPageType.QUESTION_BANK.type -> fragment = OMBookQuestionFragment()
            page.ptype == OMBookPageType.BLANEDED_LIVE_SESSION.type -> fragment = OMBookBlendedSessionFragment()
            page.ptype == OMBookPageType.PDF.type -> fragment = NotSupportedContentFragment()
            else -> fragment = DefaultFragment()
        }
        // These keys are added after the when, so every branch gets them alongside any
        // branch-specific key.
        args.putSerializable("KEY_OMBOOKPAGE", page)
        args.putInt("KEY_CURRENT_POSITION", 0)
        args.putInt("KEY_COURSE_ID", page.courseid)
        args.putInt("KEY_GRADE_ID", page.gradeid)
        args.putInt("KEY_OMBOOK_ID", page.ombookid)
        args.putInt("KEY_SUBCOURSE_ID", page.subcourseid)

        fragment.arguments = args
        return fragment
    }

    override fun initViews(view: View) {
        val bundle = arguments
        // A missing bundle or key gives null, which getOMbookpage turns into an empty page that
        // ends up in DefaultFragment.
        lpage = bundle?.getSerializable("KEY_OMBOOKPAGE") as Lpages?
        val fragment = getItem(getOMbookpage(lpage))
        // The !! throws if the layout has no closescreenContainer.
        val closeLayout = view.findViewById<View>(R.id.closescreenContainer)!!
        closeLayout.setOnClickListener {
            activity?.onBackPressed()
        }
        setBackButtonASClose()
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // The fragment goes into the child fragment manager, so it is tied to this fragment's
        // lifecycle; each initViews call puts in a new instance.
        fragmentTransaction.replace(R.id.container, fragment).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Absent keys give an empty string; the name stays null only when there are no arguments
        // at all.
        courseName = args?.getString("KEY_CATEGORY_NAME", "")
        hideStatusBar()
    }

    override fun requestAPICall() {

    }

    /**
     * The title is set before the isAdded check, so it runs even while detached; any exception is
     * logged and ignored.
     */
    override fun updateData(o: Any) {
        try {
            setTitle(courseName)
            if (!isAdded || activity == null) return
            // Payloads of any other type change nothing beyond the title.
            if (o is CatalogCourseDetailResponse) {
                hideActivityProgress()
            }
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }

}
