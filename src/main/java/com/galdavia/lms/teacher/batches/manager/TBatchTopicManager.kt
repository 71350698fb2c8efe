/*
 * Runs the same cache-or-fetch cycle for the topics and subtopics of one batch, and also saves the
 * teacher's progress. getTopics flattens the stored rows into one list: each topic becomes a
 * HEADER_ACTIVE row, followed by its subtopics as ITEM rows. A successful TBatchTopicAPI response
 * is upserted on an AsyncTask, which also recomputes the batch's progress as the share of
 * completed subtopics; the flattened list is then re-read and sent to the listener. saveTopics
 * works in the other direction. It computes progress from the ticked ITEM rows, stores it on the
 * batch and posts the ticked subtopic ids with TMarkTopicCoveredAPI. Once the server accepts, it
 * writes the ticks back to the local subtopic table.
 */
package com.galdavia.lms.teacher.batches.manager

import android.os.AsyncTask

import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.ItemType
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TSubtopic
import com.galdavia.lms.db.teacher.TTopic
import com.galdavia.lms.teacher.batches.TBatchListener.TBatchTopicListener
import com.galdavia.lms.teacher.home.data.TopicSubtopicItem
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.teacher.TBatchTopicAPI
import com.galdavia.network.api.teacher.TMarkTopicCoveredAPI
import com.galdavia.network.model.response.teacher.TBatchTopicsResponse
import com.galdavia.network.model.response.teacher.TSaveBatchTopicResponse
import com.galdavia.util.SMALog
import com.orm.SugarRecord

class TBatchTopicManager(
    private val context: BaseActivity?,
    val courseId: Int,
    val batchId: Int,
    private val delegate: TBatchTopicListener?
) :
    SMAVolleyListener<TBatchTopicsResponse> {

    /**
     * Reads the subtopics of one topic within this course and batch, ordered by subtopicid. Errors
     * are logged and give an empty list.
     */
    private fun getDBSubTopics(topicId: Long): List<TSubtopic> {
        var topics: List<TSubtopic> = ArrayList()
        try {
            val query =
                "SELECT * FROM T_Subtopic  where id is not null and  courseid = $courseId and batchid = $batchId and  topicid = $topicId "
            topics = SugarRecord.findWithQuery(TSubtopic::class.java, "$query ORDER BY subtopicid asc")
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }

        return topics
    }

    /**
     * Reads this batch's topics ordered by topicid; a failed query yields an empty list.
     */
    private fun getDBTopics(): List<TTopic> {
        var topics: List<TTopic> = ArrayList()
        try {
            val query =
                "SELECT * FROM T_TOPIC  where id is not null and  courseid = $courseId and batchid = $batchId"
            topics = SugarRecord.findWithQuery(TTopic::class.java, "$query ORDER BY topicid asc")
        } catch (e: Exception) {
            e.printStackTrace()
            SMALog.e(e)
        }

        return topics
    }

    /**
     * Example: topic 5 with subtopics 11 and 12 yields header(5, sub 0), item(5, 11), item(5, 12).
     * Header rows always carry checked false and subtopic id 0. This issues one subtopic query per
     * topic.
     */
    fun getTopics(): MutableList<TopicSubtopicItem> {
        val topicItems = mutableListOf<TopicSubtopicItem>()
        val topics = getDBTopics()
        for (topic in topics) {
            val title = topic.topic
            // topicid is stored as a Long and narrowed to Int for the list item.
            val topicId = topic.topicid.toInt()
            topicItems.add(
                TopicSubtopicItem(
                    title,
                    false,
                    topicId,
                    0,
                    ItemType.HEADER_ACTIVE
                )
            )

            val subTopics = getDBSubTopics(topic.topicid)
            for (subTopic in subTopics) {
                topicItems.add(
                    TopicSubtopicItem(
                        subTopic.topic,
                        subTopic.isChecked,
                        subTopic.topicid.toInt(),
                        subTopic.subtopicid.toInt(),
                        ItemType.ITEM
                    )
                )
            }
        }

        return topicItems
    }

    fun init(isForceRefresh: Boolean) {
        SMALog.d("get course  from api $isForceRefresh")

        // As with batches, a non-empty cache answers unforced calls, while an empty one triggers a
        // request.
        if (!isForceRefresh) {
            SMALog.d(" courses checking in cache")
            val list = getTopics()
            if (!list.isEmpty()) {
                delegate?.onSuccess(list)
                return
            }
        }
        SMALog.d("courses not found cache calling api ")
        TBatchTopicAPI.Builder()
            .setTag(context)
            .setCourseId(courseId)
            .setBatchId(batchId)
            .setListener(this)
            .build()
            .execute()
    }

    override fun onErrorResponse(error: VolleyError) {
        SMALog.d("course got some error $error")
        // Reports the error, then the cached list, which may be empty.
        if (context != null) {
            delegate?.onError(error)
            val list = getTopics()
            delegate?.onSuccess(list)
        }
    }

    /**
     * Only ITEM rows are counted; header rows are ignored. Example: 4 items with 3 checked gives
     * progress 0.75, and listToSend holds only those 3 subtopic ids, so unticked ids are never
     * sent.
     */
    fun saveTopics(topics: ArrayList<TopicSubtopicItem>) {
        val progress: Float
        var completedTopics = 0f
        var totalTopics = 0f

        val listToSend = ArrayList<Int>()

        for (topic in topics) {
            if (topic.type == ItemType.ITEM) {
                totalTopics += 1

                if (topic.checked) {
                    completedTopics += 1

                    listToSend.add(topic.subtopicId)
                }
            }
        }

        // If getBatch returns null, progress is not stored, but the request below is still sent.
        val batch = TBatch.getBatch(courseId, batchId)

        // With no ITEM rows the stored progress is left unchanged, which avoids a 0f / 0f result.
        if (totalTopics > 0) {
            progress = completedTopics / totalTopics
            batch?.progress = progress
            batch?.save()
        }

        // The request is sent even when listToSend is empty, for example when every subtopic is
        // unticked.
        TMarkTopicCoveredAPI.Builder()
            .setBatchId(batchId)
            .setCourseId(courseId)
            .setTopics_covered(listToSend)
            .setListener(object : SMAVolleyListener<TSaveBatchTopicResponse> {
                // A network failure only shows a toast: local ticks stay as they were and the
                // delegate is not told.
                override fun onErrorResponse(error: VolleyError) {
                    if (context != null) {
                        context.showShortToast(error)
                    }
                }

                override fun onResponse(response: TSaveBatchTopicResponse) {
                    if (context == null) {
                        return
                    }
                    // Any status other than 1 shows the server's message and leaves the local
                    // table untouched.
                    if (response.status != 1) {
                        context.showShortToast(response.error_description)
                    } else {
                        context.showShortToast(context.getString(R.string.topic_saved))
                        // the cached sub-topics keep the ticks the server now has
                        for (topic in topics) if (topic.type == ItemType.ITEM) SugarRecord.executeQuery(
                            "update T_SUBTOPIC set CHECKED = ? where COURSEID = ? and BATCHID = ? and SUBTOPICID = ?",
                            if (topic.checked) "1" else "0", courseId.toString(), batchId.toString(), topic.subtopicId.toString())
                        // The delegate is told only after a successful save, and only after the
                        // checked flags for both ticked and unticked items have been written.
                        delegate?.onProgressUpdate()
                    }
                }
            })
            .build()
            .execute()
    }

    override fun onResponse(response: TBatchTopicsResponse) {
        SMALog.d("courses got response from api ")
        if (context == null || delegate == null) {
            return
        }

        when {
            response.status == 1 -> {
                // The string argument is not read by doInBackground.
                BatchAysnTask(context, response).execute("")
            }
            else -> {
                delegate.onError(response.error_description)
            }
        }
    }


    inner class BatchAysnTask internal constructor(
        private val activity: BaseActivity?,
        private val response: TBatchTopicsResponse
    ) :
        AsyncTask<String, Int, Boolean>() {

        override fun doInBackground(vararg params: String): Boolean? {
            // Returning null makes onPostExecute report error_description rather than reload the
            // list.
            if (activity == null || delegate == null) return null

            when {
                response.status != 1 -> {
                    return null
                }
                else -> {
                    try {
                        if (response.topic_subtopics == null || response.topic_subtopics.size < 0) {
                            return true
                        }

                        val topics = response.topic_subtopics
                        // Called once before any topic is written; deleteTTopic runs once after
                        // the loop, so the two calls bracket the upserts.
                        TTopic.updateTopicStatus(courseId, batchId)
                        var totalTopic = 0
                        var completedTopic = 0

                        if (topics.size > 0) {
                            var topic: TTopic?
                            for (apiTopic in topics) {
                                try {
                                    // A topic is matched on topicid, batchid and courseid. The
                                    // first match is reused; with no match, a new TTopic is
                                    // created.
                                    val cursor = SugarRecord.find(
                                        TTopic::class.java,
                                        "topicid = ? and batchid = ? and courseid = ? ",
                                        apiTopic.id.toString() + "",
                                        batchId.toString(),
                                        courseId.toString() + ""
                                    )
                                    if (cursor.size == 0) {
                                        topic = TTopic()
                                        SMALog.d("creating new course ")
                                    } else
                                        topic = cursor[0]

                                    topic?.courseid = courseId
                                    topic?.batchid = batchId
                                    topic?.topicid = apiTopic.id.toLong()
                                    topic?.topic = apiTopic.title
                                    // Every topic row written from this response gets upadted set
                                    // to 1.
                                    topic?.upadted = 1

                                    topic?.save()

                                    // An exception on any subtopic jumps to the per-topic catch,
                                    // so that topic's remaining subtopics are skipped while later
                                    // topics still run.
                                    val subtopics = apiTopic.sub_topics
                                    var subtopic: TSubtopic?
                                    for (sub in subtopics) {
                                        // A subtopic is counted before its lookup and save, so one
                                        // whose save throws still adds to the total.
                                        totalTopic++
                                        val topicCursor = SugarRecord.find(
                                            TSubtopic::class.java,
                                            "subtopicid = ? and topicid = ? and batchid = ? and courseid = ? ",
                                            sub.id.toString(),
                                            apiTopic.id.toString() + "",
                                            batchId.toString(),
                                            courseId.toString() + ""
                                        )
                                        if (topicCursor.size == 0) {
                                            subtopic = TSubtopic()
                                            SMALog.d("creating new course ")
                                        } else
                                            subtopic = topicCursor[0]

                                        subtopic?.courseid = courseId
                                        subtopic?.batchid = batchId
                                        subtopic?.topicid = apiTopic.id.toLong()
                                        subtopic?.subtopicid = sub.id
                                        // The server's completion flag overwrites any tick stored
                                        // locally.
                                        subtopic?.isChecked = sub.isCompleted
                                        subtopic?.topic = sub.title
                                        subtopic?.upadted = 1

                                        subtopic?.save()

                                        if (sub.isCompleted) {
                                            completedTopic++
                                        }
                                    }

                                } catch (e: Exception) {
                                    // A failed topic is logged and the loop continues with the
                                    // next topic.
                                    e.printStackTrace()
                                    SMALog.e(e)
                                }

                            }
                        }

                        val batch = TBatch.getBatch(courseId, batchId)
                        // Example: 10 subtopics with 4 completed gives 4f / 10 = 0.4 stored on the
                        // batch. The Int count is converted to Float first so the division is not
                        // integer division. With zero subtopics, progress is left unchanged.
                        if (totalTopic > 0) {
                            val progress = completedTopic.toFloat() / totalTopic
                            batch?.progress = progress
                            batch?.save()
                        }

                        TTopic.deleteTTopic(courseId, batchId)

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
         * Runs on the main thread. A null result with a delegate reports the error; otherwise the
         * flattened list is rebuilt from the database.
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

            val topicItems = getTopics()
            delegate?.onSuccess(topicItems)

        }
    }
}
