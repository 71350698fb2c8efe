/*
 * Carries a course's resource list together with the rules and flags that govern it, as read from
 * JSON with unknown keys ignored, and extends ValueObject, so it also carries whatever state that
 * base type holds. Boolean fields are exposed through is-prefixed getters, which Jackson still
 * maps to the same underscore key, so isCourse_started pairs with the course_started key. Every
 * primitive field falls back to false or 0 when its key is absent.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MultipleOmBookResponse extends ValueObject implements Serializable {
    /**
     * completion_rule and traversal_rule arrive as ints, so the rule names in their comments are
     * not stored here; callers compare against whatever int values the JSON uses.
     */
    private int completion_rule;                    // AllModule, OnlyLastModule
    private CourseContentAccess content_access_details;
    private boolean course_started;
    private boolean ignore_completion_criteria;
    private boolean no_content;
    private int progress;
    /**
     * Null, not an empty list, when the JSON has no resource_list key.
     */
    private List<Resource> resource_list;
    /**
     * Reads 0 when absent, which callers can't tell apart from an id of 0.
     */
    private int select_ombook_id;
    private boolean select_one_ombook;              // used to verify if there is a pop up asking user to select ombook
    private boolean selected;                       // this flag will be made true after selecting the ombook from dialog box
    private int traversal_rule;                     // OrderedTraversal, FreeNavigation, OnlyReports

    public int getCompletion_rule() {
        return completion_rule;
    }

    public CourseContentAccess getContent_access_details() {
        return content_access_details;
    }

    public int getProgress() {
        return progress;
    }

    public List<Resource> getResource_list() {
        return resource_list;
    }

    public int getSelect_ombook_id() {
        return select_ombook_id;
    }

    public int getTraversal_rule() {
        return traversal_rule;
    }

    public boolean isCourse_started() {
        return course_started;
    }

    public boolean isIgnore_completion_criteria() {
        return ignore_completion_criteria;
    }

    public boolean isNo_content() {
        return no_content;
    }

    public boolean isSelect_one_ombook() {
        return select_one_ombook;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCompletion_rule(int completion_rule) {
        this.completion_rule = completion_rule;
    }

    public void setContent_access_details(CourseContentAccess content_access_details) {
        this.content_access_details = content_access_details;
    }

    public void setCourse_started(boolean course_started) {
        this.course_started = course_started;
    }

    public void setIgnore_completion_criteria(boolean ignore_completion_criteria) {
        this.ignore_completion_criteria = ignore_completion_criteria;
    }

    public void setNo_content(boolean no_content) {
        this.no_content = no_content;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setResource_list(List<Resource> resource_list) {
        this.resource_list = resource_list;
    }

    public void setSelect_ombook_id(int select_ombook_id) {
        this.select_ombook_id = select_ombook_id;
    }

    public void setSelect_one_ombook(boolean select_one_ombook) {
        this.select_one_ombook = select_one_ombook;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTraversal_rule(int traversal_rule) {
        this.traversal_rule = traversal_rule;
    }
}
