/*
 * Keeps a local table of teacher batches for one course in step with the server and hands the list
 * to a listener. init either answers from the local table or starts a TBatchesAPI request with
 * this object as its listener. A successful response is written to the database on a background
 * AsyncTask, and when that finishes the list is read back from the database. As a result,
 * onSuccess always receives database rows, never the raw response. On a network error the listener
 * gets onError followed by whatever the table already holds.
 */
package com.galdavia.lms.teacher.batches.manager

import android.os.AsyncTask

import com.android.volley.VolleyError
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.teacher.batches.TBatchListener.TBatchListener
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.teacher.TBatchesAPI
import com.galdavia.network.model.response.teacher.TBatchesResponse
import com.galdavia.util.SMALog
import com.orm.SugarRecord

class TBatchManager(private val context: BaseActivity?, val courseId: Int, private val delegate: TBatchListener?) :
    SMAVolleyListener<TBatchesResponse> {

    /**
     * Reads this course's batches whose id is set, sorted by batchname ascending. Any query
     * exception is logged and an empty list is returned, so a failed read looks the same as an
     * empty cache.
     */
    private fun getBatches(): List<TBatch> {
        var batches: List<TBatch> = ArrayList()
        try {
            val query = "SELECT * FROM T_Batch  where id is not null and  courseid = $courseId "
            batches = SugarRecord.findWithQuery(TBatch::class.java, "$query ORDER BY batchname asc")
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }

        return batches
    }

    fun init(isForceRefresh: Boolean) {
        SMALog.d("get course  from api $isForceRefresh")

        // The API is skipped only when the call is not forced and the cache has at least one row.
        // An empty table falls through to a request, so a course with no batches is fetched on
        // every call.
        if (!isForceRefresh) {
            SMALog.d(" courses checking in cache")
            val list = getBatches()
            if (!list.isEmpty()) {
                delegate?.onSuccess(list)
                return
            }
        }
        SMALog.d("courses not found cache calling api ")
        TBatchesAPI.Builder().setTag(context).setCourseId(courseId).setListener(this).build().execute()
    }

    override fun onErrorResponse(error: VolleyError) {
        SMALog.d("course got some error $error")
        // Both callbacks fire, in this order: the error first, then the cached list, which may be
        // empty. With no context, nothing is reported.
        if (context != null) {
            delegate?.onError(error)
            val list = getBatches()
            delegate?.onSuccess(list)
        }
    }

    override fun onResponse(response: TBatchesResponse) {
        SMALog.d("courses got response from api ")
        // Without a context or delegate the response is dropped and nothing is written to the
        // database.
        if (context == null || delegate == null) {
            return
        }

        when {
            response.status == 1 -> {
                BatchAysnTask(context, response).execute("")
            }
            else -> {
                delegate.onError(response.error_description)
            }
        }
    }


    inner class BatchAysnTask internal constructor(private val activity: BaseActivity?, private val response: TBatchesResponse) :
        AsyncTask<String, Int, Boolean>() {

        override fun doInBackground(vararg params: String): Boolean? {
            // Returning null tells onPostExecute to report the response's error_description
            // instead of reloading.
            if (activity == null || delegate == null) return null

            when {
                response.status != 1 -> {
                    return null
                }
                else -> {
                    try {
                        if (response.batches == null || response.batches.size < 0) {
                            return true
                        }

                        val batches = response.batches
                        // Runs once per response before any row is written; deleteTBatch runs once
                        // after the loop, so the two calls bracket the upserts.
                        TBatch.updateBatchStatus(courseId)

                        if (response.batches.size > 0) {
                            var batch: TBatch?
                            for (apiBatch in batches) {
                                try {
                                    // The upsert key is bid plus courseid. For example, API batch
                                    // 7 in course 3 looks up bid '7' and courseid '3' and reuses
                                    // the first match; if there is no match, a new TBatch is
                                    // created.
                                    val cursor = SugarRecord.find(
                                        TBatch::class.java, " bid = ? and courseid = ? ", apiBatch.id.toString() + "",
                                        courseId.toString() + ""
                                    )
                                    if (cursor.size == 0) {
                                        batch = TBatch()
                                        SMALog.d("creating new course ")
                                    } else
                                        batch = cursor[0]

                                    batch?.batchname = apiBatch.batch_name

                                    batch?.batchtype = apiBatch.batch_type

                                    batch?.bid = apiBatch.id

                                    batch?.courseid = courseId

                                    batch?.location = apiBatch.location

                                    batch?.nextclassday = apiBatch.next_class_day

                                    // Every row written from this response gets upadted set to 1.
                                    batch?.upadted = 1

                                    batch?.save()


                                } catch (e: Exception) {
                                    // A failure on one batch is logged and the loop moves on, so
                                    // the remaining batches are still saved.
                                    e.printStackTrace()
                                    SMALog.e(e)
                                }

                            }
                        }
                        TBatch.deleteTBatch(courseId)
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        SMALog.e("Ombook asyn task ", e)
                        return null
                    }

                }
            }
        }

        /**
         * Runs on the main thread once the background work ends. A null result with a delegate
         * reports the error; otherwise the list is re-read from the database, not taken from the
         * response.
         */
        override fun onPostExecute(aBoolean: Boolean?) {
            super.onPostExecute(aBoolean)
            if (activity == null) {
                return
            }

            if (aBoolean == null && delegate != null) {
                delegate.onError(response.error_description)
                return
            }

            val batches = getBatches()
            delegate?.onSuccess(batches)

        }
    }
}
