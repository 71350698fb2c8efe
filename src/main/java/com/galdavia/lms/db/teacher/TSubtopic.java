/*
 * Stores subtopic rows for a course and batch through Sugar ORM, with a topic id, topic text and a
 * checked state; the class defines only field access.
 */
package com.galdavia.lms.db.teacher;

import com.orm.SugarRecord;

public class TSubtopic extends SugarRecord {

    Long id;
    private int courseid;
    private int batchid;
    /**
     * subtopicid and topicid are longs while courseid and batchid are ints, so keep those types
     * when copying values in from other records.
     */
    private long subtopicid;
    private boolean checked;
    private String topic;
    private long topicid;
    /**
     * Same refresh marker as in the other teacher tables, but this class has no update or delete
     * helper that reads it.
     */
    private int upadted;

    @Override
    public Long getId() {
        return id;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getBatchid() {
        return batchid;
    }

    public void setBatchid(int batchid) {
        this.batchid = batchid;
    }

    public long getSubtopicid() {
        return subtopicid;
    }

    public void setSubtopicid(long subtopicid) {
        this.subtopicid = subtopicid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getTopicid() {
        return topicid;
    }

    public void setTopicid(long topicid) {
        this.topicid = topicid;
    }

    public int getUpadted() {
        return upadted;
    }

    public void setUpadted(int upadted) {
        this.upadted = upadted;
    }
}
