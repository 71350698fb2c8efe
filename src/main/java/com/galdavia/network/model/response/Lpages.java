/*
 * Holds one page of book content as read from JSON, with an optional question nested under qjson
 * and that question's answer options in a list. Jackson fills each object through its setters,
 * matching a JSON key to the setter named after it, so keys keep their underscores, such as
 * prac_ntn_type going to setPrac_ntn_type. String and object fields stay null and int fields stay
 * 0 when their key is absent. The page, question and option classes each implement Serializable,
 * which the nested types need because a serialized page carries its question and options along
 * with it.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Keys in the page JSON that have no matching setter are skipped instead of failing the parse; the
 * same setting on OMBookQuestion does this for the nested question.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Lpages implements Serializable {
    private String atn;                 // presence of 'atn' indicates that page is html assessment
    private String cr;                  // used to identify Mcq and Subjective pages
    private String footer;              // html footer to attach with summary pages
    private String html;
    private String local;
    private String pid;                 // used to uniquely identify a page
    /**
     * pno is kept as a String, so no numeric parsing happens here and any ordering by it is
     * textual: "10" sorts before "9".
     */
    private String pno;
    private String prac_id;
    private String prac_ntn;
    private String prac_ntn_type;
    /**
     * preview, ptype and refit are primitives, so a page whose JSON omits them reads 0 for each,
     * and a caller can't tell that apart from a 0 that was actually sent.
     */
    private int preview;
    private String ptitle;
    private int ptype;                  // used to identify SummaryPage and ContentPage
    /**
     * Parsed as a nested OMBookQuestion; it is null on pages whose JSON has no qjson object, so
     * callers must check it before reading the question or its options.
     */
    private OMBookQuestion qjson;
    private int refit;
    private String t;
    private String ttype;
    private String url;
    private String voice;

    public String getAtn() {
        return atn;
    }

    public String getCr() {
        return cr;
    }

    public String getFooter() {
        return footer;
    }

    public String getHtml() {
        return html;
    }

    public String getLocal() {
        return local;
    }

    public String getPid() {
        return pid;
    }

    public String getPno() {
        return pno;
    }

    public String getPrac_id() {
        return prac_id;
    }

    public String getPrac_ntn() {
        return prac_ntn;
    }

    public String getPrac_ntn_type() {
        return prac_ntn_type;
    }

    public int getPreview() {
        return preview;
    }

    public String getPtitle() {
        return ptitle;
    }

    public int getPtype() {
        return ptype;
    }

    /**
     * Returns the held question object itself, so changes a caller makes to it show up in this
     * page.
     */
    public OMBookQuestion getQjson() {
        return qjson;
    }

    public int getRefit() {
        return refit;
    }

    public String getT() {
        return t;
    }

    public String getTtype() {
        return ttype;
    }

    public String getUrl() {
        return url;
    }

    public String getVoice() {
        return voice;
    }

    public void setAtn(String atn) {
        this.atn = atn;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    public void setPrac_id(String prac_id) {
        this.prac_id = prac_id;
    }

    public void setPrac_ntn(String prac_ntn) {
        this.prac_ntn = prac_ntn;
    }

    public void setPrac_ntn_type(String prac_ntn_type) {
        this.prac_ntn_type = prac_ntn_type;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public void setQjson(OMBookQuestion qjson) {
        this.qjson = qjson;
    }

    public void setRefit(int refit) {
        this.refit = refit;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setTtype(String ttype) {
        this.ttype = ttype;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    /**
     * Question payload nested under a page's qjson key; keys inside it that have no setter are
     * skipped during parsing as well.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OMBookQuestion implements Serializable {
        private String correct_answer_feedback;
        private String hint;
        private String id;
        private String incorrect_answer_feedback;
        /**
         * Kept as a String rather than a number, so any arithmetic on marks needs the caller to
         * parse it first.
         */
        private String marks;
        /**
         * Options in the order of the JSON array; null, not empty, when the question JSON has no
         * options key.
         */
        private List<OMBookOption> options;
        private String question;
        private String r_cat;               // cat of the resource
        private String r_chunk;             // chunk of the resource
        private String r_local;             // either to display image locally or remotely
        private String r_title;
        private String r_url;
        private String r_zip;               // url of zip on galdavia
        private String r_zip_filename;
        /**
         * Reads 0 when absent, as does single_choice below.
         */
        private int rubrics;
        private int single_choice;          // to determine if question has single or multiple answers
        private String solution;
        private String type;                // OMBook::Question::MultipleChoice, OMBook:Question::TrueOrFalse, OMBook::Question::Subjective

        public String getCorrect_answer_feedback() {
            return correct_answer_feedback;
        }

        public String getHint() {
            return hint;
        }

        public String getId() {
            return id;
        }

        public String getIncorrect_answer_feedback() {
            return incorrect_answer_feedback;
        }

        public String getMarks() {
            return marks;
        }

        /**
         * Returns the held list itself, so adding or removing through it changes this question's
         * options.
         */
        public List<OMBookOption> getOptions() {
            return options;
        }

        public String getQuestion() {
            return question;
        }

        public String getR_cat() {
            return r_cat;
        }

        public String getR_chunk() {
            return r_chunk;
        }

        public String getR_local() {
            return r_local;
        }

        public String getR_title() {
            return r_title;
        }

        public String getR_url() {
            return r_url;
        }

        public String getR_zip() {
            return r_zip;
        }

        public String getR_zip_filename() {
            return r_zip_filename;
        }

        public int getRubrics() {
            return rubrics;
        }

        public int getSingle_choice() {
            return single_choice;
        }

        public String getSolution() {
            return solution;
        }

        public String getType() {
            return type;
        }

        public void setCorrect_answer_feedback(String correct_answer_feedback) {
            this.correct_answer_feedback = correct_answer_feedback;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIncorrect_answer_feedback(String incorrect_answer_feedback) {
            this.incorrect_answer_feedback = incorrect_answer_feedback;
        }

        public void setMarks(String marks) {
            this.marks = marks;
        }

        public void setOptions(List<OMBookOption> options) {
            this.options = options;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setR_cat(String r_cat) {
            this.r_cat = r_cat;
        }

        public void setR_chunk(String r_chunk) {
            this.r_chunk = r_chunk;
        }

        public void setR_local(String r_local) {
            this.r_local = r_local;
        }

        public void setR_title(String r_title) {
            this.r_title = r_title;
        }

        public void setR_url(String r_url) {
            this.r_url = r_url;
        }

        public void setR_zip(String r_zip) {
            this.r_zip = r_zip;
        }

        public void setR_zip_filename(String r_zip_filename) {
            this.r_zip_filename = r_zip_filename;
        }

        public void setRubrics(int rubrics) {
            this.rubrics = rubrics;
        }

        public void setSingle_choice(int single_choice) {
            this.single_choice = single_choice;
        }

        public void setSolution(String solution) {
            this.solution = solution;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Answer option within a question's options list. It carries no ignoreUnknown annotation of
     * its own, so whether unexpected option keys fail parsing is left to the mapper's settings.
     */
    public static class OMBookOption implements Serializable {
        private String answer;
        private String chunk_id;                // used to fetch chunk where this option's value is present
        private String feedback;
        private String file;                    // used to store path if option is a zip
        private String id;
        /**
         * Held as text, so matching it against another index is a string comparison: "2" and "02"
         * are not equal.
         */
        private String index;                   // index used to verify the answer with the same
        private String text;                    // option value

        public String getAnswer() {
            return answer;
        }

        public String getChunk_id() {
            return chunk_id;
        }

        public String getFeedback() {
            return feedback;
        }

        public String getFile() {
            return file;
        }

        public String getId() {
            return id;
        }

        public String getIndex() {
            return index;
        }

        public String getText() {
            return text;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setChunk_id(String chunk_id) {
            this.chunk_id = chunk_id;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
