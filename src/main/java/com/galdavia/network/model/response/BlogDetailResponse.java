/*
 * Wraps one blog post under the blog_detail key of a response whose other fields come from
 * ValueObject. Jackson fills the nested BlogDetail through its setters and ignores unknown keys at
 * both levels.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BlogDetailResponse extends ValueObject implements Serializable {

    private BlogDetail blog_detail;

    public BlogDetail getBlog_detail() {
        return blog_detail;
    }

    public void setBlog_detail(BlogDetail blog_detail) {
        this.blog_detail = blog_detail;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BlogDetail implements Serializable {
        private String title;
        /**
         * Date and publish stay as the text received; no parsing or time zone handling happens
         * here.
         */
        private String date;
        private String author;
        private String slug;
        private String publish;
        private String blog_cover_photo;
        /**
         * The body is held as one string exactly as sent; any markup in it is left untouched here.
         */
        private String body;
        /**
         * Filled from the JSON key keywords by the annotated setter; left null if that key is
         * missing.
         */
        private List<String> keywordsList;
        /**
         * Reuses BlogListResponse.BlogList, so each related post has the same shape as an entry of
         * the blog list; null if the key is absent, empty if the array is empty.
         */
        private List<BlogListResponse.BlogList> related_blogs;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public String getPublish() {
            return publish;
        }

        public void setPublish(String publish) {
            this.publish = publish;
        }

        public String getBlog_cover_photo() {
            return blog_cover_photo;
        }

        public void setBlog_cover_photo(String blog_cover_photo) {
            this.blog_cover_photo = blog_cover_photo;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public List<String> getKeywordsList() {
            return keywordsList;
        }

        @JsonProperty("keywords")
        public void setKeywordsList(List<String> keywordsList) {
            this.keywordsList = keywordsList;
        }

        public List<BlogListResponse.BlogList> getRelated_blogs() {
            return related_blogs;
        }

        public void setRelated_blogs(List<BlogListResponse.BlogList> related_blogs) {
            this.related_blogs = related_blogs;
        }
    }
}
