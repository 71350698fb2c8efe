/*
 * Holds a list of practice recordings read from JSON under recordings. Each item is a
 * RecordingsRes summary with an id, title, course and student names, a student photo string, the
 * recording time and a status text.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PracticeRecordingResponse extends ValueObject
        implements Serializable {
    /**
     * Null when the key is missing and empty for an empty JSON array; the getter returns the list
     * itself.
     */
    private List<RecordingsRes> recordings;

    /**
     * Only id is an int. Every other field is a string passed through unparsed, so recorded_on is
     * never turned into a date and status_info is kept as sent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RecordingsRes implements Serializable {
        private String course;
        private int id;
        private String recorded_on;
        private String status_info;
        private String student;
        private String student_photo;
        private String title;

        public String getCourse() {
            return this.course;
        }

        /**
         * Reads 0 when the key is absent, which this class alone cannot tell apart from a real id
         * of 0.
         */
        public int getId() {
            return this.id;
        }

        public String getRecorded_on() {
            return this.recorded_on;
        }

        public String getStatus_info() {
            return this.status_info;
        }

        public String getStudent() {
            return this.student;
        }

        public String getStudent_photo() {
            return this.student_photo;
        }

        public String getTitle() {
            return this.title;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRecorded_on(String recordedOn) {
            this.recorded_on = recordedOn;
        }

        public void setStatus_info(String statusInfo) {
            this.status_info = statusInfo;
        }

        public void setStudent(String student) {
            this.student = student;
        }

        public void setStudent_photo(String studentPhoto) {
            this.student_photo = studentPhoto;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public List<RecordingsRes> getRecordings() {
        return this.recordings;
    }

    public void setRecordings(List<RecordingsRes> recordings) {
        this.recordings = recordings;
    }
}
