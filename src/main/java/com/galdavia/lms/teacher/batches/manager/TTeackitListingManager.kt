/*
 * Keeps the teachkit list of one course batch in local SugarRecord tables in step with the listing
 * API and passes it to a TTeachKitListener. init returns the cached rows unless fromApi is set or
 * the cache is empty, and otherwise calls the listing API. A status 1 response is written in
 * TeachAysnTask on a background thread, and then the list is read again from the database and
 * given to the delegate. getTeachKits adds download counts and versions from each TTeachkit record
 * to its TBatchTeachkit row. The companion object lists downloaded teachkits for offline use, and
 * DeleteTeachKitTask removes a teachkit's offline file in the background.
 */
package com.galdavia.lms.teacher.batches.manager

import android.os.AsyncTask
import android.text.TextUtils
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.OfflineContentType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.db.teacher.TBatchTeachkit
import com.galdavia.lms.db.teacher.TTeachkit
import com.galdavia.lms.teacher.batches.TBatchListener.TTeachKitListener
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.teacher.TTeachkitListingAPI
import com.galdavia.network.model.response.teacher.TTeachKitListingResponse
import com.galdavia.util.SMALog
import com.orm.SugarRecord

class TTeackitListingManager(private val context: BaseActivity?, val courseId: Int, val batchId: Int, private val delegate: TTeachKitListener? = null) : SMAVolleyListener<TTeachKitListingResponse> {

    /**
     * Reads the batch rows in lessonno order, then copies download counts, page totals and both
     * versions from the matching TTeachkit into each row in memory, without saving them. Any
     * failure is logged, and the result is empty if the query itself fails.
     */
    fun getTeachKits(): MutableList<TBatchTeachkit> {

        val teachkitList = ArrayList<TBatchTeachkit>()

        try {

            val query = "SELECT * FROM T_Batch_Teachkit  where id is not null and  courseid = $courseId and batchid = $batchId "
            val list = SugarRecord.findWithQuery(TBatchTeachkit::class.java, "$query ORDER BY lessonno asc")
            try {
                list.sortedBy {
                    it.lesson_no
                }
                for (index in 0 until list.size) {
                    val teachkit = TTeachkit.getTeachKit(list[index].teachkitid)
                    if(teachkit != null) {
                        list[index].totaldownloaded = teachkit.totaldownloaded
                        list[index].totalpages = teachkit.totalpages
                        list[index].apiversion = teachkit.apiversion
                        list[index].version = teachkit.version
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                SMALog.e(e)
            }

            teachkitList.addAll(list)
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }


        return teachkitList
    }

    fun init(fromApi: Boolean) {

        SMALog.d("get Teach Kit  from api $fromApi")

        // A non-empty cache ends the call here; an empty cache or fromApi true falls through to
        // the API request.
        if (!fromApi) {

            SMALog.d(" Teach Kit checking in cache")
            getTeachKits().apply {
                if (this.isNotEmpty()) {
                    delegate?.onSuccess(this)
                    return
                }
            }
        }

        SMALog.d("Teach Kit not found cache calling api ")
        TTeachkitListingAPI.Builder().setTag(context).setCourseId(courseId).setBatchId(batchId).setListener(this).build().execute()

    }


    override fun onResponse(response: TTeachKitListingResponse) {

        SMALog.d("courses got response from api ")
        if (context != null && delegate != null) {
            if (response.status == 1) {
                // The status 1 response is written to the database off the main thread; the ""
                // argument is not read.
                TeachAysnTask(context, response).execute("")
            } else {
                delegate.onError(response.error_description)
            }
        }
    }

    /**
     * After a network failure the delegate gets the error and then whatever is cached, which may
     * be an empty list.
     */
    override fun onErrorResponse(error: VolleyError) {
        SMALog.d("course got some error $error")
        if (context != null && delegate != null) {
            delegate.onError(error)
            delegate.onSuccess(getTeachKits())
        }
    }

    /**
     * doInBackground returns true when the database work finishes and null on a bad status or
     * exception; onPostExecute turns null into onError.
     */
    inner class TeachAysnTask(private val activity: BaseActivity?, private val response: TTeachKitListingResponse) : AsyncTask<String, Int, Boolean>() {


        override fun doInBackground(vararg params: String?): Boolean? {
            if (activity != null && delegate != null) {


                if (response.status != 1) {
                    return null
                }
                try {

                    // Null lessonplans writes nothing, and onPostExecute then delivers the
                    // existing cached list.
                    val list = response.lessonplans ?: return true
                    if (list.size < 0) {
                        return true
                    } else {
                        if (list.size > 1) {
                            // Sorting by lesson_no in place makes the 1-based lessonIndex passed
                            // below follow lesson order.
                            list.sortBy {
                                it.lesson_no
                            }
                        }
                        // updateTeachkitStatus runs before any row is written and deleteTeachKit
                        // runs after all of them, and every row written in between gets upadted
                        // set to 1.
                        TBatchTeachkit.updateTeachkitStatus(courseId, batchId)


                        if (list.size > 0) {


                            list.forEachIndexed { index, lessonsres ->

                                try {
                                    lessonsres.teachkits.forEachIndexed { index1, teachkitsRes ->
                                        var teachkit: TBatchTeachkit
                                        // A row is matched on teachkit, lesson plan, batch and
                                        // course together; the first match is updated, and with no
                                        // match a new row is started with the response version.
                                        val teachkits = SugarRecord.find(TBatchTeachkit::class.java, "teachkitid = ? and lessionplanid = ? and batchid = ? and courseid = ? ", teachkitsRes.id.toString(), "${lessonsres.id}", batchId.toString(), "$courseId")
                                        if (teachkits.size == 0) {
                                            teachkit = TBatchTeachkit()
                                            teachkit.version = teachkitsRes.version
                                            SMALog.d("creating new teachkit ")
                                        } else {
                                            teachkit = teachkits[0]
                                        }
                                        saveBatchTeachkit(teachkit, list.size, lessonsres, teachkitsRes, index + 1, index1 + 1)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    SMALog.e(e)
                                }

                            }

                        }


                        TBatchTeachkit.deleteTeachKit(courseId, batchId)


                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    SMALog.e("Ombook asyn task ", e)
                    return null
                }
            } else {
                return null
            }

        }

        /**
         * With no activity nothing is reported; a null result reports error_description, and any
         * other result re-reads the list from the database.
         */
        override fun onPostExecute(b: Boolean?) {
            super.onPostExecute(b)
            if (activity == null) {
                return
            }

            if (b == null && delegate != null) {
                delegate.onError(response.error_description)
                return

            } else {
                val list = getTeachKits()
                delegate?.onSuccess(list)


            }
        }

        /**
         * Updates one batch row from the response while keeping download counts from the TTeachkit
         * record, saves it, then mirrors the same metadata into that TTeachkit.
         */
        private fun saveBatchTeachkit(teachkit: TBatchTeachkit, lessonSize: Int, lessonsplan: TTeachKitListingResponse.LessonplansRes, teachkitsRes: TTeachKitListingResponse.LessonplansRes.TeachkitRes, lessonIndex: Int, teachKitIndex: Int) {


            val teachkitTemp = TTeachkit.getTeachKit(teachkit.teachkitid)
            if(teachkitTemp != null) {
                teachkit.totaldownloaded = teachkitTemp.totaldownloaded
                teachkit.totalpages = teachkitTemp.totalpages
            }

            teachkit.courseid = courseId
            teachkit.batchid = batchId
            teachkit.lessionplanid = lessonsplan.id
            teachkit.lesson_no = lessonsplan.lesson_no
            teachkit.lesson_title = lessonsplan.lesson_title
            teachkit.teachkitid = teachkitsRes.id
            // newcontent is only raised, never cleared, here. Example: stored version 2,
            // apiversion 2, totaldownloaded 5 and response version 3 set apiversion to 2,
            // newcontent to 1, then version to 3.
            if(teachkit.newcontent == 0) {
                if (teachkit.apiversion < teachkitsRes.version && teachkit.totaldownloaded > 0) {
                    teachkit.apiversion = teachkit.version
                    teachkit.newcontent = 1
                }
            }
            teachkit.version = teachkitsRes.version
            teachkit.title = teachkitsRes.title

            // Example: the second lesson of five gives " 2/5".
            teachkit.ltitle = " " + lessonIndex + "/" + lessonSize


            // A count label is shown only when a lesson has several teachkits, using the
            // teachkit's 1-based position in that lesson.
            if (lessonsplan.teachkits.size > 1) {
                teachkit.teachkit_count = context?.getString(R.string.teachkit_count, teachKitIndex)
            } else {
                teachkit.teachkit_count = ""
            }

            teachkit.upadted = 1

            teachkit.save()

            saveTeachkit(teachkitsRes.id, lessonSize, lessonsplan, teachkitsRes, lessonIndex, teachKitIndex)



        }


        private fun saveTeachkit(teachkitId: Int, lessonSize: Int, lessonsplan: TTeachKitListingResponse.LessonplansRes, teachkitsRes: TTeachKitListingResponse.LessonplansRes.TeachkitRes, lessonIndex: Int, teachKitIndex: Int) {


            // With no TTeachkit record, every safe call below does nothing and nothing is saved.
            val teachkit = TTeachkit.getTeachKit(teachkitId)

            teachkit?.lessionplanid = lessonsplan.id
            teachkit?.lesson_no = lessonsplan.lesson_no
            teachkit?.lesson_title = lessonsplan.lesson_title
            teachkit?.teachkitid = teachkitsRes.id
            teachkit?.version = teachkitsRes.version
            teachkit?.title = teachkitsRes.title

            teachkit?.ltitle = " " + lessonIndex + "/" + lessonSize


            if (lessonsplan.teachkits.size > 1) {
                teachkit?.teachkit_count = context?.getString(R.string.teachkit_count, teachKitIndex)
            } else {
                teachkit?.teachkit_count = ""
            }

            teachkit?.upadted = 1

            teachkit?.save()

        }


    }


    /**
     * The invoke operator lets callers write getOfflineTeachKits(search) on this named companion.
     */
    companion object getOfflineTeachKits {

        /**
         * Returns teachkits with totaldownloaded above zero, ordered by title, filtered by title
         * when search is non-empty. Example: search "math" binds "%math%". Errors are logged, and
         * any teachkits collected before the error are returned.
         */
        operator fun invoke(search: String?): MutableList<TTeachkit> {

            val teachkitList = ArrayList<TTeachkit>()

            try {

                val query = if (!TextUtils.isEmpty(search)) {
                    "SELECT * FROM T_Teachkit  where id is not null " +
                            "and  totaldownloaded >  0  and title like ?  "
                } else {
                    "SELECT * FROM T_Teachkit  where id is not null " +
                            "and  totaldownloaded >  0 "
                }
                // The search text is bound as a query argument
                val searchArgs = if (!TextUtils.isEmpty(search)) arrayOf("%$search%") else emptyArray()

                val list = SugarRecord.findWithQuery(TTeachkit::class.java, "$query ORDER BY title asc", *searchArgs)
                teachkitList.clear()
                for (teachkit in list) {
                    // Teachkits still in the current download list for the TEACHKIT type are left
                    // out.
                    if (BaseFragment.isContainsInCurrentDownloadList(teachkit.teachkitid.toLong(), OfflineContentType.TEACHKIT.type)) {
                        continue
                    } else {
                        teachkitList.add(teachkit)
                        continue

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                SMALog.e(e)
            }
            return teachkitList
        }
    }

    /**
     * The offline file is deleted on a background thread, and the delegate hears of it through
     * onTeachKitDelete.
     */
    fun deleteTeachkit(item: TBatchTeachkit) {
        DeleteTeachKitTask(context, item).execute()
    }

    inner class DeleteTeachKitTask(private val activity: BaseActivity?, val teachkit: TBatchTeachkit?) : AsyncTask<String, Int, Boolean>() {


        override fun doInBackground(vararg params: String?): Boolean? {

            // A task cancelled before it runs returns false and deletes nothing.
            if (isCancelled) {
                return false
            }
            if (teachkit != null && activity != null) {
                teachkit.deleteOfflineFile(activity)
                return true
            }
            return false
        }

        override fun onPostExecute(b: Boolean?) {
            super.onPostExecute(b)

            if (isCancelled) {
                return
            }

            if (activity == null) {
                return
            }


            // This fires whenever the task was not cancelled and activity is non-null, whatever
            // doInBackground returned.
            delegate?.onTeachKitDelete()
        }


    }


}
