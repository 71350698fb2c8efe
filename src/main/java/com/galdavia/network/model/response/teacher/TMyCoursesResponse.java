/*
 * Holds a teacher's course list as bound by Jackson 1.x from a JSON response: the top level
 * carries a list of course records, and each record's snake_case getter and setter pairs map onto
 * JSON keys of the same name. BatchRes is a separate flat record of batch fields declared
 * alongside the course record. Both are plain mutable holders with no logic, so whatever the
 * binder or a caller sets is returned unchanged.
 */
package com.galdavia.network.model.response.teacher;

import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * ignoreUnknown lets the response carry keys this class has no property for without the bind
 * failing; only the courses key is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TMyCoursesResponse extends ValueObject implements Serializable {
    /**
     * Stays null when the JSON has no courses key, so callers iterating it need a null check
     * first.
     */
    private List<TCourseRes> courses;

    public List<TCourseRes> getCourses() {
        return courses;
    }

    public void setCourses(List<TCourseRes> courses) {
        this.courses = courses;
    }

    /**
     * One course entry; it needs its own ignoreUnknown because the outer annotation applies only
     * to the class it is placed on, not to nested types.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TCourseRes {
        /**
         * Primitive fields default to 0 or false when their key is missing, so a zero id or batch
         * count can mean absent as well as a real zero.
         */
        private int id;
        private String title;
        private String code;
        private int category_id;
        /**
         * List fields stay null when their key is absent, while an empty JSON array yields an
         * empty list rather than null.
         */
        private List<Integer> delivery_mode;
        private String category;
        private String category_code;
        private String thumbnail;
        private int batch_count;
        private boolean pack_course;
        private List<String> label_json;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCode() {
            return code;
        }

        public int getCategory_id() {
            return category_id;
        }

        public List<Integer> getDelivery_mode() {
            return delivery_mode;
        }

        public String getCategory() {
            return category;
        }

        public String getCategory_code() {
            return category_code;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getBatch_count() {
            return batch_count;
        }

        public boolean isPack_course() {
            return pack_course;
        }

        public List<String> getLabel_json() {
            return label_json;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setDelivery_mode(List<Integer> delivery_mode) {
            this.delivery_mode = delivery_mode;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCategory_code(String category_code) {
            this.category_code = category_code;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setBatch_count(int batch_count) {
            this.batch_count = batch_count;
        }

        public void setPack_course(boolean pack_course) {
            this.pack_course = pack_course;
        }

        public void setLabel_json(List<String> label_json) {
            this.label_json = label_json;
        }
    }

    /**
     * Unlike the course record it carries no ignoreUnknown annotation, so keys it does not declare
     * are handled by whatever the mapper itself is configured to do.
     */
    public static class BatchRes {
        private String batch_name;
        private int batch_type;
        private int id;
        private String location;
        /**
         * Kept as the raw string from the JSON; no date parsing happens here.
         */
        private String next_class_day;

        public String getBatch_name() {
            return batch_name;
        }

        public int getBatch_type() {
            return batch_type;
        }

        public int getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public String getNext_class_day() {
            return next_class_day;
        }

        public void setBatch_name(String batch_name) {
            this.batch_name = batch_name;
        }

        public void setBatch_type(int batch_type) {
            this.batch_type = batch_type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setNext_class_day(String next_class_day) {
            this.next_class_day = next_class_day;
        }
    }
}
