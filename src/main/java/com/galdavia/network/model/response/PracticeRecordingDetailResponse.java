/*
 * Wraps the details of one practice recording, read from JSON under the single key record_details.
 * The nested RecordDetails holds the recording's id, its course and grade, the student's file and
 * comments, the instructor's written and audio feedback, and submission counters and permission
 * flags. Nothing is derived or checked: each getter returns what Jackson set. Keys with no
 * matching setter are skipped at both levels.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PracticeRecordingDetailResponse extends ValueObject
        implements Serializable {
    /**
     * Null if the JSON has no record_details object, so callers must check it before reading any
     * of its fields.
     */
    private RecordDetails record_details;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RecordDetails implements Serializable {
        /**
         * can_revert and can_submit are ints, not booleans, so they are compared with numbers;
         * missing keys leave them 0.
         */
        private int can_revert;
        private int can_submit;
        private int course_id;
        private String course_title;
        /**
         * grade_id and grade_name arrive as separate keys and are not checked against each other
         * here.
         */
        private int grade_id;
        private String grade_name;
        private int id;
        /**
         * Kept as a string; whatever it holds is passed through unparsed.
         */
        private String instructor_audio_feedback;
        private String instructor_comments;
        /**
         * The three counters are independent keys. This class never computes available from
         * allowed minus submitted, so with allowed 3 and submitted 1, available is still only what
         * the server sent.
         */
        private int no_of_practice_record_submitted;
        private int no_of_submission_allowed;
        private int no_of_submission_available;
        /**
         * A string, not a date type, so its format is whatever the server sends and no parsing
         * happens here.
         */
        private String recorded_on;
        private String student_comments;
        /**
         * Like instructor_audio_feedback, stored as an unparsed string.
         */
        private String students_recorded_file;

        /**
         * Every getter below returns its field unchanged; a string field is null and an int field
         * 0 when its key was absent.
         */
        public int getCan_revert() {
            return this.can_revert;
        }

        public int getCan_submit() {
            return this.can_submit;
        }

        public int getCourse_id() {
            return this.course_id;
        }

        public String getCourse_title() {
            return this.course_title;
        }

        public int getGrade_id() {
            return this.grade_id;
        }

        public String getGrade_name() {
            return this.grade_name;
        }

        public int getId() {
            return this.id;
        }

        public String getInstructor_audio_feedback() {
            return this.instructor_audio_feedback;
        }

        public String getInstructor_comments() {
            return this.instructor_comments;
        }

        public int getNo_of_practice_record_submitted() {
            return this.no_of_practice_record_submitted;
        }

        public int getNo_of_submission_allowed() {
            return this.no_of_submission_allowed;
        }

        public int getNo_of_submission_available() {
            return this.no_of_submission_available;
        }

        public String getRecorded_on() {
            return this.recorded_on;
        }

        public String getStudent_comments() {
            return this.student_comments;
        }

        public String getStudents_recorded_file() {
            return this.students_recorded_file;
        }

        public void setCan_revert(int canRevert) {
            this.can_revert = canRevert;
        }

        public void setCan_submit(int canSubmit) {
            this.can_submit = canSubmit;
        }

        public void setCourse_id(int courseId) {
            this.course_id = courseId;
        }

        public void setCourse_title(String courseTitle) {
            this.course_title = courseTitle;
        }

        public void setGrade_id(int gradeId) {
            this.grade_id = gradeId;
        }

        public void setGrade_name(String gradeName) {
            this.grade_name = gradeName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInstructor_audio_feedback(String instructorAudioFeedback) {
            this.instructor_audio_feedback = instructorAudioFeedback;
        }

        public void setInstructor_comments(String instructorComments) {
            this.instructor_comments = instructorComments;
        }

        public void setNo_of_practice_record_submitted(int noOfPracticeRecordSubmitted) {
            this.no_of_practice_record_submitted = noOfPracticeRecordSubmitted;
        }

        public void setNo_of_submission_allowed(int noOfSubmissionAllowed) {
            this.no_of_submission_allowed = noOfSubmissionAllowed;
        }

        public void setNo_of_submission_available(int noOfSubmissionAvailable) {
            this.no_of_submission_available = noOfSubmissionAvailable;
        }

        public void setRecorded_on(String recordedOn) {
            this.recorded_on = recordedOn;
        }

        public void setStudent_comments(String studentComments) {
            this.student_comments = studentComments;
        }

        public void setStudents_recorded_file(String studentsRecordedFile) {
            this.students_recorded_file = studentsRecordedFile;
        }
    }

    public RecordDetails getRecord_details() {
        return this.record_details;
    }

    public void setRecord_details(RecordDetails recordDetails) {
        this.record_details = recordDetails;
    }
}
