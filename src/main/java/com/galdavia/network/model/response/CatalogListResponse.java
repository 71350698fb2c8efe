/*
 * Decodes a catalog listing with Jackson 1.x: category becomes CCatalogRes entries, each with
 * nested CSubCatalogRes sub-categories, and courses becomes CCourseRes entries, alongside a type
 * value and an unread_notifications count. Every class ignores keys it does not declare and binds
 * through getter/setter pairs named after the snake_case keys. CCourseRes also defines a natural
 * order on its order field, so Collections.sort or a sorted collection arranges courses in
 * ascending order without a comparator, while categories and sub-categories have no such ordering
 * and keep their JSON array order.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogListResponse extends ValueObject implements Serializable {
    /**
     * Null when the key is absent; element order follows the JSON array.
     */
    private List<CCatalogRes> category;
    private List<CCourseRes> courses;
    private int type;

    public int getUnread_notifications() {
        return unread_notifications;
    }

    public void setUnread_notifications(int unread_notifications) {
        this.unread_notifications = unread_notifications;
    }

    /**
     * Declared after its accessors; binding uses the method names, so placement has no effect. A
     * missing key reads as 0.
     */
    private int unread_notifications;

    public List<CCatalogRes> getCategory() {
        return category;
    }

    public List<CCourseRes> getCourses() {
        return courses;
    }

    public int getType() {
        return type;
    }

    public void setCategory(List<CCatalogRes> category) {
        this.category = category;
    }

    public void setCourses(List<CCourseRes> courses) {
        this.courses = courses;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * One top-level category; its order value is carried as delivered and nothing here sorts
     * categories by it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CCatalogRes implements Serializable {
        private long id;
        private String image;
        private long order;

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public long getOrder() {
            return order;
        }

        public List<CSubCatalogRes> getSub_category() {
            return sub_category;
        }

        public String getTitle() {
            return title;
        }

        public int getViewtype() {
            return viewtype;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setOrder(long order) {
            this.order = order;
        }

        public void setSub_category(List<CSubCatalogRes> sub_category) {
            this.sub_category = sub_category;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setViewtype(int viewtype) {
            this.viewtype = viewtype;
        }

        /**
         * Nested list of sub-categories; null when the payload gives this category none.
         */
        private List<CSubCatalogRes> sub_category;
        private String title;
        private int viewtype;

        /**
         * Sub-category with the same id, image, order and title shape as its parent, but with no
         * viewtype and no further nesting.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class CSubCatalogRes implements Serializable {
            private long id;
            private String image;
            private long order;
            private String title;

            public long getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public long getOrder() {
                return order;
            }

            public String getTitle() {
                return title;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setOrder(long order) {
                this.order = order;
            }

            public void setTitle(String title) {
                this.title = title;
            }

        }
    }

    /**
     * One course row. It is comparable on order alone, so two courses with equal order compare as
     * 0 even when their ids differ, and a TreeSet of CCourseRes keeps just one of them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CCourseRes implements Comparable<CCourseRes>, Serializable {
        private String author;
        private long category;

        public String getAuthor() {
            return author;
        }

        public long getCategory() {
            return category;
        }

        public String getCategory_title() {
            return category_title;
        }

        public String getCurrency() {
            return currency;
        }

        public int getDisplay_as_free() {
            return display_as_free;
        }

        /**
         * free_course is a long here but an int in CatalogCourseDetailResponse.Data, so copying
         * between the two needs a cast.
         */
        public long getFree_course() {
            return free_course;
        }

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getOne_click_enrollment() {
            return one_click_enrollment;
        }

        public long getOrder() {
            return order;
        }

        public long getPrice() {
            return price;
        }

        public long getSub_category() {
            return sub_category;
        }

        public String getSub_category_title() {
            return sub_category_title;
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

        public void setCategory(long category) {
            this.category = category;
        }

        public void setCategory_title(String category_title) {
            this.category_title = category_title;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDisplay_as_free(int display_as_free) {
            this.display_as_free = display_as_free;
        }

        public void setFree_course(long free_course) {
            this.free_course = free_course;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setOne_click_enrollment(String one_click_enrollment) {
            this.one_click_enrollment = one_click_enrollment;
        }

        public void setOrder(long order) {
            this.order = order;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public void setSub_category(long sub_category) {
            this.sub_category = sub_category;
        }

        public void setSub_category_title(String sub_category_title) {
            this.sub_category_title = sub_category_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setViewtype(int viewtype) {
            this.viewtype = viewtype;
        }

        private String category_title;
        private String currency;
        private int display_as_free;
        private long free_course;
        private long id;
        private String image;
        private String one_click_enrollment;
        private long order;
        /**
         * Bound as long; the currency text sits in currency and no conversion happens here.
         */
        private long price;
        private long sub_category;
        private String sub_category_title;
        private String title;
        private int viewtype;

        /**
         * Subtracts the other course's order from this one and narrows the long result to int,
         * giving ascending order: with this.order 7 and the other's 3, 7 - 3 = 4 and this course
         * sorts after; swapped, -4 puts it first; equal orders give 0. A null argument throws
         * NullPointerException on the field read.
         */
        @Override
        public int compareTo(CCourseRes cCourseRes) {
            return (int) (order - cCourseRes.order);
        }
    }
}
