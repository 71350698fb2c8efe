/*
 * Loads a catalog course's detail and table of contents, and flattens topic data into
 * Overviewtopic rows. Detail requests report to this view model's own listener methods, which post
 * into catalogList. Table-of-contents requests use an anonymous listener that posts into
 * catalogTocList, so the two results never share a field. Each field holds a (result, error) pair
 * with one side set. The topic helpers only read a detail Data object and return new lists built
 * through saveTopics.
 */
package com.galdavia.lms.catalog.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.VolleyError
import com.galdavia.lms.db.Overviewtopic
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.CatalogCourseDetailAPI
import com.galdavia.network.api.CatalogCourseTocAPI
import com.galdavia.network.model.response.CatalogCourseDetailResponse
import com.galdavia.network.model.response.CatalogCourseTocResponse
import com.galdavia.network.model.response.TopicSubtopic

class CourseDetailViewModel : ViewModel(), SMAVolleyListener<CatalogCourseDetailResponse> {

    val catalogList = MutableLiveData<Pair<CatalogCourseDetailResponse?, VolleyError?>>()
    val catalogTocList = MutableLiveData<Pair<CatalogCourseTocResponse?, VolleyError?>>()

    fun initCategoryDetail(courseId: Long) {
        CatalogCourseDetailAPI.Builder()
            .setCourse_id(courseId)
            .setTag(this)
            .setListener(this)
            .build().execute()
    }

    fun initCategoryToc(courseId: Long) {
        CatalogCourseTocAPI.Builder()
            .setCourse_id(courseId)
            .setTag(this)
            .setListener(object : SMAVolleyListener<CatalogCourseTocResponse> {
                override fun onErrorResponse(error: VolleyError) {
                    catalogTocList.value = Pair(null, error)
                }

                override fun onResponse(t: CatalogCourseTocResponse) {
                    catalogTocList.value = Pair(t, null)
                }
            })
            .build().execute()
    }

    override fun onErrorResponse(error: VolleyError) {
        catalogList.value = Pair(null, error)
    }

    override fun onResponse(t: CatalogCourseDetailResponse) {
        catalogList.value = Pair(t, null)
    }

    /**
     * Each pack course with topics adds one row per topic. A pack course whose topic list is null
     * or empty adds one placeholder row reading "No topics found.". For example, pack A with 2
     * topics and pack B with none gives 3 rows, the last one for B. If there are no pack courses,
     * the list is empty.
     */
    fun getPackCourseTopicsCovered(data: CatalogCourseDetailResponse.Data): List<Overviewtopic> {
    val sectionlist = ArrayList<Overviewtopic>()
            if (data.getPack_course_topics_subtopics() != null && !data.getPack_course_topics_subtopics()
                    .isEmpty()
    ) {
        for (pack_course_topics_subtopic in data.getPack_course_topics_subtopics()) {
            if (pack_course_topics_subtopic.getTopic_subtopic() != null && !pack_course_topics_subtopic.getTopic_subtopic()
                    .isEmpty()
    ) {
        sectionlist.addAll(saveTopics(pack_course_topics_subtopic.getTopic_subtopic(), pack_course_topics_subtopic.getCourse_name()) )
        } else {
            val item = Overviewtopic()
            item.course_name = pack_course_topics_subtopic.getCourse_name()
            item.topic = "No topics found."
            item.parentcoursename = pack_course_topics_subtopic.getCourse_name()
            sectionlist.add(item)
        }
        }
    }
        return sectionlist
    }

    /**
     * Single-course variant: rows get a null parent course name, and a null or empty topic list
     * yields an empty result.
     */
    fun getTopicsCovered(data: CatalogCourseDetailResponse.Data): List<Overviewtopic> {
    val sectionlist = ArrayList<Overviewtopic>()
        if (data.getTopic_subtopic() != null && data.getTopic_subtopic().size > 0
    ) {
        sectionlist.addAll(saveTopics(data.getTopic_subtopic(), null))
        }
        return sectionlist
    }

    /**
     * Each topic becomes one row, kept in input order. Both course_name and topic hold the topic
     * text, and the row carries that topic's subtopics plus the given parent name.
     */
    fun saveTopics(topic_subtopic: List<TopicSubtopic>, parentcoursename: String?): ArrayList<Overviewtopic> {
        val sublist = ArrayList<Overviewtopic>()
        for (i in topic_subtopic.indices) {
            val items = Overviewtopic()
            items.course_name = topic_subtopic[i].getTopic()
            items.topic = topic_subtopic[i].getTopic()
            items.topic_subtopic = topic_subtopic[i].getSubtopics()
            items.parentcoursename = parentcoursename
            sublist.add(items)
        }
        return sublist
    }

}
