/*
 * Models the body of a course book as read from JSON: a chapter list, course-level completion and
 * traversal settings, an access block and a table of contents. The table of contents nests the
 * chapter entries and a StudentData block holding completed and pending module ids, the last
 * accessed chapter and page, progress and time spent. Each class here skips unknown keys, and each
 * nested class implements Serializable so it can travel inside a serialized OmbookRes.
 * TimeSpentMap alone accepts arbitrary keys, gathering them into a map.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OmbookRes implements Serializable {
    /**
     * Null rather than empty when the chapter_json key is missing.
     */
    private List<ChapterJson> chapter_json;
    /**
     * course_completion_criteria, course_traversal and ignore_completion_criteria fall back to 0
     * or false when their keys are absent.
     */
    private int course_completion_criteria;
    private int course_traversal;
    private HasContentAccess has_content_access;
    private boolean ignore_completion_criteria;
    private TocJson toc_json;

    public List<ChapterJson> getChapter_json() {
        return chapter_json;
    }

    public int getCourse_completion_criteria() {
        return course_completion_criteria;
    }

    public int getCourse_traversal() {
        return course_traversal;
    }

    public HasContentAccess getHas_content_access() {
        return has_content_access;
    }

    public TocJson getToc_json() {
        return toc_json;
    }

    public boolean isIgnore_completion_criteria() {
        return ignore_completion_criteria;
    }

    public void setChapter_json(List<ChapterJson> chapter_json) {
        this.chapter_json = chapter_json;
    }

    public void setCourse_completion_criteria(int course_completion_criteria) {
        this.course_completion_criteria = course_completion_criteria;
    }

    public void setCourse_traversal(int course_traversal) {
        this.course_traversal = course_traversal;
    }

    public void setHas_content_access(HasContentAccess has_content_access) {
        this.has_content_access = has_content_access;
    }

    public void setIgnore_completion_criteria(boolean ignore_completion_criteria) {
        this.ignore_completion_criteria = ignore_completion_criteria;
    }

    public void setToc_json(TocJson toc_json) {
        this.toc_json = toc_json;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HasContentAccess implements Serializable {
        private String error_info;
        /**
         * Defaults to false when absent, so a response without this key reads as no access.
         */
        private boolean has_access;
        /**
         * Kept as an unparsed String, like batch_start_date below; callers must parse it before
         * comparing dates.
         */
        private String self_study_expiry_date;

        public String getError_info() {
            return error_info;
        }

        public String getSelf_study_expiry_date() {
            return self_study_expiry_date;
        }

        public boolean isHas_access() {
            return has_access;
        }

        public void setError_info(String error_info) {
            this.error_info = error_info;
        }

        public void setHas_access(boolean has_access) {
            this.has_access = has_access;
        }

        public void setSelf_study_expiry_date(String self_study_expiry_date) {
            this.self_study_expiry_date = self_study_expiry_date;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TocJson implements Serializable {
        private String batch_start_date;
        private String course_name;
        private List<OmbookChapters> ombook_chapters;
        private StudentData student_data;
        private int traversal_rule;

        public String getBatch_start_date() {
            return batch_start_date;
        }

        public String getCourse_name() {
            return course_name;
        }

        public List<OmbookChapters> getOmbook_chapters() {
            return ombook_chapters;
        }

        public StudentData getStudent_data() {
            return student_data;
        }

        public int getTraversal_rule() {
            return traversal_rule;
        }

        public void setBatch_start_date(String batch_start_date) {
            this.batch_start_date = batch_start_date;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setOmbook_chapters(List<OmbookChapters> ombook_chapters) {
            this.ombook_chapters = ombook_chapters;
        }

        public void setStudent_data(StudentData student_data) {
            this.student_data = student_data;
        }

        public void setTraversal_rule(int traversal_rule) {
            this.traversal_rule = traversal_rule;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StudentData implements Serializable {
        /**
         * completed_modules and pending_evaluation_modules are null when absent; their ids arrive
         * as Integer objects, so unboxing a null element would throw.
         */
        private List<Integer> completed_modules;
        private LastAccess last_access;
        private List<Integer> pending_evaluation_modules;
        private int progress;
        private TimeSpentMap time_spent;

        public List<Integer> getCompleted_modules() {
            return completed_modules;
        }

        public LastAccess getLast_access() {
            return last_access;
        }

        public List<Integer> getPending_evaluation_modules() {
            return pending_evaluation_modules;
        }

        public int getProgress() {
            return progress;
        }

        public TimeSpentMap getTime_spent() {
            return time_spent;
        }

        public void setCompleted_modules(List<Integer> completed_modules) {
            this.completed_modules = completed_modules;
        }

        public void setLast_access(LastAccess last_access) {
            this.last_access = last_access;
        }

        public void setPending_evaluation_modules(List<Integer> pending_evaluation_modules) {
            this.pending_evaluation_modules = pending_evaluation_modules;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setTime_spent(TimeSpentMap time_spent) {
            this.time_spent = time_spent;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class LastAccess implements Serializable {
            /**
             * Both ids are Strings, while OmbookChapters holds its id as an int, so matching
             * chapter_id against a chapter needs a conversion.
             */
            private String chapter_id;
            private String pid;

            public String getChapter_id() {
                return chapter_id;
            }

            public String getPid() {
                return pid;
            }

            public void setChapter_id(String chapter_id) {
                this.chapter_id = chapter_id;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class TimeSpentMap implements Serializable {
            /**
             * Starts as an empty HashMap so the any-setter below can add keys without a null
             * check.
             */
            private Map<String, Long> entries = new HashMap<>();

            /**
             * Returns the live map, so changes made through it alter this object's entries.
             */
            public Map<String, Long> getEntries() {
                return this.entries;
            }

            /**
             * Jackson passes here each key of the time_spent object that has no setter of its own;
             * for {"12": 340, "15": 90} the map ends with "12" to 340 and "15" to 90. A repeated
             * key overwrites the earlier value, and a key named entries goes to setEntries
             * instead. Values go into whatever map setEntries last installed, so setEntries(null)
             * would make the next put throw NullPointerException.
             */
            @JsonAnySetter
            public void setDynamicProperty(String key, Long value) {
                this.entries.put(key, value);
            }

            public void setEntries(Map<String, Long> entries) {
                this.entries = entries;
            }
        }
    }
}
