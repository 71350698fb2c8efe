/*
 * Sugar ORM record describing one chapter of a course for a grade and sub-course. It holds its
 * title, description, delivery mode, completion and lock settings, gate-question flags, start time
 * and two time-spent counters. Apart from toString, it consists only of fields with getters and
 * setters. No method here checks or derives a value, so every rule about these fields lives in the
 * code that reads and writes them.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

public class Chaptertimespend extends SugarRecord {
    /**
     * These ids place the chapter within a course hierarchy; cid and cno below are separate fields
     * that no code here relates to these ids.
     */
    private int ombookid,courseid,subcourseid,gradeid;
    private String cid;
    public String getCid() {
        return cid;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }
    public int getCno() {
        return cno;
    }
    public void setCno(int cno) {
        this.cno = cno;
    }
    private int cno;
    private String title,delivery_mode,desc;
    private int completion_criteria;
    private int completion_refrence;
    /**
     * The local and server counters are stored separately, and nothing in this class adds them or
     * keeps them in step.
     */
    private long timespend,servertimespend;
    private boolean completed;
    private boolean cdn_setting;
    private int locktype;
    private int modulecompletioncriteria;

    public boolean isPendingevaluation() {
        return pendingevaluation;
    }

    public void setPendingevaluation(boolean pendingevaluation) {
        this.pendingevaluation = pendingevaluation;
    }

    private boolean pendingevaluation;
    /**
     * Stored as plain booleans; this class attaches no meaning to their combination.
     */
    private boolean gate_questions, minimum_correct_question;

    /**
     * Both are ints rather than booleans, so their allowed values are set by whoever writes them.
     */
    private int updated, live_session;
    /**
     * The numeric start_timestamp and the string start_time are independent; setting one does not
     * update the other.
     */
    private long start_timestamp;

    /**
     * Package-private field returned by getId below, instead of any id kept by the superclass.
     */
    Long id;
    private String start_time;


    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Sugar ORM needs a no-argument constructor to build rows from the table.
     */
    public Chaptertimespend() {
    }
    public Long getId() {
        return id;
    }
    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getSubcourseid() {
        return subcourseid;
    }

    public void setSubcourseid(int subcourseid) {
        this.subcourseid = subcourseid;
    }

    public int getGradeid() {
        return gradeid;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public String getDelivery_mode() {
        return delivery_mode;
    }

    public void setDelivery_mode(String delivery_mode) {
        this.delivery_mode = delivery_mode;
    }

    public int getCompletion_criteria() {
        return completion_criteria;
    }

    public void setCompletion_criteria(int completion_criteria) {
        this.completion_criteria = completion_criteria;
    }

    public int getCompletion_refrence() {
        return completion_refrence;
    }

    public void setCompletion_refrence(int completion_refrence) {
        this.completion_refrence = completion_refrence;
    }

    public boolean isGate_questions() {
        return gate_questions;
    }

    public void setGate_questions(boolean gate_questions) {
        this.gate_questions = gate_questions;
    }

    public boolean isMinimum_correct_question() {
        return minimum_correct_question;
    }

    public void setMinimum_correct_question(boolean minimum_correct_question) {
        this.minimum_correct_question = minimum_correct_question;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public int getLive_session() {
        return live_session;
    }

    public void setLive_session(int live_session) {
        this.live_session = live_session;
    }

    public int getOmbookid() {
        return ombookid;
    }

    public void setOmbookid(int ombookid) {
        this.ombookid = ombookid;
    }

    public void setTimespend(long timespend) {
        this.timespend = timespend;
    }
    public long getTimespend() {
        return this.timespend;
    }
    public long getServertimespend() {
        return servertimespend;
    }
    public void setServertimespend(long servertimespend) {
        this.servertimespend = servertimespend;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCdn_setting() {
        return cdn_setting;
    }

    public void setCdn_setting(boolean cdn_setting) {
        this.cdn_setting = cdn_setting;
    }

    public int getLocktype() {
        return locktype;
    }

    public void setLocktype(int locktype) {
        this.locktype = locktype;
    }

    public int getModulecompletioncriteria() {
        return modulecompletioncriteria;
    }

    public void setModulecompletioncriteria(int modulecompletioncriteria) {
        this.modulecompletioncriteria = modulecompletioncriteria;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints only ids, counters, completion and lock state. Title, description, cno, timing and
     * gate fields are left out, so two records can print alike while differing in those fields.
     */
    @Override
    public String toString() {
        return "Chaptertimespend{" +
                "ombookid=" + ombookid +
                ", courseid=" + courseid +
                ", subcourseid=" + subcourseid +
                ", gradeid=" + gradeid +
                ", cid='" + cid + '\'' +
                ", timespend=" + timespend +
                ", servertimespend=" + servertimespend +
                ", modulecompletioncriteria=" + modulecompletioncriteria +
                ", completed=" + completed +
                ", locktype=" + locktype +
                ", id=" + getId() +
                '}';
    }
}
