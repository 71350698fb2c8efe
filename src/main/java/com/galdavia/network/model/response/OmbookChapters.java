/*
 * Describes one chapter entry as read from JSON, holding its number, id, title, completion
 * criteria and a module page count; keys it doesn't define are skipped.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OmbookChapters implements Serializable {
    /**
     * All four int fields read 0 when their keys are absent, so a chapter_no of 0 may mean the key
     * was missing.
     */
    private int chapter_no;
    private int completion_criteria;
    private int id;
    private int module_page_count;
    private String title;

    public int getChapter_no() {
        return chapter_no;
    }

    public int getCompletion_criteria() {
        return completion_criteria;
    }

    public int getId() {
        return id;
    }

    public int getModule_page_count() {
        return module_page_count;
    }

    public String getTitle() {
        return title;
    }

    public void setChapter_no(int chapter_no) {
        this.chapter_no = chapter_no;
    }

    public void setCompletion_criteria(int completion_criteria) {
        this.completion_criteria = completion_criteria;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModule_page_count(int module_page_count) {
        this.module_page_count = module_page_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
