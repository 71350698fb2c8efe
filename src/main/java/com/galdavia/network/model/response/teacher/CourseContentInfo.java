/*
 * Models a course-content block as nested Jackson-bound objects, and TLearnerProgressResponse
 * holds one of these as course_content_info. The outer object holds a msg string and a list of
 * course entries, and each course entry holds its own list of module entries. Each level is filled
 * by setters named after the JSON keys. Every level skips unknown keys, and a missing list key
 * leaves its field null rather than empty, so callers walking course_info or modules must handle
 * null.
 */
package com.galdavia.network.model.response.teacher;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseContentInfo {

    private List<CourseInfo> course_info;
    private String msg;

    public List<CourseInfo> getCourse_info() {
        return course_info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCourse_info(List<CourseInfo> course_info) {
        this.course_info = course_info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static so Jackson can build it without an enclosing CourseContentInfo instance; the same
     * holds for the nested Modules.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CourseInfo {

        private String course;
        private String expiry;
        private List<Modules> modules;
        /**
         * An int, so a missing progress key reads as 0; it is separate from the progress field on
         * TLearnerProgressResponse, and nothing here links the two.
         */
        private int progress;
        private String total_time;

        public String getCourse() {
            return course;
        }

        public String getExpiry() {
            return expiry;
        }

        public List<Modules> getModules() {
            return modules;
        }

        public int getProgress() {
            return progress;
        }

        public String getTotal_time() {
            return total_time;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public void setExpiry(String expiry) {
            this.expiry = expiry;
        }

        public void setModules(List<Modules> modules) {
            this.modules = modules;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setTotal_time(String total_time) {
            this.total_time = total_time;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Modules {

            /**
             * Completion criteria, status and time spent are all plain strings, so no format or
             * allowed value is enforced on them.
             */
            private String completion_criteria;
            private long id;
            private String module;
            private String status;
            private String time_spent;

            public String getCompletion_criteria() {
                return completion_criteria;
            }

            public long getId() {
                return id;
            }

            public String getModule() {
                return module;
            }

            public String getStatus() {
                return status;
            }

            public String getTime_spent() {
                return time_spent;
            }

            public void setCompletion_criteria(String completion_criteria) {
                this.completion_criteria = completion_criteria;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setModule(String module) {
                this.module = module;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTime_spent(String time_spent) {
                this.time_spent = time_spent;
            }
        }
    }
}
