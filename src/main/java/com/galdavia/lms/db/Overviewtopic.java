/*
 * Stores one topic row of a course overview through Sugar ORM, tagged with gradeid and courseid
 * and carrying course names and a course type. Subtopics are kept as one serialized string.
 * setTopic_subtopic writes that string from a list, and getTopic_subtopic turns it back into a
 * list, returning an empty list when nothing is stored.
 */
package com.galdavia.lms.db;

import android.text.TextUtils;

import com.galdavia.network.APIUtil;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class Overviewtopic extends SugarRecord {

    private int coursetype;
    private String parentcoursename;
    private String course_name;
    private String topic;
    /**
     * This is the serialized form of the subtopic list, so it should be read and written only
     * through the list accessors.
     */
    private String topic_subtopic;
    private int gradeid;
    private int courseid;
    /**
     * getId returns this field rather than SugarRecord's id.
     */
    Long id;

    @Override
    public Long getId() {
        return id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public int getCourseid() {
        return courseid;
    }

    public String getParentcoursename() {
        return parentcoursename;
    }

    public int getCoursetype() {
        return coursetype;
    }


    public int getGradeid() {
        return gradeid;
    }

    public String getTopic() {
        return topic;
    }

    public List<String> getTopic_subtopic() {
        List<String> arr = new ArrayList<String>();
            // TextUtils.isEmpty is true for null or zero-length text, so a row with no subtopics
            // yields a fresh empty list instead of going through APIUtil.getListFromString.
            if (TextUtils.isEmpty(topic_subtopic))
                return arr;
            else
                return APIUtil.getListFromString(topic_subtopic);

    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setParentcoursename(String parentcoursename) {
        this.parentcoursename = parentcoursename;
    }

    public void setCoursetype(int coursetype) {
        this.coursetype = coursetype;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * There is no null or empty check here, unlike Option.setSupportedfiles, so every call
     * overwrites the stored string.
     */
    public void setTopic_subtopic(List<String> topic_subtopic) {
        this.topic_subtopic = APIUtil.createJsonFromModel(topic_subtopic);
    }
}
