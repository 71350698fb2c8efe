/*
 * Packages a student's answers to one question for checking. It holds the question id, an
 * evaluated flag, the answer list, a session id, and a nested SaveAnswerDict with batch and page
 * ids.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

import java.util.List;

public class OMBookCheckAnswerRequest {

    private int is_evaluated;
    private String qid;
    private String session_id=SMAPreference.getFromPref("PREF_IS_SESSION_ID","");
    /**
     * Created eagerly so that getSave_answer_dict returns an object ready for its setters, unless
     * setSave_answer_dict was passed null.
     */
    private SaveAnswerDict save_answer_dict = new SaveAnswerDict();
    /**
     * Starts null, since nothing here creates the list.
     */
    private List<String> student_answers;

    public int getIs_evaluated() {
        return is_evaluated;
    }

    public String getQid() {
        return qid;
    }

    public SaveAnswerDict getSave_answer_dict() {
        return save_answer_dict;
    }

    public List<String> getStudent_answers() {
        return student_answers;
    }

    public void setIs_evaluated(int is_evaluated) {
        this.is_evaluated = is_evaluated;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setSave_answer_dict(SaveAnswerDict save_answer_dict) {
        this.save_answer_dict = save_answer_dict;
    }

    public void setStudent_answers(List<String> student_answers) {
        this.student_answers = student_answers;
    }

    /**
     * The class is inner, not static, so each instance holds a reference to an enclosing request.
     * Outside this class it must be created as request.new SaveAnswerDict().
     */
    public class SaveAnswerDict {
        private int batch_id;
        private String page_id;

        public int getBatch_id() {
            return batch_id;
        }

        public String getPage_id() {
            return page_id;
        }

        public void setBatch_id(int batch_id) {
            this.batch_id = batch_id;
        }

        public void setPage_id(String page_id) {
            this.page_id = page_id;
        }
    }
}
