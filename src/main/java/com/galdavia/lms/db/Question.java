/*
 * Question is a quiz question row persisted through Sugar ORM. It ties a question to its quiz,
 * grade, course, sub-course and parent question by integer ids. It also keeps the learner's
 * answer, feedback, score and resource fields. The answer and answer feedback are stored as JSON
 * text: setters serialise the typed models through APIUtil, and getters turn the text back into
 * models. Rows are fetched by the static getQuestion lookup, and compareTo orders questions by
 * qindex so that sorting a list puts them in index order.
 */
package com.galdavia.lms.db;

import android.text.TextUtils;

import com.galdavia.network.APIUtil;
import com.galdavia.network.model.response.TakeQuizResponse;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Serializable lets a whole Question travel in a bundle or intent, and Comparable makes
 * Collections.sort order questions by their index.
 */
public class Question extends SugarRecord implements Serializable, Comparable<Question> {


    /**
     * Each constant carries a display label, which getType returns. For example,
     * PARTIALLY_CORRECT.getType() gives "Partially Correct".
     */
    public enum AnswerType {
        CORRECT("Correct"),
        INCORRECT("Incorrect"),
        PARTIALLY_CORRECT("Partially Correct");
        final String id;

        AnswerType(String text) {
            this.id = text;
        }

        public String getType() {
            return this.id;
        }
    }

    /**
     * Numeric codes run from 0 to 4, in declaration order. For example, INCORRECT.getType() is 2
     * and NOT_ATTEMPTED.getType() is 4.
     */
    public enum AnswerIntType {
        DUE(0),
        CORRECT(1),
        INCORRECT(2),
        PARTIALLY_CORRECT(3),
        NOT_ATTEMPTED(4);
        final int id;

        AnswerIntType(int text) {
            this.id = text;
        }

        public int getType() {
            return this.id;
        }
    }

    /**
     * Each constant carries the label text that getType returns. The constant Later keeps its
     * mixed-case name, unlike the others.
     */
    public enum AttemptState {
        Later("Attempt Later"),
        NOT_ATTEMPTED("You havent attempted this question"),
        ATTEMPTED("Attempted");

        final String id;

        AttemptState(String text) {
            this.id = text;
        }

        public String getType() {
            return this.id;
        }
    }


    /**
     * getId is overridden to return this field alone, never SugarRecord's own id. Quiz behaves
     * differently: it prefers the superclass value.
     */
    Long id;
    private int quizid;
    private int courseid;
    private String cid;
    private int gradeid;
    private int subcourseid;
    private int parentqid;
    private int qid;
    private int qindex;
    private int single_choice;
    private String question;
    private String correctanswerfeedback;
    private String incorrectanswerfeedback;
    private int qtype;
    private String answertype;
    private String attemptstat;
    private float marks;
    private String solution;
    private String rlocal;
    private String rchunk;
    private String rzipfilename;
    private String rtitle;
    private String rurl;
    private int rcat;
    private String rzip;
    /**
     * answer holds the JSON form of a TakeQuizResponse.AnswerMap and answerfb holds the JSON form
     * of a list of strings. Read and write them only through the matching getter and setter so the
     * text stays parseable.
     */
    private String answer;
    private String answerfb;
    int bookmark;

    //Teacher
    private String teacher_audio_feedback;
    private String teacher_feedback;
    private String teacher_attachment_feedback;

    private float score;
    private String feedback;
    private int isevaluated;
    private float maxscore;
    int ombookpage;
    private String ombookpageid;
    private int ombookid;
    private String hint;
    private boolean multipart;

    public String getQuestion() {
        return question;
    }

    /**
     * The query is built by concatenating the four ints. parentqid and gradeid are written bare,
     * while quizid and qid are written as quoted literals. There is no ORDER BY, so when several
     * rows match, the first row of the result is returned. An empty result gives null, so callers
     * must check for it.
     */
    public static Question getQuestion(int gradeid, int quizid, int parentqid,int qid) {

        String whereClause = "select * from Question where parentqid = " + parentqid + "  and gradeid = " + gradeid + " and quizid = '" + quizid + "' and qid = '" + qid + "' ";
        List<Question> questions = SugarRecord.findWithQuery(Question.class, whereClause);
        return questions.size() > 0 ? questions.get(0) : null;
    }

    /**
     * Empty or null text returns null without parsing. Otherwise Jackson reads the text into an
     * AnswerMap. Any exception during parsing is printed, passed to SMALog.e and swallowed, so
     * null means either no answer or unreadable JSON.
     */
    public TakeQuizResponse.AnswerMap getAnswer() {
        if (TextUtils.isEmpty(answer)) {
            return null;
        }

        TakeQuizResponse.AnswerMap answerMap = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            answerMap = (TakeQuizResponse.AnswerMap) mapper.readValue(answer, new TypeReference<TakeQuizResponse.AnswerMap>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
            SMALog.e(e);
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
        return answerMap;
    }

    /**
     * The conversion is delegated to APIUtil.getListFromString, so empty or malformed text is
     * handled however that helper handles it.
     */
    public List<String> getAnswerfb() {
        return APIUtil.getListFromString(answerfb);
    }

    public String getAnswertype() {
        return answertype;
    }

    public String getAttemptstat() {
        return attemptstat;
    }

    public int getBookmark() {
        return bookmark;
    }

    public String getCid() {
        return cid;
    }

    public String getCorrectanswerfeedback() {
        return correctanswerfeedback;
    }

    public int getCourseid() {
        return courseid;
    }

    public String getFeedback() {
        return feedback;
    }

    public int getGradeid() {
        return gradeid;
    }

    public String getHint() {
        return hint;
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getIncorrectanswerfeedback() {
        return incorrectanswerfeedback;
    }

    /**
     * qindex is the sort key that compareTo uses.
     */
    public int getIndex() {
        return qindex;  
    }

    public int getIs_evaluated() {
        return isevaluated;
    }

    public float getMarks() {
        return marks;
    }

    public float getMaxscore() {
        return maxscore;
    }

    public int getOmbookid() {
        return ombookid;
    }

    public int getOmbookpage() {
        return ombookpage;
    }

    public String getOmbookpageid() {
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

    public int getRcat() {
        return rcat;
    }

    public String getRchunk() {
        return rchunk;
    }

    public String getRlocal() {
        return rlocal;
    }

    public String getRtitle() {
        return rtitle;
    }

    public String getRurl() {
        return rurl;
    }

    public String getRzip() {
        return rzip;
    }

    public String getRzipfilename() {
        return rzipfilename;
    }

    public float getScore() {
        return score;
    }

    public int getSingle_choice() {
        return single_choice;
    }

    public String getSolution() {
        return solution;
    }

    public int getSubcourseid() {
        return subcourseid;
    }

    public String getTeacher_attachment_feedback() {
        return teacher_attachment_feedback;
    }

    public String getTeacher_audio_feedback() {
        return teacher_audio_feedback;
    }

    public String getTeacher_feedback() {
        return teacher_feedback;
    }

    /**
     * This returns qtype, the question kind, which is separate from the answertype string.
     */
    public int getType() {
        return qtype;
    }

    public boolean isMultipart() {
        return multipart;
    }

    /**
     * The model is serialised with APIUtil.createJsonFromModel. getAnswer later reads that text
     * back with Jackson, so both sides must agree on the JSON shape.
     */
    public void setAnswer(TakeQuizResponse.AnswerMap _answer) {
        answer = APIUtil.createJsonFromModel(_answer);
    }

    /**
     * The list is stored as JSON text and returned by getAnswerfb through
     * APIUtil.getListFromString.
     */
    public void setAnswerfb(List<String> _answerfb) {
        answerfb = APIUtil.createJsonFromModel(_answerfb);
    }

    public void setAnswertype(String answertype) {
        this.answertype = answertype;
    }

    public void setAttemptstat(String attemptstat) {
        this.attemptstat = attemptstat;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCorrectanswerfeedback(String correctanswerfeedback) {
        this.correctanswerfeedback = correctanswerfeedback;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }



    public void setIncorrectanswerfeedback(String _incorrectanswerfeedback) {
        this.incorrectanswerfeedback = _incorrectanswerfeedback;
    }

    public void setIndex(int qindex) {
        this.qindex = qindex;
    }

    public void setIs_evaluated(int isevaluated) {
        this.isevaluated = isevaluated;
    }

    public void setMarks(float marks) {
        this.marks = marks;
    }

    public void setMaxscore(float maxscore) {
        this.maxscore = maxscore;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void setOmbookid(int ombookid) {
        this.ombookid = ombookid;
    }

    /**
     * Despite its parameter name, this writes the int ombookpage. The String ombookpageid field is
     * set only by setOmbookpageid.
     */
    public void setOmbookpage(int ombookpageid) {
        this.ombookpage = ombookpageid;
    }

    public void setOmbookpageid(String ombookpageid) {
        this.ombookpageid = ombookpageid;
    }

    public void setParentqid(int parentqid) {
        this.parentqid = parentqid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuizid(int quizid) {
        this.quizid = quizid;
    }

    /**
     * The setter name has an underscore, but it writes the same rcat field that getRcat returns.
     */
    public void setR_cat(int r_cat) {
        this.rcat = r_cat;
    }

    public void setRchunk(String rchunk) {
        this.rchunk = rchunk;
    }

    public void setRlocal(String rlocal) {
        this.rlocal = rlocal;
    }

    public void setRtitle(String rtitle) {
        this.rtitle = rtitle;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public void setRzip(String rzip) {
        this.rzip = rzip;
    }

    public void setRzipfilename(String rzipfilename) {
        this.rzipfilename = rzipfilename;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSingle_choice(int single_choice) {
        this.single_choice = single_choice;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setSubcourseid(int subcourseid) {
        this.subcourseid = subcourseid;
    }

    public void setTeacher_attachment_feedback(String teacher_attachment_feedback) {
        this.teacher_attachment_feedback = teacher_attachment_feedback;
    }

    public void setTeacher_audio_feedback(String teacher_audio_feedback) {
        this.teacher_audio_feedback = teacher_audio_feedback;
    }

    public void setTeacher_feedback(String teacher_feedback) {
        this.teacher_feedback = teacher_feedback;
    }

    public void setType(int qtype) {
        this.qtype = qtype;
    }

    /**
     * This gives ascending qindex order through the sign of the difference. For example, a
     * question at index 2 compared with one at index 5 gives -3, so index 2 sorts first; equal
     * indexes give 0.
     */
    @Override
    public int compareTo(Question question) {
        return getIndex() - question.getIndex();
    }
}
