/*
 * Holds one staff comment on a batch as Jackson reads it from JSON: date, time, text and author
 * all stay the raw strings sent, and unknown keys are skipped.
 */
package com.galdavia.network.model.response.teacher;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A staff note on a batch. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchComment implements Serializable {

    private String date;
    private String time;
    private String comments;
    private String comment_user;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCommentUser() {
        return comment_user;
    }

    /**
     * Jackson takes the JSON key comment_user from this setter's name, so renaming the setter
     * stops that field from being filled.
     */
    public void setComment_user(String comment_user) {
        this.comment_user = comment_user;
    }
}
