/*
 * Reads one discussion and its comments from a response that also carries ValueObject's fields.
 * The discussion reuses the item type of the listing response, so it has the same shape as a
 * listing row. Each comment binds to the nested CommentsRes through its setters.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A discussion thread with its comments. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscussionDetailResponse extends ValueObject implements Serializable {

    private DiscussionListingResponse.DiscussionsRes discussion;
    /**
     * Null when the comments key is missing and empty when the array is empty, so callers need to
     * handle both cases.
     */
    private List<CommentsRes> comments;

    public DiscussionListingResponse.DiscussionsRes getDiscussion() {
        return discussion;
    }

    public void setDiscussion(DiscussionListingResponse.DiscussionsRes discussion) {
        this.discussion = discussion;
    }

    public List<CommentsRes> getComments() {
        return comments;
    }

    public void setComments(List<CommentsRes> comments) {
        this.comments = comments;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CommentsRes implements Serializable {
        private int id;
        private String text;
        /**
         * User and photo are plain strings, kept as sent.
         */
        private String user;
        private String photo;
        /**
         * The date is kept as the text sent; nothing here parses it.
         */
        private String date;
        /**
         * Both this field and isdelete are read as ints; when a key is missing, its field stays 0.
         */
        private int isedit;
        private int isdelete;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getIsedit() {
            return isedit;
        }

        public void setIsedit(int isedit) {
            this.isedit = isedit;
        }

        public int getIsdelete() {
            return isdelete;
        }

        public void setIsdelete(int isdelete) {
            this.isdelete = isdelete;
        }
    }
}
