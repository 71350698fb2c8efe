/*
 * Sugar ORM record for a topic belonging to a course and batch. It also holds static helpers that
 * mark and delete rows in both T_Topic and T_subtopic, keyed by the same courseid and batchid.
 * updateTopicStatus sets upadted to 0 in both tables, and deleteTTopic removes rows whose upadted
 * is still 0.
 */
package com.galdavia.lms.db.teacher;

import com.orm.SugarRecord;

public class TTopic extends SugarRecord {
    /**
     * Returned by the overridden getId, so it is null until the record has been saved.
     */
    Long id;
    private int batchid;
    private int upadted;
    private long topicid;
    private int courseid;
    private String topic;


    /**
     * Two separate statements, with no transaction in this code: if the second one fails, the
     * T_Topic delete has already taken effect.
     */
    public static void deleteTTopic(int courseId, int batchId) {
        SugarRecord.executeQuery("delete  from T_Topic  where  upadted = 0 and courseid = " + courseId + "  and batchid = " + batchId);
        SugarRecord.executeQuery("delete  from T_subtopic  where  upadted = 0 and courseid = " + courseId + "  and batchid = " + batchId);


    }

    /**
     * Running this before deleteTTopic with the same arguments removes every topic and subtopic of
     * that course and batch unless upadted is set to another value in between.
     */
    public static void updateTopicStatus(int courseId, int batchId) {

        SugarRecord.executeQuery("update T_Topic  set upadted = 0 where courseid = " + courseId + "  and batchid = " + batchId);

        SugarRecord.executeQuery("update T_subtopic  set upadted = 0 where courseid = " + courseId + "  and batchid = " + batchId);

    }


    public int getBatchid() {
        return batchid;
    }

    public int getCourseid() {
        return courseid;
    }

    @Override
    public Long getId() {
        return id;
    }


    public String getTopic() {
        return topic;
    }

    public long getTopicid() {
        return topicid;
    }

    public int getUpadted() {
        return upadted;
    }

    public void setBatchid(int batchid) {
        this.batchid = batchid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopicid(long topicid) {
        this.topicid = topicid;
    }


    public void setUpadted(int upadted) {
        this.upadted = upadted;
    }
}
