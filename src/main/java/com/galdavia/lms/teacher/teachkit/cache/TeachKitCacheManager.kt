/*
 * Reads and writes a teach kit's slides in the Sugar ORM tables for teach kits, teach kit pages
 * and batch teach kits. The two asynchronous methods wrap work in tasks on DBQueue and give each
 * task this manager. Saving updates the teach kit header, then updates or inserts each slide by
 * pid with a sequential sindex. It counts downloadable pages and those already on disk, writes
 * those totals through updateDownloadedPages, and copies version fields to batch rows when the
 * stored version was ahead. Reading returns the stored slides sorted by sindex behind a fixed
 * Introduction page. updateDownloadedCount later recomputes download totals from page rows.
 */
package com.galdavia.lms.teacher.teachkit.cache

import android.content.Context
import com.galdavia.lms.base.enums.OMBookPageType
import com.galdavia.lms.db.Cofile
import com.galdavia.lms.db.Ombookpage
import com.galdavia.lms.db.teacher.TBatchTeachkit
import com.galdavia.lms.db.teacher.TTeachkit
import com.galdavia.lms.db.teacher.TTeachkitpage
import com.galdavia.lms.ombook.manager.OMbookBaseManager
import com.galdavia.lms.teacher.teachkit.listener.TeachKitCacheListener
import com.galdavia.network.model.response.teacher.TTeachkitDetailResponse
import com.galdavia.util.SMALog
import com.orm.SugarRecord
import java.io.File
import java.util.ArrayList

/**
 * All four base ids are -2; this manager is keyed only by teachkitId.
 */
class TeachKitCacheManager(val teachkitId: Int, val context: Context) : OMbookBaseManager(-2, -2, -2, -2) {

   /**
    * Unlike the OMbook view manager, no handler is attached to these tasks.
    */
   public fun getTeachKitPages(hideInstruction:Boolean,delegate: TeachKitCacheListener){
       val task = TeachKitCacheTask()
       task.hideInstruction = hideInstruction
       task.delegate = delegate
       task.teachKitCacheManager = this
       DBQueue.getInstance().queue.execute(task)
   }
    public  fun saveTeachKitPages(response: TTeachkitDetailResponse, delegate: TeachKitCacheListener){
        val task = TeachKitCacheSaveTask()
        task.delegate = delegate
        task.response = response
        task.teachKitCacheManager = this
        DBQueue.getInstance().queue.execute(task)
    }

    /**
     * Any exception is logged and the list built so far is returned, so a failed query yields an
     * empty list instead of a throw.
     */
    fun getTeachKitPages( hideInstruction:Boolean):List<Ombookpage> {
        var ombookPages = ArrayList<Ombookpage>()
        try {
            // With hideInstruction, only rows whose hide column is 0 are kept.
            var queryToExecute = "SELECT * FROM T_Teachkitpage  where id is not null and teachkitid = "+teachkitId
            if(hideInstruction){
                queryToExecute+= " and hide = 0 "
            }
            var teachkitPage = SugarRecord.findWithQuery(TTeachkitpage::class.java,queryToExecute)
            //need to show instruction for first page
            val inst = TTeachkitpage()
            inst.ptitle = "Introduction"
            inst.ptype = OMBookPageType.START.getType()
            ombookPages.add(0,inst)
            // Sorting by sindex restores response order, because saveTeachkitPages numbers slides
            // 0, 1, 2 and so on as it reads them.
            ombookPages.addAll(teachkitPage.sortedWith(compareBy { it.sindex }))
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }
        return ombookPages
    }
    /**
     * A null response does nothing.
     */
    fun saveTeachkitPages(response: TTeachkitDetailResponse?){
        if (response != null) {
            try {
                TTeachkitpage.updateTeachKitPageStatus(this!!.teachkitId)
                var teachKit = TTeachkit.getTeachKit(this.teachkitId)
                // Read before apiversion is overwritten below; once apiversion is set to version,
                // this comparison would always be false.
                val hasNewVersion = teachKit != null && teachKit.version > teachKit.apiversion
                try{
                    if (teachKit!=null){
                        teachKit.title = response.title
                    }
                    if (teachKit!=null){
                        teachKit.apiversion = teachKit.version
                    }
                    teachKit.lessonplan_notes = response.lessonplan_html
                    if (response.topics_covered.size > 0) {
                        // For example, topics ["A","B"] become " ● A\n ● B".
                        teachKit.topics_covered = (" ● " +
                                (response.topics_covered.joinToString(separator = "\n ● ")))
                    } else {
                        teachKit.topics_covered = "";
                    }
                    teachKit.save()
                }catch (e:Exception){
                    SMALog.e(e)
                }
                // With no slides, the stored totals are left as they were.
                if (response.slides != null && response.slides.size > 0) {
                    var counter = 0
                    var downloadedCounter = 0
                    var contentSize = 0.toLong()
                    var indexCounter = 0
                    for (slideRes in response.slides) {
                        // Re-saving a response reuses the first row with the same teachkitid and
                        // pid instead of adding another.
                        val existingPages = SugarRecord.find(
                            TTeachkitpage::class.java,
                            " teachkitid = " + teachkitId + "  and pid = " + slideRes.pid
                        )
                        val teachkitPage: TTeachkitpage =
                            if (existingPages.size == 0) TTeachkitpage() else existingPages[0]
                        var cat: Int = slideRes.cat
                        teachkitPage.atn = (slideRes.atn)
                        teachkitPage.cr = (slideRes.cr)
                        teachkitPage.local = (slideRes.local.toString())
                        teachkitPage.pid = (slideRes.pid)
                        teachkitPage.pno = (slideRes.pno)
                        teachkitPage.ptitle = (slideRes.title)
                        teachkitPage.url = (slideRes.url)
                        teachkitPage.refit = (slideRes.refit)
                        teachkitPage.author = (slideRes.author)
                        teachkitPage.license_year = (slideRes.license_year)
                        teachkitPage.copyright_status = (slideRes.copyright_status)
                        teachkitPage.setUpadted(1)
                        teachkitPage.setHide(slideRes.hide)
                        teachkitPage.setNotes(slideRes.notes)
                        if (!slideRes.notes.isNullOrEmpty())
                            teachkitPage.setHtml(slideRes.notes)
                        teachkitPage.setTeachkitid(teachkitId)
                        teachkitPage.setOmbookid(teachkitId)
                        teachkitPage.setCid("-1")
                        teachkitPage.setIsteachkit(1)
                        teachkitPage.setUpadted(1)
                        // indexCounter starts at 0 and rises once per slide, so sindex follows
                        // response order.
                        teachkitPage.sindex = (indexCounter++)
                        // A document is stored as IMAGE when its lowercased file name contains
                        // ".png", ".jpg" or "jpeg"; for example, "Scan.JPG" becomes IMAGE.
                        if (cat == OMBookPageType.DOCUMENTS.getType()) {
                            val filename: String = Cofile.getFileNameFromUrl(slideRes.url)
                            val lc_filename: String = filename.lowercase()
                            if (lc_filename.contains(".png") || lc_filename.contains(".jpg") || lc_filename.contains(
                                    "jpeg"
                                )
                            ) {
                                cat = OMBookPageType.IMAGE.getType()
                            }
                        }
                        teachkitPage.ptype = (cat)
                        teachkitPage.save()
                        // The check uses the type after the IMAGE conversion.
                        if(teachkitPage.ptype == OMBookPageType.QUESTION_BANK.type){
                            saveOMBookQuestion(slideRes.qjson,teachkitPage)
                        }
                        // counter counts every downloadable page, downloadedCounter counts only
                        // those whose local file exists, and contentSize sums the sizes of those
                        // present. For example, five downloadable pages with two files of 100 and
                        // 300 on disk give 5, 2 and 400.
                        if (teachkitPage.isPageSupportDownload()) {
                            counter++
                            val file: File? = teachkitPage.getLocalFile(
                                context,
                                teachkitPage.getOfflineurl(),
                                teachkitPage.getUrl()
                            )
                            if (file != null && file.exists()) {
                                contentSize += teachkitPage.getContentsize().toLong()
                                // Points offlineurl at the file that was found and saves the row a
                                // second time.
                                teachkitPage.setOfflineurl(file.absolutePath)
                                teachkitPage.save()
                                downloadedCounter++
                            }
                        }
                    }
                    // These values replace the teach kit's previous totals rather than adding to
                    // them.
                    updateDownloadedPages(counter, downloadedCounter, contentSize)
                }

                try {
                    // Batch rows are touched only when the stored version was ahead before this
                    // save. They receive apiversion, now equal to version, and newcontent is
                    // cleared.
                    if (hasNewVersion) {
                        for (tBatchTeachkit in TBatchTeachkit.getTBatchTeachkits(teachkitId!!)) {
                            if (tBatchTeachkit != null) {
                                tBatchTeachkit.apiversion = teachKit.apiversion
                                tBatchTeachkit.version = teachKit.version
                                tBatchTeachkit.totaldownloaded = teachKit.totaldownloaded
                                tBatchTeachkit.newcontent = 0
                                tBatchTeachkit.save()
                            }
                        }
                    }
                } catch (ee: Exception) {
                    SMALog.e(ee)
                }
                // Runs after the slide loop, including when the response has no slides.
                TTeachkitpage.deleteTeackKitPage(teachkitId!!)
            } catch (e: Exception) {
                e.printStackTrace()
                SMALog.e(e)
            }
        }
    }
    /**
     * Recomputes totaldownloaded as the number of page rows with contentsize above 0, and adds
     * contentSize onto the stored size.
     */
    fun updateDownloadedCount(contentSize: Long, ombkPage: Ombookpage) {
        try {
            var teachKits: List<TTeachkit> = SugarRecord.findWithQuery(
                TTeachkit::class.java,
                "SELECT * FROM T_Teachkit  where id is not null and teachkitid = " + this!!.teachkitId
            );
            for (teachkit in teachKits) {
                // The teach kit row is updated only when totalpages is at least totaldownloaded.
                // The batch rows below are updated for every row regardless.
                if (teachkit != null && teachkit.totalpages >= teachkit.totaldownloaded) {
                    val downloadedPagesQuery: String = "SELECT * FROM T_Teachkitpage  where id is not null and contentsize > 0 " +
                            "and  teachkitid = " + this!!.teachkitId;
                    val teachkitDownloadedPages = SugarRecord.findWithQuery(TTeachkitpage::class.java, downloadedPagesQuery);
                    if (teachkitDownloadedPages.size > 0) {
                        // A count of zero leaves the previous totaldownloaded in place.
                        teachkit.totaldownloaded = teachkitDownloadedPages.size
                        // Adds to contentsize, whereas updateDownloadedPages replaces it.
                        if (contentSize > 0) {
                            teachkit.contentsize += contentSize
                        }
                    }
                    teachkit.offlinecontent = 1
                    teachkit.save();
                }
                // Runs once per matching teach kit row and copies that row's values into each
                // batch row.
                TBatchTeachkit.getTBatchTeachkits(teachkitId!!).forEach {
                    if (it != null) {
                        it.totaldownloaded = teachkit.totaldownloaded
                        it.apiversion = teachkit.apiversion
                        it.version = teachkit.version
                        it.newcontent = 0
                        it.save()
                    }
                }
            }
        } catch (e: Exception) {
            // Logging the error is itself guarded, so this method never throws.
            try {
                SMALog.e(e);
            } catch (ee: Exception) {
                SMALog.e(ee);
            }
        }
    }

    /**
     * Overwrites the totals outright. offlinecontent is set to 1 only when something is downloaded
     * and is never reset to 0 here.
     */
    fun updateDownloadedPages(totalPages: Int, downloadedCounter: Int, contentSize: Long) {
        try {
            val teachKits = SugarRecord.findWithQuery(
                TTeachkit::class.java,
                "SELECT * FROM T_Teachkit  where id is not null and teachkitid = " + this!!.teachkitId
            )
            teachKits?.forEach {
                it?.let {
                    it.totalpages = totalPages
                    it.totaldownloaded = downloadedCounter
                    it.contentsize = contentSize
                    if (downloadedCounter > 0) {
                        it.offlinecontent = 1
                    }
                    it.save()
                }
            }
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }

}
