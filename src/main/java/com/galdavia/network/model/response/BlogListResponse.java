/*
 * Carries a list of blog entries decoded by Jackson 1.x: the top-level blog_list array becomes
 * BlogList items, each holding one nested Category. Properties bind through getter/setter pairs
 * named after the snake_case JSON keys, and unknown keys are skipped at every level because each
 * of the three classes carries its own ignore-unknown annotation.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BlogListResponse extends ValueObject implements Serializable {
    /**
     * Null when the key is absent and empty for an empty array; element order follows the JSON
     * array.
     */
    private List<BlogList> blog_list;

    public List<BlogList> getBlog_list() {
        return blog_list;
    }

    public void setBlog_list(List<BlogList> blog_list) {
        this.blog_list = blog_list;
    }

    /**
     * One blog entry. Missing numeric keys leave id, highlight and viewtype at 0, and missing text
     * keys leave the strings null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BlogList implements Serializable {
        private String author;
        private String blog_cover_photo;
        /**
         * Nested object; null when the entry has no category key, so reading its title needs a
         * null check first.
         */
        private Category category;
        private String date;
        private long highlight;
        private long id;
        private String publish;
        private String title;
        private int viewtype;

        public String getAuthor() {
            return author;
        }

        public String getBlog_cover_photo() {
            return blog_cover_photo;
        }

        public Category getCategory() {
            return category;
        }

        public String getDate() {
            return date;
        }

        public long getHighlight() {
            return highlight;
        }

        public long getId() {
            return id;
        }

        public String getPublish() {
            return publish;
        }

        public String getTitle() {
            return title;
        }

        public int getViewtype() {
            return viewtype;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setBlog_cover_photo(String blog_cover_photo) {
            this.blog_cover_photo = blog_cover_photo;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setHighlight(long highlight) {
            this.highlight = highlight;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setPublish(String publish) {
            this.publish = publish;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setViewtype(int viewtype) {
            this.viewtype = viewtype;
        }

        /**
         * Category of an entry, an id with its display title; both id fields here are long, so
         * JSON ids above the int range still bind.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Category implements Serializable {
            private String cat_title;
            private long id;

            public String getCat_title() {
                return cat_title;
            }

            public long getId() {
                return id;
            }

            public void setCat_title(String cat_title) {
                this.cat_title = cat_title;
            }

            public void setId(long id) {
                this.id = id;
            }
        }
    }


}
