/*
 * Stores one answer option of a question as a Sugar ORM row, linked to its question, quiz, course
 * and book page by integer ids. Apart from plain getters and setters, it keeps the supported file
 * list as one serialized string, converting it in the setter and the getter. compareTo orders
 * options by saindex, so a list of options can be sorted with Collections.sort. Serializable lets
 * an option travel through Java serialization.
 */
package com.galdavia.lms.db;

import com.galdavia.network.APIUtil;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class Option extends SugarRecord implements Serializable, Comparable<Option>{

    /**
     * These linking ids are ints and read as 0 when never set.
     */
    private int qid, parentqid, gradeid, quizid;
    private String feedback;
    private String text;
    private String chunkid;
    private String file;
    private String answer;
    /**
     * The file list is kept as one string built from a list, so it fits a single column; see
     * setSupportedfiles and getSupportedfiles.
     */
    private String supportedfiles;
    private String student_answer;
    private String deleteurl;
    private String cid;
    /**
     * This package-private field is not read by any method here, because getId below returns
     * SugarRecord's id instead.
     */
    Long id;

    private int courseid, subcourseid;
    private int ombookpageid, ombookpage;
    private int oid, ombookid, submission, nooffiles, maxsizeinmb, saindex;
    /**
     * This position value is reached through getIndex and setIndex, but sorting uses saindex, not
     * this field.
     */
    private int oindex;

    public String getAnswer() {
        return answer;
    }

    public String getChunkid() {
        return chunkid;
    }

    public String getCid() {
        return cid;
    }

    public int getCourseid() {
        return courseid;
    }

    public String getDeleteurl() {
        return deleteurl;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFile() {
        return file;
    }

    public int getGradeid() {
        return gradeid;
    }

    /**
     * Delegates to SugarRecord rather than returning the local id field, so it reports the id the
     * ORM assigns on save.
     */
    @Override
    public Long getId() {
        return super.getId();
    }

    public int getIndex() {
        return oindex;
    }

    public int getMaxsizeinmb() {
        return maxsizeinmb;
    }

    public int getNooffiles() {
        return nooffiles;
    }

    public int getOid() {
        return oid;
    }

    public int getOmbookid() {
        return ombookid;
    }

    public int getOmbookpage() {
        return ombookpage;
    }

    public int getOmbookpageid() {
        return ombookpageid;
    }


    public int getParentqid() {
        return parentqid;
    }

    public int getQid() {
        return qid;
    }

    public int getQuizid() {
        return quizid;
    }

    public int getSaindex() {
        return saindex;
    }

    public String getStudent_answer() {
        return student_answer;
    }

    public int getSubcourseid() {
        return subcourseid;
    }

    public int getSubmission() {
        return submission;
    }

    /**
     * Rebuilds the list from the stored string with APIUtil.getListFromString; edits to the
     * returned list do not change the stored string unless the list is passed back through
     * setSupportedfiles.
     */
    public List<String> getSupportedfiles() {
        return APIUtil.getListFromString(supportedfiles);
    }

    public String getText() {
        return text;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setChunkid(String chunkid) {
        this.chunkid = chunkid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setDeleteurl(String deleteurl) {
        this.deleteurl = deleteurl;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }


    public void setIndex(int index) {
        this.oindex = index;
    }

    public void setMaxsizeinmb(int maxsizeinmb) {
        this.maxsizeinmb = maxsizeinmb;
    }

    public void setNooffiles(int nooffiles) {
        this.nooffiles = nooffiles;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public void setOmbookid(int ombookid) {
        this.ombookid = ombookid;
    }

    public void setOmbookpage(int ombookpage) {
        this.ombookpage = ombookpage;
    }

    public void setOmbookpageid(int ombookpageid) {
        this.ombookpageid = ombookpageid;
    }

    public void setParentqid(int parentqid) {
        this.parentqid = parentqid;
    }


    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setQuizid(int quizid) {
        this.quizid = quizid;
    }

    public void setSaindex(int saindex) {
        this.saindex = saindex;
    }

    public void setStudent_answer(String student_answer) {
        this.student_answer = student_answer;
    }

    public void setSubcourseid(int subcourseid) {
        this.subcourseid = subcourseid;
    }

    public void setSubmission(int submission) {
        this.submission = submission;
    }

    /**
     * A null or empty list is ignored and the previous stored value stays, so passing an empty
     * list never clears the field.
     */
    public void setSupportedfiles(List<String> supportedfiles) {
        if (supportedfiles != null && supportedfiles.size() > 0) {
            // The list is converted with APIUtil.createJsonFromModel and stored as text.
            this.supportedfiles = APIUtil.createJsonFromModel(supportedfiles);
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The output includes saindex and oindex but leaves out linking fields such as courseid,
     * subcourseid and ombookid.
     */
    @Override
    public String toString() {
        return "Option{" +
                "id=" + getId() +
                ", qid=" + qid +
                ", parentqid=" + parentqid +
                ", gradeid=" + gradeid +
                ", quizid=" + quizid +
                ", oindex=" + oindex +

                ", feedback='" + feedback + '\'' +
                ", text='" + text + '\'' +
                ", chunkid='" + chunkid + '\'' +
                ", file='" + file + '\'' +
                ", answer='" + answer + '\'' +
                ", oid=" + oid +

                ", nooffiles=" + nooffiles +
                ", maxsizeinmb=" + maxsizeinmb +
                ", supportedfiles='" + supportedfiles + '\'' +
                ", student_answer='" + student_answer + '\'' +
                ", saindex=" + saindex +
                '}';
    }

    /**
     * Orders options ascending by saindex. For example, an option at saindex 2 compared with one
     * at 5 returns 2 - 5 = -3, so it sorts first. Equal saindex values return 0 and keep their
     * relative order under a stable sort such as Collections.sort.
     */
    @Override
    public int compareTo(Option o) {
        return  saindex -o.saindex;

    }
}
