/*
 * Deserialization target for an assessment list reply with two lists of the same entry type, a
 * report card flag, an id and a title. getAssignments does not return the stored field: it builds
 * a new list from assignments followed by assessplans, dropping null entries and those typed
 * Offline. getAssignmentssss and getAssessplans hand back the raw stored lists, so code that needs
 * every entry, offline ones included, must use them.
 */
package com.galdavia.network.model.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssessmentListResponse extends ValueObject implements Serializable{
    /**
     * Plain ints; an absent key reads as 0.
     */
    private int show_reportcard,rid;
    /**
     * Both lists share the AssignmentRes type so getAssignments can merge them; either may be null
     * when its key is missing.
     */
    private List<AssignmentRes> assessplans,assignments;
    private String ap_title;

    public String getAp_title() {
        return ap_title;
    }

    public List<AssignmentRes> getAssessplans() {
        return assessplans;
    }

    /**
     * Builds a fresh ArrayList on every call, so the result is never null and edits to it do not
     * reach the stored lists, though its elements are the same objects. Kept assignments come
     * first, then kept assessplans, each in its original order.
     */
    public List<AssignmentRes> getAssignments() {
        List<AssignmentRes> assignListMgr = new ArrayList<>();

        // A missing list contributes nothing instead of throwing.
        if(assignments!=null){
            for(AssignmentRes resMgr : assignments){
                if(resMgr == null){
                    continue;
                }

                // TextUtils.isEmpty is true for null or empty, so entries with no type are kept;
                // only a non-empty type equal to Offline in any case is skipped. For example,
                // entries typed offline, null and Online keep the last two.
                if(!TextUtils.isEmpty(resMgr.getType()) && resMgr.getType().equalsIgnoreCase("Offline")){
                    continue;
                }

                assignListMgr.add(resMgr);
            }
        }

        // Same filter as above; duplicates across the two lists are not removed, so an entry
        // present in both appears twice.
        if(assessplans!=null){
            for(AssignmentRes resMgr : assessplans){
                if(resMgr == null){
                    continue;
                }

                if(!TextUtils.isEmpty(resMgr.getType()) && resMgr.getType().equalsIgnoreCase("Offline")){
                    continue;
                }

                assignListMgr.add(resMgr);
            }
        }

        return assignListMgr;
    }

    /**
     * Returns the unfiltered stored list, which may be null or hold null and Offline entries.
     */
    public List<AssignmentRes> getAssignmentssss() {
        return assignments;
    }

    public int getRid() {
        return rid;
    }

    public int getShow_reportcard() {
        return show_reportcard;
    }

    public void setAp_title(String ap_title) {
        this.ap_title = ap_title;
    }

    public void setAssessplans(List<AssignmentRes> assessplans) {
        this.assessplans = assessplans;
    }

    public void setAssignments(List<AssignmentRes> assignments) {
        this.assignments = assignments;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setShow_reportcard(int show_reportcard) {
        this.show_reportcard = show_reportcard;
    }

    /**
     * Serializable as well, which Java serialization of the outer response needs because its lists
     * hold these entries.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AssignmentRes implements Serializable{
        /**
         * Ids, weight and the show flag are ints that default to 0 when absent.
         */
        private int id,ap_id,ak_id,grade_id,weight,show,quizid;
        /**
         * Score, dates, status and type are strings; type is the only field getAssignments
         * inspects.
         */
        private String title,course_name,grade_name,start_date,end_date,score,type,status,url;

        public int getAk_id() {
            return ak_id;
        }

        public int getAp_id() {
            return ap_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getEnd_date() {
            return end_date;
        }

        public int getGrade_id() {
            return grade_id;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public int getId() {
            return id;
        }

        public int getQuizid() {
            return quizid;
        }

        public String getScore() {
            return score;
        }

        public int getShow() {
            return show;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getWeight() {
            return weight;
        }

        public void setAk_id(int ak_id) {
            this.ak_id = ak_id;
        }

        public void setAp_id(int ap_id) {
            this.ap_id = ap_id;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setGrade_id(int grade_id) {
            this.grade_id = grade_id;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setQuizid(int quizid) {
            this.quizid = quizid;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
