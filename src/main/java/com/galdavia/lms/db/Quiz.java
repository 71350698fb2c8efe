/*
 * Quiz is a quiz record persisted through Sugar ORM. It holds the quiz's title, type, dates,
 * marks, score, time limit and attempt counters as flat fields, which are set one by one from
 * outside. Settings are the one nested value: setSettings stores them as JSON text through
 * APIUtil, and getSettings parses that text back into a SettingsMap with Jackson. getId prefers
 * the id assigned by the ORM and otherwise falls back to a local field.
 */
package com.galdavia.lms.db;

import android.text.TextUtils;

import com.galdavia.network.APIUtil;
import com.galdavia.network.model.response.SettingsMap;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.IOException;
import java.io.Serializable;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class Quiz extends SugarRecord implements Serializable {

    /**
     * This id is the fallback for getId when SugarRecord has no id of its own.
     */
    Long id;
    private int has_resume;
    private String quiz_type;
    private int quizid;
    private int gradeid;
    private int akit_id;
    /**
     * settings is the JSON text of a SettingsMap. It is written only by setSettings and read only
     * by getSettings.
     */
    private String settings;
    private String type;
    private String title;
    /**
     * Both dates are kept as plain strings, and nothing in this class parses or compares them.
     */
    private String start_date;
    private String course;
    private float marks;
    /**
     * score is a double, while marks and total_marks are floats.
     */
    private double score;
    private String introduction;
    private int attempts;
    private int qr;
    private String btn_str;
    private String end_date;
    private int show_recorder;
    private int time_limit;
    /**
     * attempts, curr_attmpt and attempts_left are independent fields. Nothing here keeps them
     * consistent, so whoever sets one must update the others.
     */
    private int curr_attmpt;
    private int attempts_left;
    private float total_marks;
    private String criteria;
    private String message;
    private int no_of_questions;
    private String attempts_info;

    public int getAkit_id() {
        return akit_id;
    }

    public int getAttempts() {
        return attempts;
    }

    public String getAttempts_info() {
        return attempts_info;
    }

    public int getAttempts_left() {
        return attempts_left;
    }

    public String getBtn_str() {
        return btn_str;
    }

    public String getCourse() {
        return course;
    }

    public String getCriteria() {
        return criteria;
    }

    public int getCurr_attmpt() {
        return curr_attmpt;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getGradeid() {
        return gradeid;
    }

    public int getHas_resume() {
        return has_resume;
    }

    @Override
    public Long getId() {
        // The superclass id wins when it is non-null. For example, before the ORM assigns an id,
        // super.getId() is null and the local id field is returned, which may itself be null.
        return super.getId() != null ? super.getId() : id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public float getMarks() {
        return marks;
    }

    public String getMessage() {
        return message;
    }

    public int getNo_of_questions() {
        return no_of_questions;
    }

    public int getQr() {
        return qr;
    }

    public String getQuiz_type() {
        return quiz_type;
    }

    public int getQuizid() {
        return quizid;
    }

    public double getScore() {
        return score;
    }

    /**
     * Empty or null text returns null. Otherwise Jackson parses the text into a SettingsMap. Any
     * exception is printed, logged through SMALog.e and swallowed, so null covers both missing
     * settings and bad JSON.
     */
    public SettingsMap getSettings() {

        if(TextUtils.isEmpty(settings)) {
            return null;
        }

        SettingsMap settingsMap = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            settingsMap = mapper.readValue(settings, new TypeReference<SettingsMap>(){});
        } catch (IOException e) {
            e.printStackTrace();
            SMALog.e(e);
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
        return settingsMap;
    }

    public int getShow_recorder() {
        return show_recorder;
    }

    public String getStart_date() {
        return start_date;
    }

    public int getTime_limit() {
        return time_limit;
    }

    public String getTitle() {
        return title;
    }

    public float getTotal_marks() {
        return total_marks;
    }

    public String getType() {
        return type;
    }

    public void setAkit_id(int akit_id) {
        this.akit_id = akit_id;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setAttempts_info(String attempts_info) {
        this.attempts_info = attempts_info;
    }

    public void setAttempts_left(int attempts_left) {
        this.attempts_left = attempts_left;
    }

    public void setBtn_str(String btn_str) {
        this.btn_str = btn_str;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public void setCurr_attmpt(int curr_attmpt) {
        this.curr_attmpt = curr_attmpt;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public void setHas_resume(int has_resume) {
        this.has_resume = has_resume;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMarks(float marks) {
        this.marks = marks;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNo_of_questions(int no_of_questions) {
        this.no_of_questions = no_of_questions;
    }

    public void setQr(int qr) {
        this.qr = qr;
    }

    public void setQuiz_type(String quiz_type) {
        this.quiz_type = quiz_type;
    }

    public void setQuizid(int quizid) {
        this.quizid = quizid;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * A null argument is ignored and the previously stored JSON is kept. Settings therefore cannot
     * be cleared through this setter.
     */
    public void setSettings(SettingsMap settings) {

        if(settings!=null) {
            this.settings = APIUtil.createJsonFromModel(settings);
        }
    }

    public void setShow_recorder(int show_recorder) {
        this.show_recorder = show_recorder;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTime_limit(int time_limit) {
        this.time_limit = time_limit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_marks(float total_marks) {
        this.total_marks = total_marks;
    }

    public void setType(String type) {
        this.type = type;
    }
}
