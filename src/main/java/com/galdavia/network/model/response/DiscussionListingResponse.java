/*
 * Wraps a list of discussion summaries read from JSON. The outer object holds the list under the
 * key discussions_list, and Jackson builds one DiscussionsRes per array element by matching its
 * keys to the setters. Unknown keys are skipped only on the outer object, since the annotation
 * sits on it alone.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscussionListingResponse extends ValueObject implements Serializable {
    private List<DiscussionsRes> discussions_list;

    public List<DiscussionsRes> getDiscussions_list() {
        return discussions_list;
    }

    public void setDiscussions_list(List<DiscussionsRes> discussions_list) {
        this.discussions_list = discussions_list;
    }

    /**
     * Has no ignoreUnknown annotation of its own, so an unexpected key inside an element goes to
     * the mapper's unknown-property setting instead of being skipped here.
     */
    public static class DiscussionsRes {
        /**
         * Int fields read 0 when their key is absent, so a missing count and a real zero look the
         * same.
         */
        private int comments;
        private String desc;
        private int id;
        /**
         * Kept as the raw string from the response; nothing here parses it as a date.
         */
        private String modified_at;
        private String photo;
        private String title;
        private int tuser;
        private String user;

        public int getComments() {
            return comments;
        }

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public String getModified_at() {
            return modified_at;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTitle() {
            return title;
        }

        public int getTuser() {
            return tuser;
        }

        public String getUser() {
            return user;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setModified_at(String modified_at) {
            this.modified_at = modified_at;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTuser(int tuser) {
            this.tuser = tuser;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }
}
