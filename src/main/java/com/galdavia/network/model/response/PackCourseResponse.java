/*
 * Describes a course pack as read from JSON: counters and flags for the pack, content access
 * details, pack settings and a list of PackOMBook entries, one per item in the pack. Jackson
 * builds the nested CoursePackSettings and PackOMBook objects from nested JSON objects through
 * their setters and attaches them here. Nothing is computed, so every getter returns exactly what
 * was set. Integer flags such as activated, limited and show_ombook sit beside real booleans such
 * as show_pack_settings, and both kinds read 0 or false when their keys are missing.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackCourseResponse extends ValueObject
        implements Serializable {
    /**
     * Stored as an int, not a boolean, so callers compare it with numbers; no value is interpreted
     * inside this class.
     */
    private int activated;
    private CourseContentAccess content_access_details;
    private CoursePackSettings course_pack_settings;
    private int course_progress;
    /**
     * A real boolean; if the JSON omits it, it reads false.
     */
    private boolean ignore_completion_criteria;
    private int limited;
    private int number_of_courses;
    /**
     * Null when the JSON has no ombook key; an empty JSON array gives an empty list instead.
     */
    private List<PackOMBook> ombook;
    private int show_ombook;
    private boolean show_pack_settings;
    /**
     * number_of_courses and total_courses arrive as separate keys; this class never relates them
     * to each other or to the size of ombook.
     */
    private int total_courses;

    /**
     * Pack-wide settings made of three integers. Unlike the other nested types it has no
     * ignoreUnknown annotation, so whether an unexpected key inside its JSON object is tolerated
     * depends on the mapper's own configuration.
     */
    public static class CoursePackSettings {
        private int course_access;
        private int max_activation;
        private int open_course_default;

        public int getCourse_access() {
            return this.course_access;
        }

        public int getMax_activation() {
            return this.max_activation;
        }

        public int getOpen_course_default() {
            return this.open_course_default;
        }

        public void setCourse_access(int courseAccess) {
            this.course_access = courseAccess;
        }

        public void setMax_activation(int maxActivation) {
            this.max_activation = maxActivation;
        }

        public void setOpen_course_default(int openCourseDefault) {
            this.open_course_default = openCourseDefault;
        }
    }

    /**
     * One item of the pack. It links to a course by course_id and sub_course_id, to a batch by
     * batch_id, and to its own content by ombook_id and ombook_version; the remaining ints hold
     * per-item rules and state, each 0 if absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PackOMBook implements Serializable {
        private int active;
        private int batch_id;
        private int completion_rule;
        private int course_access;
        private int course_id;
        private int duration;
        private int lock;
        private String name;
        private int ombook_id;
        private int ombook_version;
        /**
         * Per-item progress, kept apart from the pack-wide course_progress on the outer class.
         */
        private int progress;
        private int started;
        private int sub_course_id;
        private String thumbnail;
        /**
         * traversal_rule, completion_rule and lock are plain ints; no rule is enforced or
         * interpreted inside this class.
         */
        private int traversal_rule;

        public int getActive() {
            return active;
        }

        public int getBatch_id() {
            return batch_id;
        }

        public int getCompletion_rule() {
            return completion_rule;
        }

        public int getCourse_access() {
            return course_access;
        }

        public int getCourse_id() {
            return course_id;
        }

        public int getDuration() {
            return duration;
        }

        public int getLock() {
            return lock;
        }

        public String getName() {
            return name;
        }

        public int getOmbook_id() {
            return ombook_id;
        }

        public int getOmbook_version() {
            return ombook_version;
        }

        public int getProgress() {
            return progress;
        }

        public int getStarted() {
            return started;
        }

        public int getSub_course_id() {
            return sub_course_id;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getTraversal_rule() {
            return traversal_rule;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public void setBatch_id(int batchId) {
            this.batch_id = batchId;
        }

        public void setCompletion_rule(int completionRule) {
            this.completion_rule = completionRule;
        }

        public void setCourse_access(int courseAccess) {
            this.course_access = courseAccess;
        }

        public void setCourse_id(int courseId) {
            this.course_id = courseId;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOmbook_id(int ombookId) {
            this.ombook_id = ombookId;
        }

        public void setOmbook_version(int ombookVersion) {
            this.ombook_version = ombookVersion;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setStarted(int started) {
            this.started = started;
        }

        public void setSub_course_id(int subCourseId) {
            this.sub_course_id = subCourseId;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setTraversal_rule(int traversalRule) {
            this.traversal_rule = traversalRule;
        }
    }

    /**
     * Getters return fields as stored; getOmbook hands out the list itself, so a caller's changes
     * to it are seen by every other holder of this response.
     */
    public int getActivated() {
        return this.activated;
    }

    public CourseContentAccess getContent_access_details() {
        return this.content_access_details;
    }

    public CoursePackSettings getCourse_pack_settings() {
        return this.course_pack_settings;
    }

    public int getCourse_progress() {
        return this.course_progress;
    }

    public int getLimited() {
        return this.limited;
    }

    public int getNumber_of_courses() {
        return this.number_of_courses;
    }

    public List<PackOMBook> getOmbook() {
        return this.ombook;
    }

    public int getShow_ombook() {
        return this.show_ombook;
    }

    public int getTotal_courses() {
        return this.total_courses;
    }

    public boolean isIgnore_completion_criteria() {
        return this.ignore_completion_criteria;
    }

    public boolean isShow_pack_settings() {
        return this.show_pack_settings;
    }

    public void setActivated(int activated) {
        this.activated = activated;
    }

    /**
     * The parameter is named after its type, but the JSON key still comes from the setter name,
     * content_access_details.
     */
    public void setContent_access_details(CourseContentAccess courseContentAccess) {
        this.content_access_details = courseContentAccess;
    }

    public void setCourse_pack_settings(CoursePackSettings coursePackSettings) {
        this.course_pack_settings = coursePackSettings;
    }

    public void setCourse_progress(int courseProgress) {
        this.course_progress = courseProgress;
    }

    public void setIgnore_completion_criteria(boolean ignoreCompletionCriteria) {
        this.ignore_completion_criteria = ignoreCompletionCriteria;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    public void setNumber_of_courses(int numberOfCourses) {
        this.number_of_courses = numberOfCourses;
    }

    public void setOmbook(List<PackOMBook> ombook) {
        this.ombook = ombook;
    }

    public void setShow_ombook(int showOmbook) {
        this.show_ombook = showOmbook;
    }

    public void setShow_pack_settings(boolean showPackSettings) {
        this.show_pack_settings = showPackSettings;
    }

    public void setTotal_courses(int totalCourses) {
        this.total_courses = totalCourses;
    }
}
