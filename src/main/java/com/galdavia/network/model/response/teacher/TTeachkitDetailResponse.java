/*
 * Holds the detail of one teach kit as bound by Jackson: a lesson plan HTML string with an integer
 * template, a title, the covered topics and a list of slides. Each slide is a flat record of
 * string and int fields plus one nested question object typed as Lpages.OMBookQuestion, so that
 * part of the JSON is bound by that type's own mapping. No field is transformed; values are
 * exposed exactly as bound.
 */
package com.galdavia.network.model.response.teacher;

import com.galdavia.network.model.response.Lpages;
import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TTeachkitDetailResponse extends ValueObject implements Serializable {
    /**
     * Raw HTML kept as a string; nothing here parses it.
     */
    private String lessonplan_html;
    /**
     * An int, so a missing key reads as 0 and cannot be told apart from a template value of 0.
     */
    private int lessonplan_template;
    /**
     * Null when no slides key is present; each element is a SlideRes built from one JSON object.
     */
    private List<SlideRes> slides;
    private String title;
    /**
     * Plain strings, one per array element, in JSON order.
     */
    private List<String> topics_covered;

    public String getLessonplan_html() {
        return lessonplan_html;
    }

    public int getLessonplan_template() {
        return lessonplan_template;
    }

    public List<SlideRes> getSlides() {
        return slides;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTopics_covered() {
        return topics_covered;
    }

    public void setLessonplan_html(String lessonplan_html) {
        this.lessonplan_html = lessonplan_html;
    }

    public void setLessonplan_template(int lessonplan_template) {
        this.lessonplan_template = lessonplan_template;
    }

    public void setSlides(List<SlideRes> slides) {
        this.slides = slides;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopics_covered(List<String> topics_covered) {
        this.topics_covered = topics_covered;
    }

    /**
     * Declares its own ignoreUnknown because the outer annotation does not reach nested classes;
     * keys beyond these sixteen fields are skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SlideRes {
        private String atn;
        private String author;
        /**
         * Int fields such as this one, chunk_id, hide, local and refit default to 0 when their key
         * is missing.
         */
        private int cat;
        private int chunk_id;
        private String copyright_status;
        private String cr;
        private int hide;
        /**
         * Stored as a string, not a number.
         */
        private String license_year;
        private int local;
        private String notes;
        private String pid;
        /**
         * pid and pno are strings, not ints, so any numeric use needs parsing by the caller.
         */
        private String pno;
        /**
         * A nested JSON object under this key is bound into Lpages.OMBookQuestion; a missing or
         * null key leaves this null.
         */
        private Lpages.OMBookQuestion qjson;
        private int refit;
        private String title;
        private String url;

        public String getAtn() {
            return atn;
        }

        public String getAuthor() {
            return author;
        }

        public int getCat() {
            return cat;
        }

        public int getChunk_id() {
            return chunk_id;
        }

        public String getCopyright_status() {
            return copyright_status;
        }

        public String getCr() {
            return cr;
        }

        public int getHide() {
            return hide;
        }

        public String getLicense_year() {
            return license_year;
        }

        public int getLocal() {
            return local;
        }

        public String getNotes() {
            return notes;
        }

        public String getPid() {
            return pid;
        }

        public String getPno() {
            return pno;
        }

        public Lpages.OMBookQuestion getQjson() {
            return qjson;
        }

        public int getRefit() {
            return refit;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setAtn(String atn) {
            this.atn = atn;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCat(int cat) {
            this.cat = cat;
        }

        public void setChunk_id(int chunk_id) {
            this.chunk_id = chunk_id;
        }

        public void setCopyright_status(String copyright_status) {
            this.copyright_status = copyright_status;
        }

        public void setCr(String cr) {
            this.cr = cr;
        }

        public void setHide(int hide) {
            this.hide = hide;
        }

        public void setLicense_year(String license_year) {
            this.license_year = license_year;
        }

        public void setLocal(int local) {
            this.local = local;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setPno(String pno) {
            this.pno = pno;
        }

        public void setQjson(Lpages.OMBookQuestion qjson) {
            this.qjson = qjson;
        }

        public void setRefit(int refit) {
            this.refit = refit;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
