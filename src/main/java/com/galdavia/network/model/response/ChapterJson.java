/*
 * Describes one chapter of a course as Jackson 1.x decodes it; CatalogCourseTocResponse and
 * CatalogCourseDetailResponse.Data both hold lists of it. Properties bind through getter/setter
 * names, boolean properties are read through is-prefixed getters, and unknown keys are skipped.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChapterJson implements Serializable {

    /**
     * cid and cno are strings, so any ordering by them through String.compareTo is lexical: "10"
     * comes before "9".
     */
    private String cid;
    private String cno;
    private int completion_criteria;
    /**
     * The key must stay spelled completion_refrence, since Jackson binds it by this exact setter
     * name.
     */
    private int completion_refrence;
    private String delivery_mode;
    private String desc;
    /**
     * A JSON boolean binds here, as it does for minimum_correct_question; a missing key leaves
     * false.
     */
    private boolean gate_questions;
    private int live_session;
    /**
     * Null when the chapter has no lpages key; otherwise one element per array item, in array
     * order.
     */
    private List<Lpages> lpages;
    private boolean minimum_correct_question;
    private int preview;
    /**
     * start_time and start_timestamp are both kept as the strings sent; this class converts
     * neither to a time value.
     */
    private String start_time;
    private String start_timestamp;
    private String title;

    /**
     * The is prefix makes Jackson expose and read this boolean under the key cdn_setting, the same
     * key a getCdn_setting name would give.
     */
    public boolean isCdn_setting() {
        return cdn_setting;
    }

    public void setCdn_setting(boolean cdn_setting) {
        this.cdn_setting = cdn_setting;
    }

    private boolean cdn_setting;

    public String getCid() {
        return cid;
    }

    public String getCno() {
        return cno;
    }

    public int getCompletion_criteria() {
        return completion_criteria;
    }

    public int getCompletion_refrence() {
        return completion_refrence;
    }

    public String getDelivery_mode() {
        return delivery_mode;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isGate_questions() {
        return gate_questions;
    }

    public int getLive_session() {
        return live_session;
    }

    public List<Lpages> getLpages() {
        return lpages;
    }

    public boolean isMinimum_correct_question() {
        return minimum_correct_question;
    }

    public int getPreview() {
        return preview;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    public void setCompletion_criteria(int completion_criteria) {
        this.completion_criteria = completion_criteria;
    }

    public void setCompletion_refrence(int completion_refrence) {
        this.completion_refrence = completion_refrence;
    }

    public void setDelivery_mode(String delivery_mode) {
        this.delivery_mode = delivery_mode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGate_questions(boolean gate_questions) {
        this.gate_questions = gate_questions;
    }

    public void setLive_session(int live_session) {
        this.live_session = live_session;
    }

    public void setLpages(List<Lpages> lpages) {
        this.lpages = lpages;
    }

    public void setMinimum_correct_question(boolean minimum_correct_question) {
        this.minimum_correct_question = minimum_correct_question;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStart_timestamp(String start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
