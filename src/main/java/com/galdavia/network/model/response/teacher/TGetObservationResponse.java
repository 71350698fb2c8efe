/*
 * Binds a response whose single rdict key holds student, course and batch details, scores,
 * comments, file-upload limits, evaluation criteria and uploaded files. Jackson fills the nested
 * Rdict through setters named after the snake_case keys and skips unknown keys at both levels.
 * Only getUploaded_files does more than return its field. It builds a fresh filtered list on each
 * call, so the stored list and the returned one differ whenever an entry lacks a URL.
 */
package com.galdavia.network.model.response.teacher;

import android.text.TextUtils;

import com.galdavia.network.model.request.teacher.EvalCriteria;
import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TGetObservationResponse extends ValueObject implements Serializable {

    /**
     * Within this class the simple name Rdict resolves to the nested class below, which shadows
     * the empty top-level Rdict of the same package. Moving or renaming the nested class would
     * silently switch this field's type.
     */
    private Rdict rdict;

    public Rdict getRdict() {
        return rdict;
    }

    public void setRdict(Rdict rdict) {
        this.rdict = rdict;
    }

    /**
     * Static, so Jackson can build it without an outer instance, and Serializable, so Java
     * serialization of the outer response reaches it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Rdict implements Serializable {

        /**
         * Declared as ArrayList rather than List, so a setter call must pass an ArrayList; Jackson
         * creates one when binding the allowed_file_types array.
         */
        private ArrayList<String> allowed_file_types;
        private long batch_id;
        private long course_id;
        private String course_name;
        /**
         * edit, quiz_eval and show_addon are plain long values that are not interpreted here, and
         * a missing key leaves 0.
         */
        private long edit;
        /**
         * Scores are floats, so fractional results such as 8.5 out of 10 survive binding; nothing
         * here checks that final_score stays at or below max_score.
         */
        private float final_score;
        private float max_score;
        /**
         * The upload limit is text, not a number, so any size comparison needs parsing by the
         * caller.
         */
        private String max_upload_size;
        private long of_ak;
        private long of_assign_id;
        private String overall_comments;
        private long quiz_eval;
        private long r_record;
        private long rubric_id;
        private long show_addon;
        private String student_name;
        private String student_photo;
        private long student_profile_id;
        private String title;
        private String url;
        private List<EvalCriteria> eval_criteria;
        private List<UploadedFiles> uploaded_files;

        public ArrayList<String> getAllowed_file_types() {
            return allowed_file_types;
        }

        public long getBatch_id() {
            return batch_id;
        }

        public long getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public long getEdit() {
            return edit;
        }

        public float getFinal_score() {
            return final_score;
        }

        public float getMax_score() {
            return max_score;
        }

        public String getMax_upload_size() {
            return max_upload_size;
        }

        public long getOf_ak() {
            return of_ak;
        }

        public long getOf_assign_id() {
            return of_assign_id;
        }

        public String getOverall_comments() {
            return overall_comments;
        }

        public long getQuiz_eval() {
            return quiz_eval;
        }

        public long getR_record() {
            return r_record;
        }

        public long getRubric_id() {
            return rubric_id;
        }

        public long getShow_addon() {
            return show_addon;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getStudent_photo() {
            return student_photo;
        }

        public long getStudent_profile_id() {
            return student_profile_id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public List<EvalCriteria> getEval_criteria() {
            return eval_criteria;
        }

        // Returns only the uploaded files that carry a non-empty URL.
        public List<UploadedFiles> getUploaded_files() {
            // A fresh list is built on every call, so changes to it never reach the stored field,
            // and a null stored list yields an empty list. TextUtils.isEmpty treats null and the
            // empty string alike: with stored entries whose URLs are "a.pdf", "" and null, only
            // the first is returned.
            List<UploadedFiles> uploadedFilesList = new ArrayList<>();
            if (uploaded_files != null) {
                for (UploadedFiles file : uploaded_files) {
                    if (!TextUtils.isEmpty(file.getUrl())) {
                        uploadedFilesList.add(file);
                    }
                }
            }

            return uploadedFilesList;
        }

        public void setAllowed_file_types(ArrayList<String> allowed_file_types) {
            this.allowed_file_types = allowed_file_types;
        }

        public void setBatch_id(long batch_id) {
            this.batch_id = batch_id;
        }

        public void setCourse_id(long course_id) {
            this.course_id = course_id;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setEdit(long edit) {
            this.edit = edit;
        }

        public void setFinal_score(float final_score) {
            this.final_score = final_score;
        }

        public void setMax_score(float max_score) {
            this.max_score = max_score;
        }

        public void setMax_upload_size(String max_upload_size) {
            this.max_upload_size = max_upload_size;
        }

        public void setOf_ak(long of_ak) {
            this.of_ak = of_ak;
        }

        public void setOf_assign_id(long of_assign_id) {
            this.of_assign_id = of_assign_id;
        }

        public void setOverall_comments(String overall_comments) {
            this.overall_comments = overall_comments;
        }

        public void setQuiz_eval(long quiz_eval) {
            this.quiz_eval = quiz_eval;
        }

        public void setR_record(long r_record) {
            this.r_record = r_record;
        }

        public void setRubric_id(long rubric_id) {
            this.rubric_id = rubric_id;
        }

        public void setShow_addon(long show_addon) {
            this.show_addon = show_addon;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public void setStudent_photo(String student_photo) {
            this.student_photo = student_photo;
        }

        public void setStudent_profile_id(long student_profile_id) {
            this.student_profile_id = student_profile_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setEval_criteria(List<EvalCriteria> eval_criteria) {
            this.eval_criteria = eval_criteria;
        }

        /**
         * Stores the list as given, unfiltered, since filtering happens only on read. Java
         * serialization writes this unfiltered field, while Jackson output goes through the
         * filtering getter.
         */
        public void setUploaded_files(List<UploadedFiles> uploaded_files) {
            this.uploaded_files = uploaded_files;
        }

    }

}
