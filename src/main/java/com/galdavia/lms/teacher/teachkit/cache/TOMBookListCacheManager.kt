/*
 * Caches a teacher's OM books for one course and batch in SugarRecord tables, together with one
 * book's chapters and pages. The methods that take a TOMBookCacheListener queue a task carrying
 * this manager and the handler on DBQueue, and the other overloads do the database work. Saving at
 * each level follows one order: reset the status of existing rows, save incoming rows with upadted
 * = 1, then call that level's delete helper for books, chapters or pages. Chapter and page details
 * are saved only when the response lists exactly one book. Page saving also counts downloadable
 * pages, records local files already on disk and flags the book as having offline content.
 */
package com.galdavia.lms.teacher.teachkit.cache

import android.content.Context
import android.os.Handler

import com.galdavia.lms.base.enums.OMBookPageType
import com.galdavia.lms.db.Cofile
import com.galdavia.lms.db.Ombook
import com.galdavia.lms.db.Ombookchapter
import com.galdavia.lms.db.Ombookpage
import com.galdavia.lms.ombook.manager.OMbookBaseManager
import com.galdavia.lms.teacher.ombook.TOMBookCacheListener
import com.galdavia.lms.teacher.ombook.cache.TOMBookListCacheTask
import com.galdavia.lms.teacher.ombook.cache.TOMBookListSaveCacheTask
import com.galdavia.network.model.response.OmbookRes
import com.galdavia.network.model.response.teacher.TOMBookListResponse
import com.galdavia.util.DateTimeUtil
import com.galdavia.util.IPreferenceConstants
import com.galdavia.util.SMALog
import com.orm.SugarRecord

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Passes courseid and batchid to OMbookBaseManager with -2 for its other two arguments. The
 * methods below read courseId, batchId and subCourseId from that base class. handler must be set
 * before either queuing method runs, because both dereference it with !!.
 */
open class TOMBookListCacheManager(val courseid: Int,
                                   val batchid: Int, val handler: Handler?,
                                   val context: Context?) :
        OMbookBaseManager(courseid, batchid, -2, -2) {

    /**
     * Queues a TOMBookListCacheTask with the listener, this manager and the handler, and throws
     * NullPointerException when handler is null.
     */
    fun getOMBooks(delegate: TOMBookCacheListener) {
        val task = TOMBookListCacheTask()
        task.delegate = delegate
        task.manager = this
        task.handler = this.handler!!
        DBQueue.getInstance().queue.execute(task)

    }

    fun saveOMBokList(response: TOMBookListResponse, delegate: TOMBookCacheListener) {
        val task = TOMBookListSaveCacheTask()
        task.response = response
        task.delegate = delegate
        task.manager = this
        task.handler = this.handler!!
        DBQueue.getInstance().queue.execute(task)
    }

    /**
     * Returns this course's and batch's books ordered by title, with courseId and batchId joined
     * into the SQL as integers. Any error is logged and yields an empty list.
     */
    fun getOMBooks(): List<Ombook> {
        var ombooks: List<Ombook> = ArrayList<Ombook>()
        try {
            var query = ""
            query =  "SELECT * FROM Ombook  where id is not null  and courseid = " + courseId +
                            " and  gradeid = " + batchId + " ";
            ombooks = SugarRecord.findWithQuery(
                    Ombook::class.java,
                    "$query ORDER BY title asc"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }
        SMALog.e(" courses cont " + ombooks.size)
        return ombooks
    }

    fun getOMBookChapters() {

    }

    /**
     * Returns true for a status-1 response with a non-null ombooks list, including an empty one.
     * Any other status, a null list or an escaped exception gives false.
     */
    fun saveOMBokList(response: TOMBookListResponse): Boolean {
        if (response.status != 1) {
            return false
        }
        try {
            if (response.ombooks != null && response.ombooks.size >= 0) {
                // Books of this course and batch are reset before writing, and Ombook.deleteOMBook
                // runs after, so every book saved here carries upadted = 1 between the two calls.
                Ombook.updateOMBookResetStatus(courseId, batchId)
                if (response.ombooks.size > 0) {
                    var tOmBookId = -2;
                    var tVersion = -2;
                    // Details are saved only for a single-book response. With two or more books,
                    // tOmBookId stays -2 and the check below skips saveOMBook. For example, one
                    // book with id 7 and version 3 leads to saveOMBook(details, 7, 3).
                    if(response.ombooks.size == 1){
                        tOmBookId  = response.ombooks.get(0).ombook_id
                        tVersion  = response.ombooks.get(0).version
                    }
                    for (each in response.ombooks) {
                        val om = getOmBookFromDB(each.ombook_id)
                        om.ombookid = each.ombook_id
                        om.ombookid = each.ombook_id
                        om.title = each.title
                        om.courseid = courseId
                        om.gradeid = batchId
                        om.apiombookversion = each.version
                        om.setSubcourseid(subCourseId)
                        om.upadted = 1
                        // A locally completed progress is kept, and any other local progress is
                        // replaced by the server value.
                        if (om.progress != IPreferenceConstants.COMPLETED_PROGRESS) {
                            om.progress = each.progress
                        }
                        om.save()
                        SMALog.d("cdm om.getProgress() " + each.progress)
                    }
                    if(tOmBookId > 0)
                    saveOMBook(
                            response.ombook_details,
                            tOmBookId,
                            tVersion )
                }
                Ombook.deleteOMBook(courseId, batchId, false,context)
                return true
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            SMALog.e("Ombook asyn task ", e)
            return false
        }
        return false
    }

    /**
     * Writes one book's settings, chapters and pages from res. It returns false when res or its
     * chapter_json is null, or when an exception escapes, and true otherwise. run is inline, so
     * the returns inside it leave saveOMBook itself.
     */
    fun saveOMBook(res: OmbookRes?, omBookId: Int, version: Int): Boolean {
        var needToDownload = false;
        try {
            SMALog.d("Parsing ombook  api ")
            run {
                if (res == null || res.chapter_json == null) {
                    return false
                }
                val chapterRes = res.chapter_json
                val ombook = getOmBookFromDB(omBookId)
                val toc_json = res.toc_json
                val om = ArrayList<HashMap<String?, String?>?>()
                val omText = ArrayList<HashMap<String?, String?>?>()
                val dates = HashMap<Long, String?>()
                if (toc_json != null) {
                    ombook.batch_start_date = toc_json.batch_start_date
                }
                ombook.isHca_has_access = true
                ombook.course_completion_criteria = res.course_completion_criteria
                ombook.course_traversal = res.course_traversal
                ombook.isIgnorecompletioncriteria = res.isIgnore_completion_criteria
                ombook.courseid = courseId
                ombook.gradeid = batchId
                ombook.setSubcourseid(subCourseId)
                // version is the value passed in, which saveOMBokList takes from the response's
                // only book.
                ombook.version = version
                ombook.save()
                SMALog.d("Parsing ombook  saved  in db ")
                // Chapter status is reset before the loop, and Ombookchapter.deleteChapter runs
                // after it. Pages repeat this order inside each chapter with updatePageStatus and
                // deletePage.
                Ombookchapter.updateChapterStatus(ombook)
                // index numbers chapters in response order as sindex. It advances only when a
                // chapter gets that far, so a chapter that fails earlier takes no index.
                var index = 0;
                for (json in chapterRes) {
                    // a failure anywhere in a chapter or its pages skips the rest of that chapter
                    try {
                        var chapter: Ombookchapter
                        // A chapter is matched on course, grade, cid, book and subcourse. Only cid
                        // is bound as an argument, and the numbers are joined into the SQL.
                        val chapterArray = SugarRecord.findWithQuery(Ombookchapter::class.java, " select * from Ombookchapter where courseid = " + ombook.courseid + "  and " +
                                "gradeid = " + ombook.gradeid + " and " + "cid = ? and " +
                                "ombookid = " + ombook.ombookid + "  and subcourseid = " + ombook.sub_course_id + " ", json.cid)
                        chapter = if (chapterArray.size == 0) {
                            Ombookchapter()
                        } else {
                            chapterArray[0]
                        }
                        chapter.title = json.title
                        chapter.cid = (json.cid)
                        chapter.cno = ((json.cno).toInt())
                        chapter.completion_criteria = json.completion_criteria
                        chapter.completion_refrence = json.completion_refrence
                        chapter.desc = json.desc
                        chapter.isGate_questions = json.isGate_questions
                        chapter.isMinimum_correct_question = json.isMinimum_correct_question
                        chapter.ombookid = ombook.ombookid
                        chapter.live_session = json.live_session
                        chapter.isCdn_setting = json.isCdn_setting
                        chapter.start_time = json.start_time
                        chapter.setStart_timestamp(DateTimeUtil.convertINMilliSeconds(json.start_timestamp))
                        chapter.delivery_mode = json.delivery_mode
                        chapter.upadted = 1
                        chapter.sindex = index++
                        chapter.save()
                        // A chapter without lpages is still saved, but its page status is not
                        // reset, its totals are not rewritten and deletePage is not called for it.
                        if (json.lpages == null) {
                            continue
                        }
                        Ombookpage.updatePageStatus(chapter)
                        // totaldoc counts pages that support download, and totaldocDownload counts
                        // those whose local file already exists. For example, three downloadable
                        // pages with one file on disk give totalpages 3 and totaldownloaded 1.
                        var totaldoc: Long = 0
                        var totaldocDownload: Long = 0
                        // Page sindex restarts at 0 in each chapter and follows the order of
                        // lpages.
                        var localPageIndex = 0
                        for (lpages in json.lpages) {
                            var page: Ombookpage?
                            val pageArray = SugarRecord.find(Ombookpage::class.java, " courseid = ? and gradeid = ? and cid = ? and pid = ? and ombookid = ? and subcourseid = ? ", "" + ombook.courseid + "", "" + ombook.gradeid + "", json.cid, "" + lpages.pid + "", "" + ombook.ombookid + "", "" + ombook.sub_course_id + "")
                            page = if (pageArray.size == 0) {
                                Ombookpage()
                            } else {
                                pageArray[0]
                            }
                            page.cid = json.cid
                            page.atn = lpages.atn
                            page.cr = lpages.cr
                            page.footer = lpages.footer
                            page.html = lpages.html
                            page.local = lpages.local
                            page.pid = lpages.pid
                            page.pno = lpages.pno
                            page.prac_id = lpages.prac_id
                            page.prac_ntn = lpages.prac_ntn
                            page.prac_ntn_type = lpages.prac_ntn_type
                            page.ptitle = lpages.ptitle
                            page.refit = lpages.refit
                            page.t = lpages.t
                            page.ttype = lpages.ttype
                            page.url = lpages.url
                            page.voice = lpages.voice
                            page.courseid = ombook.courseid
                            page.gradeid = ombook.gradeid
                            page.ombookid = ombook.ombookid
                            page.ombookid = ombook.ombookid
                            page.subcourseid = ombook.sub_course_id
                            page.upadted = 1
                            page.sindex = localPageIndex++
                            page.ombookchapter = chapter
                            var pageType = lpages.ptype
                            // Every page of a chapter with live_session 1 becomes
                            // BLANEDED_LIVE_SESSION whatever its ptype. Otherwise a DOCUMENTS page
                            // whose lowercased file name contains .png, .jpg or jpeg becomes
                            // IMAGE.
                            if (json.live_session == 1) {
                                page.ptype = OMBookPageType.BLANEDED_LIVE_SESSION.type
                            } else {
                                if (pageType == OMBookPageType.DOCUMENTS.type) {
                                    val ext = Cofile.getFileNameFromUrl(lpages.url)
                                    val file = ext.lowercase(Locale.getDefault())
                                    if (file.contains(".png") || file.contains(".jpg") || file.contains("jpeg")) {
                                        pageType = OMBookPageType.IMAGE.type
                                    }
                                }
                                page.ptype = pageType
                            }
                            page.save()
                            // Pages whose ttype equals "2", ignoring case, also store their qjson
                            // through saveOMBookQuestion, which receives the page after it has
                            // been saved.
                            if (page.ttype.equals("2", ignoreCase = true)) {
                                saveOMBookQuestion(lpages.qjson, page)
                            }
                            val isSupportDownload = page.isPageSupportDownload
                            if (isSupportDownload) {
                                // Once any page of any chapter supports download, the book gets
                                // offlinecontent = 1 after all chapters are done. The flag is
                                // never set back to 0 here.
                                needToDownload = true;
                                totaldoc++
                                val desFile = page.getLocalFile(context, (page.offlineurl), page.url)
                                if (desFile != null && desFile.exists()) {
                                    page.offlineurl = desFile.absolutePath
                                    page.save()
                                    totaldocDownload++
                                }
                            }
                        }
                        // Totals are written only after the page loop completes. A chapter whose
                        // pages throw keeps the totals it held before this save.
                        chapter.totalpages = totaldoc
                        chapter.totaldownloaded = totaldocDownload
                        chapter.save()
                        Ombookpage.deletePage(chapter, false,context)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        SMALog.e(e)
                    }
                }
                Ombookchapter.deleteChapter(ombook, false,context)
                if (needToDownload) {
                    ombook.offlinecontent = 1
                    ombook.save()
                }
                return true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            SMALog.e("Ombook asyn task ", e)
            return false
        }
    }


}
